/*
 * Adds the enter and exit animations and toolbar callbacks to a camera-and-crop screen built on
 * CameraCrop, whose views come from the UsrImgCropCaptureAct passed to initTopToolbar. Resume
 * places the content panel rlData off-screen or makes it transparent by the isFirstLoad and
 * isReturn flags and starts the toolbar with LOAD_PAGE. Unlike the list screens, LOAD_PAGE here
 * runs animateDataIn directly instead of populating a page. Back slides the panel and toolbar out
 * to the right and then finishes with RESULT_OK.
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
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.UsrImgCropCaptureAct;
import com.rallavex.engageapp.shawn.Utils.CameraCrop;
import com.rallavex.engageapp.util.AnimationUtil;

public class UsrImgCropCaptureActAnim extends CameraCrop implements ToolbarCallback {

    /**
     * Set by initTopToolbar and read by onResume, animateDataIn and the back handler, so it must
     * be set before the first resume.
     */
    UsrImgCropCaptureAct parent;


    @Override
    protected void initTopToolbar(ToolbarCallback activityClass, int headRId, String implementerName, int menuRid, int rlMainBackGroundRid) {
        super.initTopToolbar(activityClass, headRId, implementerName, menuRid, rlMainBackGroundRid);
        // Throws ClassCastException unless the caller is a UsrImgCropCaptureAct.
        parent = (UsrImgCropCaptureAct) activityClass;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Suppresses the system transition so only the panel and toolbar animations show.
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        // The panel waits a screen width to the right on the first visit, to the left after a
        // successful return, and otherwise sits in place at alpha 0 for a fade after a 400 toolbar
        // delay.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.rlData.setTranslationX(0f);
            parent.rlData.setAlpha(0f);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }


    public void animateDataIn() {
        AnimatorSet set1 = new AnimatorSet();

        ObjectAnimator oa1;
        if (isFirstLoad) {
            // Cleared here so only the first entry uses the overshoot slide; isReturn is cleared
            // the same way below.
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
                // The loader is hidden only when the panel reaches its resting position or full
                // opacity.
                loaderHide();
            }
        });
        set1.start();
    }

    @Override
    public void callback_from_toolbar(int position) {
        if (position == LOAD_PAGE) {
            // No data is loaded for this screen, so the panel animates in as soon as the toolbar
            // is in.
            animateDataIn();
        } else if (position == FINISH_ACTIVITY) {
            Intent returnIntent = new Intent();
            // RESULT_OK tells the list screen that opened this one to slide back in from the left.
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Input stays blocked while the panel slides right over 350 ms and the toolbar flies out
        // before finishing.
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
        // super runs first for every request code, and only request code 1 with RESULT_OK sets
        // isReturn for the next onResume.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                isReturn = true;
            }
        }
    }
}
