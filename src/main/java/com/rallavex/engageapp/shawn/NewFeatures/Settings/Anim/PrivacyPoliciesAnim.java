/*
 * Drives the enter and exit animations of a screen whose content sits in the container rlData, in
 * step with the base activity's toolbar animations. On resume the container is placed off-screen
 * or made transparent according to the isFirstLoad and isReturn flags, and the toolbar animation
 * starts with the LOAD_PAGE stage. The toolbar reports that stage back through
 * callback_from_toolbar, which hides the loader and asks the parent to populate the page.
 * animateDataIn brings the container into view, and going back slides it out before the
 * FINISH_ACTIVITY stage ends the activity with RESULT_OK.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.Settings.PrivacyPoliciesAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class PrivacyPoliciesAnim extends BaseActivity implements ToolbarCallback {
    /**
     * The callback given to initTopToolbar, cast to the screen class; it stays null until that
     * call, so initTopToolbar must run before onResume reads rlData through it.
     */
    PrivacyPoliciesAct parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback callback, int leftIcon, String toolbarText, int showBackBtn, int ifHasMoreItems) {
        super.initTopToolbar(callback, leftIcon, toolbarText, showBackBtn, ifHasMoreItems);
        this.parent = ((PrivacyPoliciesAct) callback);
        this.animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Zero for both resources turns off the system window transition, so only the animations
        // below are seen.
        overridePendingTransition(0,0);
        isDataRecv = false;
        isAnimFinished = false;

        // First load wins when both flags are set. With screenWidth 1080 the container starts at x
        // = 1080, just past the right edge.
        if(isFirstLoad){
            //this is for which Activity is entering
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }else if(isReturn){
            //this is for which Activity is entering
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }else{
            //this is for which Activity is entering
            parent.rlData.setTranslationX(0);
            // Neither flag set: the container stays in place but invisible, and the toolbar drops
            // down with 400 as its last argument instead of 0.
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    public void animateDataIn(){
        //keep toolbar stage
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator oa;

        // Same branch order as onResume, so the motion matches the start position set there; each
        // branch clears only its own flag.
        if(isFirstLoad){
            //this is for which Activity is entering
            isFirstLoad = false;
            // Slides from x = screenWidth to 0, overshooting slightly past 0 before it settles.
            oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        }else if(isReturn){
            //this is for which Activity is entering
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        }else{
            //this is for which Activity is entering
            oa = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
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
     * finishPage becomes the toolbar's callback stage, so callback_from_toolbar decides what
     * happens once the toolbar has left.
     */
    protected void animateActivityOut(final int finishPage){
        loaderShowBlock();

        ObjectAnimator oaFlyData = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet oaSet = new AnimatorSet();
        oaSet.play(oaFlyData);
        oaSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Starts only after the content has left, so content and toolbar exit one after
                // the other.
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, finishPage, 0);
            }
        });
        oaSet.start();
    }

    /*
    CALLBACKS START
     */

    @Override
    public void callback_from_toolbar(int toolbarCallbackStage) {
        if (toolbarCallbackStage == LOAD_PAGE) {
            loaderHide();
            parent.populatePage(false, true);
        }else if (toolbarCallbackStage == FINISH_ACTIVITY) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Input is blocked while the container slides from 0 to screenWidth; anticipate first
        // pulls it slightly left.
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child started with request code 1 that ends with RESULT_OK makes the next onResume
        // slide the content in from the left.
        if ((requestCode == 1) && resultCode == RESULT_OK) {
            isReturn = true;
        }
    }
}
