/*
 * Animates a user list screen in and out and routes toolbar callback codes to page loading, the
 * image crop screen or closing. The screen's views are held by the UserListCaptureImg object
 * passed to initTopToolbar. On each resume the content panel rlData is moved off-screen or made
 * transparent, chosen by the isFirstLoad and isReturn flags, and the toolbar animation is started
 * with LOAD_PAGE. animateDataIn, when called, brings the panel back to rest and hides the loader.
 * Leaving runs the other way: the panel slides out first, then the toolbar, then the code is
 * handled.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.UserListCaptureImg;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.UsrImgCropCaptureAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class UserListCaptureImgAnim extends BaseActivity implements ToolbarCallback {
    /*Codes*/
    public int IMAGE_CROP = 101;


    /**
     * Set by initTopToolbar and dereferenced by onResume, so initTopToolbar must run before the
     * first resume.
     */
    UserListCaptureImg parent;

    /**
     * Read only when IMAGE_CROP is handled, where both go to the crop screen as extras.
     */
    public int user_id;
    public String user_name;


    @Override
    protected void initTopToolbar(ToolbarCallback activityClass, int headRId, String implementerName, int menuRid, int rlMainBackGroundRid) {
        super.initTopToolbar(activityClass, headRId, implementerName, menuRid, rlMainBackGroundRid);
        // Throws ClassCastException unless the caller is a UserListCaptureImg.
        parent = (UserListCaptureImg) activityClass;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns off the system window transition so only the panel and toolbar animations play.
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        // On a first visit the panel waits one screen width to the right, e.g. translationX 1080
        // on a 1080 px screen, and later slides to 0.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            // After a child returned RESULT_OK, the panel waits off the left edge so it enters
            // from the opposite side.
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            // Any other resume keeps the panel in place but invisible so it can fade in, and the
            // toolbar drop starts after a 400 delay.
            parent.rlData.setTranslationX(0f);
            parent.rlData.setAlpha(0f);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }


    @Override
    public void callback_from_toolbar(int position) {
        if (position == LOAD_PAGE) {
            parent.populatePage(false, true);

        } else if (position == IMAGE_CROP) {
            Intent intent = new Intent(this, UsrImgCropCaptureAct.class);
            intent.putExtra("user_id", user_id);
            intent.putExtra("user_name", user_name);
            // The role this screen was started with is forwarded as user_role, or -1 when that
            // extra is missing.
            intent.putExtra("user_role", getIntent().getIntExtra("role", -1));
            // Request code 1 is the one onActivityResult checks.
            startActivityForResult(intent, 1);
        } else if (position == FINISH_ACTIVITY) {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    public void animateDataIn() {
        AnimatorSet set1 = new AnimatorSet();

        ObjectAnimator oa1;
        if (isFirstLoad) {
            // Clearing the flag here sends later resumes to the return or fade branch.
            isFirstLoad = false;
            oa1 = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());

        } else if (isReturn) {
            isReturn = false;
            oa1 = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);

        } else {
            oa1 = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
        }

        set1.play(oa1);
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The loader stays up until the panel has settled.
                loaderHide();
            }
        });
        set1.start();
    }

    /**
     * Slides the panel left out over 350 ms, then flies the toolbar left out and passes position
     * on, so that code's action runs after both exits.
     */
    protected void animateActivityOut(int position) {
        loaderShowBlock();
        ObjectAnimator oa1 = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);

        AnimatorSet set1 = new AnimatorSet();
        set1.play(oa1);

        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, position, 0);
            }
        });
        set1.start();
    }

    @Override
    public void callback_onBackClicked() {
        // The loader blocks input while the panel slides right and the toolbar flies right out
        // before FINISH_ACTIVITY.
        loaderShowBlock();
        ObjectAnimator oa1 = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());

        AnimatorSet set1 = new AnimatorSet();
        set1.play(oa1);

        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);

            }
        });
        set1.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // onActivityResult runs before the next onResume, so this picks the
                // slide-from-left branch there.
                isReturn = true;
            }
        }
    }
}
