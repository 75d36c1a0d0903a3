/*
 * Runs the entry and exit animations of the rating screen by moving the host UserRatingAct's
 * rlData container in step with the toolbar animations from BaseActivity. onResume places rlData
 * in one of three ways: off-screen to the right on first load, off-screen to the left on return,
 * or in place but transparent otherwise. It then animates the toolbars with LOAD_PAGE, and the
 * callback for that step hides the loader and asks the parent to populate the page. animateDataIn
 * uses the same three cases to bring the data in and then notifies the parent. Each exit slides
 * rlData out first and only then animates the toolbars, and the FINISH_ACTIVITY step closes the
 * screen with RESULT_OK.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.UserRatingAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class UserRatingAnim extends BaseActivity implements ToolbarCallback {

    /**
     * Set in initTopToolbar by casting the toolbar callback, so it is null until that runs, and
     * the callback passed there must be a UserRatingAct or the cast throws ClassCastException.
     */
    UserRatingAct parent;
    /**
     * Cleared by animateDataIn after the first slide-in; onResume tests it before isReturn, so a
     * first load wins even when isReturn is also set.
     */
    public boolean isFirstLoad = true;

    @Override
    protected void initTopToolbar(ToolbarCallback pageCallback, int elevation, String title, int type_top, int type_btm) {
        super.initTopToolbar(pageCallback, elevation, title, type_top, type_btm);
        parent = (UserRatingAct) pageCallback;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing 0 for both animations suppresses the system window transition so only the custom
        // slides are seen.
        overridePendingTransition(0,0);
        isDataRecv=false;
        isAnimFinished=false;

        if (isFirstLoad) {
            // These starting offsets must match animateDataIn, which slides from screenWidth or
            // -screenWidth back to 0, or fades alpha from 0 to 1.
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE,  LOAD_PAGE, 0);
        }
        else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE,  LOAD_PAGE, 0);
        }
        else {
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    public void animateDataIn(){
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator oa = null;

        // The branch order mirrors onResume, and the first two branches clear their flag, so a
        // later resume falls through to the fade-in unless isReturn is set again.
        if (isFirstLoad) {
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);

        } else {
            oa = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
        }
        animSet.play(oa);
        // The loader is hidden and the parent is notified only once the animation ends, so the
        // parent sees rlData fully in place.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
               loaderHide();
               parent.isFinishedAnim();
            }
        });
        animSet.start();


    }

    /**
     * Shows the blocking loader and slides rlData from 0 to -screenWidth; only after that ends
     * does it start the toolbar exit, passing intent_request on as the step.
     */
    protected void animateActivityOut(final int intent_request) {
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(oa);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, intent_request, 0);
            }
        });
        animSet.start();
    }

    /**
     * LOAD_PAGE hides the loader and populates the parent page, FINISH_ACTIVITY returns RESULT_OK
     * with an empty Intent and finishes, and any other step does nothing here.
     */
    @Override
    public void callback_from_toolbar(int step) {
        if (step==LOAD_PAGE){
            loaderHide();
            parent.populatePage(false, true);
        }

        if (step==FINISH_ACTIVITY){
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Back slides rlData right from 0 to screenWidth with an anticipate pull-back, then flies the
     * toolbar right with FINISH_ACTIVITY, which the callback above turns into a finish.
     */
    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(oa);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);

            }
        });
        animSet.start();
    }
}
