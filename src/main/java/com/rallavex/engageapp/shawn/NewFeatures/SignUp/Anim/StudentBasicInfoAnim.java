/*
 * Runs the enter, back and exit animations for a sign-up screen. It does this by moving the
 * parent's svData view and the toolbar. initTopToolbar must run first: it casts the toolbar
 * callback to StudentBasicInfoAct and creates the animation helper that every other method uses.
 * On each resume, onResume reads the inherited isFirstLoad and isReturn flags to set svData's
 * starting offset or alpha, then starts a toolbar animation with LOAD_PAGE. animateDataIn later
 * reads the same flags to undo that offset or alpha, and clears the flag it used.
 * callback_from_toolbar acts on the codes this class hands to animateToolbars. onActivityResult
 * sets isReturn so that the next resume enters from the left.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainStudentAct;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.StudentBasicInfoAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class StudentBasicInfoAnim extends BaseActivity implements ToolbarCallback {
    /**
     * Null until initTopToolbar runs, so onResume and the animation methods dereference it only
     * after that call.
     */
    StudentBasicInfoAct parent;
    AnimationUtil animationUtil;


    /**
     * Throws ClassCastException if cb is not a StudentBasicInfoAct, because the cast below is
     * unchecked.
     */
    @Override
    protected void initTopToolbar(ToolbarCallback cb, int type, String name, int left, int right) {
        super.initTopToolbar(cb, type, name, left, right);

        parent = (StudentBasicInfoAct) cb;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Zero resource ids turn off the system window transition, so only the view animations
        // below are seen.
        overridePendingTransition(0, 0);

        isDataRecv = false;
        isAnimFinished = false;

        // There are three entry cases. On first load, svData starts one screen width to the right
        // (with width 1080 it gets translationX 1080). On return from a child, it starts one width
        // to the left. On any other resume it stays in place but transparent, and the toolbar
        // drops down with 400 as the last argument instead of 0.
        if (isFirstLoad) {
            parent.svData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.svData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.svData.setTranslationX(0);
            parent.svData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }

    }

    /**
     * Checks the flags in the same order as onResume, so it picks the branch matching the offset
     * set there and animates that offset back to 0, or alpha from 0 to 1. After isFirstLoad or
     * isReturn is cleared, a later resume with neither flag set falls to the fade case. The loader
     * is hidden only when the 350 ms animation ends.
     */
    public void animateDataIn() {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator oa;
        if (isFirstLoad) {
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.svData, "translationX", screenWidth, 0, 350L, 0, new OvershootInterpolator());

        } else if (isReturn) {
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.svData), "translationX", -screenWidth, 0, 350L, 0, AnimationUtil.ani);

        } else {
            oa = animationUtil.oaHelper(parent.svData, "alpha", 0, 1, 350L, 0, new DecelerateInterpolator());
        }
        animatorSet.play(oa);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        animatorSet.start();
    }


    /**
     * Unknown codes are ignored. LOAD_PAGE asks the parent to fill the page with the arguments
     * false and true.
     */
    @Override
    public void callback_from_toolbar(int argument) {

        if (argument == LOAD_PAGE) {
            parent.populatePage(false, true);
        } else if (argument == NEXT_ACTIVITY) {
            Intent intent = new Intent(this, MainStudentAct.class);
            // NEW_TASK together with CLEAR_TASK clears the current task before MainStudentAct
            // starts, so back from the main screen does not land on this sign-up screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("navigate", 0);
            startActivityForResult(intent, 1);
        } else if (argument == FINISH_ACTIVITY) {
            setResult(RESULT_OK, new Intent());
            finish();
        }

    }

    /**
     * The blocking loader stays up through both steps. svData slides right off screen (from 0 to
     * screenWidth), and only then does the toolbar fly right out with FINISH_ACTIVITY, which
     * callback_from_toolbar answers by returning RESULT_OK.
     */
    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(parent.svData, "translationX", 0, screenWidth, 350L, 0, new AnticipateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oa);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        animatorSet.start();
    }

    /**
     * Exits to the left, the mirror of the return entry. The argument goes unchanged to
     * animateToolbars, so the caller decides what runs after the toolbar leaves, for example
     * NEXT_ACTIVITY.
     */
    protected void animateActivityOut(final int argument) {

        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.svData), "translationX", 0, -screenWidth, 350L, 0, AnimationUtil.ani);

        AnimatorSet as = new AnimatorSet();
        as.play(oa);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, argument, 0);


            }
        });
        as.start();
    }

    /**
     * Android delivers results before onResume, so the flag set here already applies to the next
     * onResume. RESULT_OK from any request code makes content slide in from the left, and any
     * other result leaves the fade entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            isReturn = true;
        }
    }

}
