/*
 * Drives the enter and exit animations of the policy screen around its data container rlData, in
 * step with the toolbar animations from BaseActivity. onResume places rlData in one of three
 * starting states and clears the two readiness flags. It then starts the matching toolbar
 * animation with the code LOAD_PAGE. When callback_from_toolbar gets LOAD_PAGE it calls
 * PolicyDisplayAct.populatePage, and once data and animation are both ready animateDataIn brings
 * rlData back from where onResume put it. Exits first slide rlData away, then start a toolbar exit
 * whose code comes back through callback_from_toolbar.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Policy.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.Policy.PolicyDisplayAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class PolicyDisplayAnim extends BaseActivity implements ToolbarCallback {

    /**
     * When PolicyDisplayAct passes itself as the callback, parent is that same object typed as the
     * subclass; it must be set before onResume, since every branch there dereferences it.
     */
    PolicyDisplayAct parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback callback,
                               int topToolbar,
                               String toolbarTitle,
                               int btmToolbar,
                               int bottomNavBarArray){

        super.initTopToolbar(callback, topToolbar, toolbarTitle, btmToolbar, bottomNavBarArray);
        // The cast requires the callback to be a PolicyDisplayAct; any other ToolbarCallback
        // throws ClassCastException here.
        parent = (PolicyDisplayAct) callback;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Zero resource ids turn off the system window transition, so only the view animations
        // below are seen.
        overridePendingTransition(0,0);
        // Both flags are reset before PolicyDisplayAct.onResume marks data received, so
        // animateDataIn still waits for this resume's toolbar animation to report LOAD_PAGE.
        isDataRecv = false;
        isAnimFinished = false;
        if (isFirstLoad)
        {
            // The start position must match the from value of the same branch in animateDataIn: on
            // a screen 1080 wide rlData sits at 1080 and later slides from 1080 to 0.
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN,
                    Toolbars.BTM_NONE,
                    LOAD_PAGE,
                    0);
        }
        else if (isReturn){
            // isReturn is set by onActivityResult after a RESULT_OK result, so rlData waits one
            // screen width to the left.
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN,
                    Toolbars.BTM_NONE,
                    LOAD_PAGE,
                    0 );
        }
        else {

            // Neither first load nor return: rlData stays in place but fully transparent, and the
            // toolbar call gets 400 as its last argument instead of 0.
            parent.rlData.setTranslationX(0.f);
            parent.rlData.setAlpha(0.f);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN,
                    Toolbars.BTM_NONE,
                    LOAD_PAGE,
                    400);
        }
    }


    public void animateDataIn(){
        AnimatorSet aniAS = new AnimatorSet();
        ObjectAnimator aniLeftOA;

        // Each branch clears the flag that chose it, so a later resume with neither flag set falls
        // through to the fade-in case.
        if (isFirstLoad) {
            isFirstLoad = false;
            aniLeftOA = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        }
        else if (isReturn){
            isReturn = false;

            // rlData is looked up by id here instead of through parent; in PolicyDisplayAct both
            // name the view with id rlData.
            aniLeftOA = animationUtil.oaHelper(findViewById(R.id.rlData),"translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        }
        else {

            aniLeftOA = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1,  350, 0, new DecelerateInterpolator());

        }
        aniAS.play(aniLeftOA);
        aniAS.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader is hidden only once the data animation has ended.
                loaderHide();
            }
        });

        aniAS.start();

    }


    // Callback events raised by the toolbar set up in initTopToolbar.
    @Override
    public void callback_from_toolbar(int returnCode) {
        // LOAD_PAGE marks the toolbar side ready; FINISH_ACTIVITY closes the screen with
        // RESULT_OK. Other codes are ignored here.
        if (returnCode == LOAD_PAGE)
        {
            parent.populatePage(false, true);
        }
        else if (returnCode == FINISH_ACTIVITY)
        {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked(){
        // Two-stage exit: rlData slides one screen width to the right, and only when that ends do
        // the toolbars fly out right with FINISH_ACTIVITY, which callback_from_toolbar turns into
        // setResult and finish.
        loaderShowBlock();
        ObjectAnimator aniOAright = animationUtil.oaHelper(parent.rlData,"translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet aniAS= new AnimatorSet();
        aniAS.play(aniOAright);
        aniAS.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT,
                        Toolbars.BTM_NONE,
                        FINISH_ACTIVITY,
                        0);
            }
        });
        aniAS.start();
    }

    /**
     * rlData slides left to minus one screen width, then the toolbars fly out left with step as
     * their code; callback_from_toolbar here acts only on LOAD_PAGE and FINISH_ACTIVITY.
     */
    protected void animateActivityOut(final int step){
        loaderShowBlock();
        ObjectAnimator aniOALeft = animationUtil.oaHelper(findViewById(R.id.rlData),"translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet aniAS= new AnimatorSet();
        aniAS.play(aniOALeft);
        aniAS.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT,
                        Toolbars.BTM_NONE,
                        step,
                        0);
            }
        });
        aniAS.start();
    }
    /**
     * Mirrors animateActivityOut toward the right, the same motion as the back button but with a
     * step chosen by the caller instead of FINISH_ACTIVITY.
     */
    protected void animateActivityOutReverse(final int step){
        loaderShowBlock();
        ObjectAnimator aniOARight = animationUtil.oaHelper(parent.rlData,"translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet aniAS= new AnimatorSet();
        aniAS.play(aniOARight);
        aniAS.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT,
                        Toolbars.BTM_NONE,
                        step,
                        0);
            }
        });
        aniAS.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {

        // onActivityResult runs before the next onResume, so a RESULT_OK result makes that resume
        // slide rlData in from the left; other results go to BaseActivity and leave isReturn
        // unchanged.
        if (resultCode == RESULT_OK) {
            isReturn = true;
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
