/*
 * Drives the entry and exit animations of ClearSessionAct and routes the signals that come back
 * from the toolbar animations. initTopToolbar must run before the first onResume, because it sets
 * parent and animationUtil, which onResume and the animations use. On each resume the content is
 * parked off screen or made transparent according to isFirstLoad and isReturn. The toolbar
 * animation then reports LOAD_PAGE, which tells parent.populatePage that the animation half is
 * done; populatePage calls animateDataIn once the data has also arrived. Exits slide the content
 * out first and then hand the signal to the toolbar, whose callback opens the reset screen or
 * finishes.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClearActiveSession.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.ClearActiveSession.ClearSessionAct;
import com.rallavex.engageapp.shawn.NewFeatures.ClearActiveSession.ResetSessionAct;
import com.rallavex.engageapp.util.AnimationUtil;

/**
 * Animation layer for ClearSessionAct; VERIFY_OTP opens ResetSessionAct for the number in str.
 */
public class ClearSessionAnim extends BaseActivity implements ToolbarCallback {

    /**
     * The same object as this, seen as its subclass so that rlData and populatePage can be
     * reached.
     */
    ClearSessionAct parent;
    AnimationUtil animationUtil;
    /**
     * Signal value that travels through animateActivityOut and the toolbar back to
     * callback_from_toolbar. It must differ from LOAD_PAGE and FINISH_ACTIVITY, because the checks
     * there are separate ifs.
     */
    public static int VERIFY_OTP = 101;
    /**
     * Read only when VERIFY_OTP arrives, so it has to be set before animateActivityOut(VERIFY_OTP)
     * is called.
     */
    public String str;

    @Override
    protected void initTopToolbar(ToolbarCallback context, int leftMostToolbar, String centerFixedStatic, int homeOptionIcon, int transDuration) {
        super.initTopToolbar(context, leftMostToolbar, centerFixedStatic, homeOptionIcon, transDuration);
        // The cast ties this class to ClearSessionAct; any other ToolbarCallback passed here
        // throws ClassCastException.
        parent = (ClearSessionAct) context;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Zero resource ids turn off the system window transition, so only the slide or fade below
        // is seen.
        overridePendingTransition(0, 0);

        // Resetting variables to default
        isDataRecv = false;
        isAnimFinished = false;

        // Entry state decides the start position: first load waits off the right edge, a return
        // from the next screen waits off the left edge, otherwise the content is hidden by alpha.
        if (isFirstLoad) {
            // Example with screenWidth 1080: the content waits at translationX 1080, and
            // animateDataIn later brings it from 1080 to 0.
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    /**
     * Brings the content back to rest at translationX 0 or alpha 1 over 350 ms, and hides the
     * loader only once the animation ends.
     */
    public void animateDataIn() {
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator topHeightAnim;
        if (isFirstLoad) {
            // Cleared here, after onResume has used it, so later resumes take the return or fade
            // path.
            isFirstLoad = false;
            // OvershootInterpolator runs slightly past 0 before settling, which gives the first
            // entry a bounce the other paths lack.
            topHeightAnim = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        } else if (isReturn) {
            // Cleared so one successful result gives only one slide in from the left.
            isReturn = false;
            // Looks rlData up by id instead of using parent.rlData. Both name the same view only
            // as long as the subclass binds rlData to R.id.rlData.
            topHeightAnim = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        } else {
            topHeightAnim = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
        }

        as.play(topHeightAnim);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hiding the loader at the end rather than at the start keeps it up while the
                // content is still moving.
                loaderHide();
            }
        });

        as.start();
    }

    @Override
    public void callback_from_toolbar(int signal) {
        // LOAD_PAGE comes back once the toolbar entry animation set in onResume has finished.
        if (signal == LOAD_PAGE) {
            // Passes only the animation half to populatePage.
            parent.populatePage(false, true);
        }

        // Request code 1 must match the check in onActivityResult, or a return from the reset
        // screen is not seen.
        if (signal == VERIFY_OTP) {
            Intent gotoFgtPwdVerifyOtp = new Intent(ClearSessionAnim.this, ResetSessionAct.class);
            // str is the contact number ClearSessionAct validated and sent the OTP to.
            gotoFgtPwdVerifyOtp.putExtra("contact_number", str);
            startActivityForResult(gotoFgtPwdVerifyOtp, 1);
        }

        if (signal == FINISH_ACTIVITY) {
            // RESULT_OK lets a caller that started this screen with request code 1, as these
            // animation classes do, take its return path on the next resume.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Slides the content off to the left, then flies the toolbar out and passes signal on, so the
     * next step runs only after both animations.
     */
    protected void animateActivityOut(final int signal) {
        // Shown before anything moves, so taps during the exit are blocked. Nothing in this class
        // hides it again before animateDataIn on a later entry.
        loaderShowBlock();
        AnimatorSet as = new AnimatorSet();

        // With screenWidth 1080 the content moves from 0 to -1080, off the left edge, which
        // matches the left-edge start that a return uses.
        ObjectAnimator topHeightAnim = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);

        as.play(topHeightAnim);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The signal is handed on only after the slide ends, so its handler never runs
                // while the content is still on screen.
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, signal, 0);
            }
        });

        as.start();
    }

    @Override
    public void callback_onBackClicked() {
        // Blocks input with the loader until FINISH_ACTIVITY arrives, so a second back press
        // cannot start another exit animation.
        loaderShowBlock();
        final AnimatorSet as = new AnimatorSet();

        // Moves right, the reverse of the forward exit, towards the edge that a first load enters
        // from.
        ObjectAnimator topHeightAnim = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());

        as.play(topHeightAnim);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // FINISH_ACTIVITY comes back through callback_from_toolbar, which sets RESULT_OK
                // and finishes.
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });

        as.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 1 marks a return; onResume then enters from the left rather
        // than fading in.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isReturn = true;
        }
    }
}
