/*
 * Animates the top-categories detail screen's content panel and toolbar on entry, on return and on
 * exit, and handles three toolbar actions: LOAD_PAGE fills the page through parent,
 * OPEN_DETAILS_PAGE only shows a toast, and FINISH_ACTIVITY ends the screen with RESULT_OK.
 * initTopToolbar must run before the rest, because it sets parent and animationUtil. onResume sets
 * the starting state from isFirstLoad and isReturn, and animateDataIn plays the matching 350 ms
 * slide or fade, then clears the flag it used. Exits slide rlData away before the toolbar flies
 * out with the follow-up action id.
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
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.TopCategoriesDetailsAct;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.CourseBundles;
import com.rallavex.engageapp.util.AnimationUtil;

public class TopCategoriesDetailsAnim extends BaseActivity implements ToolbarCallback {

    AnimationUtil animationUtil;
    /**
     * Cast from the ToolbarCallback given to initTopToolbar; anything other than a
     * TopCategoriesDetailsAct throws there.
     */
    TopCategoriesDetailsAct parent;
    public CourseBundles courseBundles;
    /**
     * Dispatched in callback_from_toolbar; its value must differ from LOAD_PAGE and
     * FINISH_ACTIVITY, or an earlier branch takes it.
     */
    public static final int OPEN_DETAILS_PAGE = 101;

    /**
     * Calls super first, then stores the cast parent and creates the animation helper.
     */
    @Override
    protected void initTopToolbar(ToolbarCallback parent,int keepToolbar, String tTitle, int leftToolbar, int rightToolbar) {
        super.initTopToolbar(parent,keepToolbar,tTitle,leftToolbar,rightToolbar);
        this.parent = (TopCategoriesDetailsAct) parent;
        animationUtil = new AnimationUtil();

    }

    /**
     * Sets rlData one screen width to the right on first load, one width to the left on return, or
     * in place at alpha 0 otherwise, with the toolbar delayed by 400 ms. Every path passes
     * LOAD_PAGE as its follow-up action id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0,0);
        isDataRecv = false;
        isAnimFinished = false;
        if (isFirstLoad){
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN,Toolbars.BTM_NONE,LOAD_PAGE,0);
        } else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN,Toolbars.BTM_NONE,LOAD_PAGE,0);
        } else {
            parent.rlData.setTranslationX(0.0f);
            parent.rlData.setAlpha(0.0f);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN,Toolbars.BTM_NONE,LOAD_PAGE,400);
        }

    }

    /**
     * Moves rlData from onResume's starting state to rest in 350 ms and hides the loader when it
     * ends. For example, with screenWidth 1080, a first load animates translationX from 1080 to 0
     * with an overshoot and clears isFirstLoad.
     */
    public void animateDataIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator oaDataIn;
        if (isFirstLoad){
            isFirstLoad = false;
            oaDataIn = animationUtil.oaHelper(parent.rlData,"translationX",screenWidth,0.0f,350,0,new OvershootInterpolator());
        }
        /****************
         *  RETURN BACK
         ************************/

        else if (isReturn) {
            isReturn = false;
            oaDataIn = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0.0f, 350, 0, AnimationUtil.ani);
        } else{
            oaDataIn = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1.0f, 350, 0, new DecelerateInterpolator());
        }

        animatorSet.play(oaDataIn);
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
     * Shows the blocking loader, slides rlData left by screenWidth, then flies the toolbar out
     * with nextStep, which callback_from_toolbar receives as its action id.
     */
    public void animateActivityOut(final int nextStep) {
        loaderShowBlock();
        ObjectAnimator oaActivityOut;
        {
            oaActivityOut = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(oaActivityOut);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT,Toolbars.BTM_NONE,nextStep,0);
                }
            });
            animatorSet.start();
        }
    }


    @Override
    public void callback_from_toolbar(int actionId) {

        if(actionId ==LOAD_PAGE) {
            parent.populatePage(false,true);
        }
        else if(actionId == OPEN_DETAILS_PAGE){
            // The toast is attached to parent as its context; this branch opens no screen.
            Toast.makeText(parent,"ISSUE PLEASE REPORT TO US-090",Toast.LENGTH_SHORT).show();
        }
        else if (actionId == FINISH_ACTIVITY) {

            Intent backIntent = new Intent();
            setResult(RESULT_OK, backIntent);
            finish();

        }


    }

    /**
     * Slides rlData right by one screen width, then passes FINISH_ACTIVITY, so the screen finishes
     * with RESULT_OK only after both animations.
     */
    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        ObjectAnimator oaActivityOut = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oaActivityOut);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT,Toolbars.BTM_NONE,FINISH_ACTIVITY,0);
            }
        });
        animatorSet.start();
    }


    /**
     * super runs first; afterwards a RESULT_OK return from a request-code-1 child sets isReturn
     * for the slide-in from the left on the next resume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode == RESULT_OK){
            isReturn = true;
        }
    }
}
