/*
 * Drives the slide and fade transitions of a course filter screen whose views and data loading
 * belong to the FilterCoursesAct passed to initTopToolbar. On resume it places the rlData panel
 * off screen or makes it transparent, based on the inherited isFirstLoad and isReturn flags, and
 * starts a toolbar animation tagged LOAD_PAGE. callback_from_toolbar has the parent populate the
 * page, and animateDataIn brings the panel into view and hides the loader when it settles. Leaving
 * forward slides the panel left and going back slides it right, and each exit then plays a toolbar
 * animation that carries the task to run. A RESULT_OK return from the screen started with request
 * code 1 sets isReturn, so the next resume enters from the left.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.FilterCoursesAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class FilterCoursesAnim extends BaseActivity implements ToolbarCallback {
    /**
     * Set only in initTopToolbar by casting the callback, so any other ToolbarCallback type throws
     * ClassCastException there. Until it runs, this field and animationUtil are null and onResume
     * would fail.
     */
    FilterCoursesAct parent;
    /**
     * Task code that callback_from_toolbar turns into opening the package screen. It is not the
     * request code; that screen is started with request code 1.
     */
    public static final int OPEN_PURCHASE_ACT = 1001;
    /**
     * Sent as the "inst_id" extra to the package screen; as an int field it stays 0 until
     * assigned.
     */
    public int org_id;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback callback, int iconLeft, String header, int iconRight, int iconTxtRight) {
        super.initTopToolbar(callback, iconLeft, header, iconRight, iconTxtRight);
        parent = (FilterCoursesAct) callback;
        animationUtil = new AnimationUtil();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Turns off the system window transition so only these view animations are seen.
        overridePendingTransition(0, 0);

        isDataRecv = false;
        isAnimFinished = false;

        if(isFirstLoad){
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }else if(isReturn){
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }else{
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    /**
     * Checks the flags in the same order as onResume, so each animation starts from the offset or
     * alpha that onResume set, for example 1080 to 0 on first load. It clears the flag it used, so
     * a later resume with no new return takes the fade branch.
     */
    public void animateDataIn() {
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator oa;

        if (isFirstLoad) {
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData,
                    "translationX",
                    screenWidth, 0,
                    350, 0,
                    new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;

            oa = animationUtil.oaHelper(findViewById(R.id.rlData),
                    "translationX",
                    -screenWidth, 0,
                    350, 0,
                    AnimationUtil.ani);
        } else {
            oa = animationUtil.oaHelper(parent.rlData,
                    "alpha",
                    0, 1,
                    350, 0,
                    new DecelerateInterpolator());
        }

        as.play(oa);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader is hidden only after the panel reaches its final position or opacity.
                loaderHide();
            }
        });

        as.start();
    }

    @Override
    public void callback_from_toolbar(int task) {
        // LOAD_PAGE, the task onResume gives each toolbar animation, makes the parent load the
        // page.
        if(task==LOAD_PAGE){
            parent.populatePage(false, true);
        }else if(task==OPEN_PURCHASE_ACT){
            Intent i = new Intent(FilterCoursesAnim.this, PackagesDisplayAct.class);
            i.putExtra("inst_id", org_id);
            // onActivityResult checks request code 1 to mark the next resume as a return.
            startActivityForResult(i, 1);
        }else if(task==135){
            // Records result code 135 for the caller but does not finish, so this screen stays
            // open.
            setResult(135, new Intent());
        }else if(task==FINISH_ACTIVITY){
            // FINISH_ACTIVITY, which the back path queues after its slide, reports RESULT_OK and
            // closes.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();

        ObjectAnimator oa = animationUtil.oaHelper(parent.rlData,
                "translationX",
                0, screenWidth,
                350, 0,
                new AnticipateInterpolator());

        AnimatorSet as = new AnimatorSet();
        as.play(oa);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        as.start();
    }

    /**
     * Forward exit: slides the panel left off screen, then starts the left-flying toolbar exit
     * carrying the given task. The task therefore runs only once the panel is gone, and a later
     * return re-enters from that left side.
     */
    protected void animateActivityOut(final int task) {
        loaderShowBlock();

        ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData),
                "translationX",
                0, -screenWidth,
                350, 0,
                AnimationUtil.ani);

        AnimatorSet as = new AnimatorSet();
        as.play(oa);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, task, 0);
            }
        });

        as.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK counts as a return. Any other result leaves isReturn
        // unchanged, so the next resume normally fades the panel in.
        if(requestCode==1 && resultCode==RESULT_OK){
            isReturn = true;
        }
    }
}
