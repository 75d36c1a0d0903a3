/*
 * Slides and fades the content view rlData of the HtmlTextViewerAct passed in as the toolbar
 * callback, and answers two toolbar action codes. onResume offsets rlData to the right on first
 * load or to the left after a return, or else makes it transparent. It then starts the toolbar
 * animation with LOAD_PAGE, which callback_from_toolbar answers with parent.populatePage, and
 * animateDataIn brings rlData into place. Back slides rlData to the right and ends with
 * FINISH_ACTIVITY, which returns RESULT_OK and finishes.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.HtmlTextViewerAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class HtmlTextViewerAnim extends BaseActivity implements ToolbarCallback {

    /**
     * Assigned only in initTopToolbar. onResume and animateDataIn read parent.rlData, so that call
     * must come first.
     */
    HtmlTextViewerAct parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback parent, int toolbarType, String toolbarTitle, int rightMenu, int bottomNav) {
        super.initTopToolbar(parent,toolbarType,toolbarTitle,rightMenu,bottomNav);
        // Throws ClassCastException unless the callback is an HtmlTextViewerAct.
        this.parent = (HtmlTextViewerAct) parent;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        // The flags are tested in this order, so a first load wins over a return. animateDataIn
        // clears whichever flag it acted on.
        if(isFirstLoad){
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN,Toolbars.BTM_NONE,LOAD_PAGE,0);
        }
        else  if(isReturn){
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN,Toolbars.BTM_NONE,LOAD_PAGE,0);
        }
        else{
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN,Toolbars.BTM_NONE,LOAD_PAGE,400);
        }
    }

    public void animateDataIn() {
        AnimatorSet aSet = new AnimatorSet();
        ObjectAnimator oa = null;
        // Mirrors onResume: a slide in from screenWidth, a slide in from -screenWidth, or a fade
        // of alpha from 0 to 1, with loaderHide once it ends.
        if(isFirstLoad){
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0,350, 0,new OvershootInterpolator());
        }
        else if(isReturn){
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0,350, 0,AnimationUtil.ani);

        }else{
            oa = animationUtil.oaHelper(parent.rlData, "alpha", 0,1,350,0, new DecelerateInterpolator());
        }
        aSet.play(oa);
        aSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        aSet.start();
    }

    /**
     * callback_from_toolbar handles only LOAD_PAGE and FINISH_ACTIVITY. Any other temp passed here
     * slides the content out and then matches no branch there.
     */
    protected void animateActivityOut(final int temp){
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0,-screenWidth,350, 0,AnimationUtil.ani);
        AnimatorSet aSet = new AnimatorSet();
        aSet.play(oa);
        aSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT,Toolbars.BTM_NONE,temp,0);
            }
        });
        aSet.start();
    }

    @Override
    public void callback_from_toolbar(int callbackAction) {
        if(callbackAction == LOAD_PAGE){
            parent.populatePage(false,true);
        }
        else if(callbackAction == FINISH_ACTIVITY){
            // Hands RESULT_OK and an empty intent back before finishing.
            setResult(RESULT_OK, new Intent());
            finish();
        }

    }

    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(parent.rlData, "translationX", 0,screenWidth, 350, 0,new AnticipateInterpolator());
        AnimatorSet aSet = new AnimatorSet();
        aSet.play(oa);
        aSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT,Toolbars.BTM_NONE,FINISH_ACTIVITY,0);
            }
        });
        aSet.start();
    }

    // Handle results of started activities
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first for every result. Only request code 1 with RESULT_OK marks the next
        // resume as a return, which slides rlData in from the left.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode==RESULT_OK){
            isReturn = true;
        }
    }
}
