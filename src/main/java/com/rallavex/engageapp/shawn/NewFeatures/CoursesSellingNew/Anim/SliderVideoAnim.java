/*
 * Animates the slider-video screen's content panel and toolbar on entry, on return and on exit,
 * with two toolbar actions: LOAD_PAGE, which fills the page through parent, and FINISH_ACTIVITY,
 * which ends the screen with RESULT_OK. initTopToolbar must run first, since it sets parent and
 * animationUtil. onResume chooses a starting offset or transparency from isFirstLoad and isReturn,
 * and animateDataIn brings rlData back to rest and clears the flag it used. A back press slides
 * the panel right and flies the toolbar out before finishing.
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
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.SliderVideoAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class SliderVideoAnim extends BaseActivity implements ToolbarCallback {

    AnimationUtil animationUtil;
    /**
     * Cast from the ToolbarCallback given to initTopToolbar; it must be a SliderVideoAct, or the
     * cast throws.
     */
    SliderVideoAct parent;

    /**
     * Calls super first, then stores parent and creates the animation helper the other methods
     * read.
     */
    @Override
    protected void initTopToolbar(ToolbarCallback parent,int keepToolbar, String tTitle, int leftToolbar, int rightToolbar) {
        super.initTopToolbar(parent,keepToolbar,tTitle,leftToolbar,rightToolbar);
        this.parent = (SliderVideoAct) parent;
        animationUtil = new AnimationUtil();

    }

    /**
     * Sets rlData one screen width to the right on first load, one width to the left on return, or
     * in place and transparent otherwise, with a 400 ms toolbar delay in that last case. First
     * load is tested first, so it wins if both flags are set.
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
     * Runs a 350 ms animation from onResume's starting state to rest, then hides the loader. For
     * example, on return with screenWidth 720, translationX goes from -720 to 0, and isReturn is
     * cleared so the next plain resume fades in.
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
     * Slides rlData from 0 to -screenWidth behind a blocking loader, then flies the toolbar out
     * with nextStep. Here callback_from_toolbar handles only LOAD_PAGE and FINISH_ACTIVITY, so any
     * other nextStep is ignored.
     */
    protected void animateActivityOut(final int nextStep) {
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
        else if (actionId == FINISH_ACTIVITY) {

            Intent backIntent = new Intent();
            setResult(RESULT_OK, backIntent);
            finish();

        }


    }

    /**
     * Slides rlData right by one screen width, and only then passes FINISH_ACTIVITY through the
     * toolbar animation, so the screen finishes after both animations.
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
     * super runs first; afterwards a RESULT_OK return from a request-code-1 child sets isReturn so
     * the next onResume slides in from the left.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode == RESULT_OK){
            isReturn = true;
        }
    }
}
