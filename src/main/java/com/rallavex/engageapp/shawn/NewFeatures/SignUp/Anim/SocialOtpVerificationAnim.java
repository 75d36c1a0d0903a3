/*
 * Animates the social OTP verification screen in and out and maps its toolbar events to finishing
 * with a result. parent, taken from the callback in initTopToolbar, provides the animated svData
 * view and the populatePage step run on LOAD_PAGE. onResume parks or hides svData before the
 * toolbar animation. animateDataIn, when called, brings svData into place and hides the loader.
 * Back slides the view right and finishes with RESULT_OK, while event 127 finishes with 127 as the
 * result code.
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
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.SocialOtpVerificationAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class SocialOtpVerificationAnim extends BaseActivity implements ToolbarCallback {
    SocialOtpVerificationAct parent;
    AnimationUtil animationUtil;
    public String contactNo;
    public int courses_details_page;
    public int packages_id;
    public static int OPEN_COURSE_DETAILS=100;
    public int inst_id;

    @Override
    protected void initTopToolbar(ToolbarCallback callback, int SCREEN_TYPE, String title, int rightIcon, int leftIcon) {
        super.initTopToolbar(callback, SCREEN_TYPE, title, rightIcon, leftIcon);
        parent = (SocialOtpVerificationAct) callback;
        animationUtil = new AnimationUtil();

    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        // A first load starts svData one width right and a return one width left, matching
        // animateDataIn's slide start values. Otherwise svData stays in place but transparent, and
        // the toolbar drops down after 400 ms, ahead of the fade.
        if (isFirstLoad) {
            parent.svData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.svData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.svData.setTranslationX(0.0f);
            parent.svData.setAlpha(0.0f);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }

    }

    //custom animation

    public void animateDataIn() {
        ObjectAnimator oaMenH1 = null;


        AnimatorSet set = new AnimatorSet();
        // Each flag is cleared as it is used, so a later resume without a new RESULT_OK return
        // takes the fade branch.
        if (isFirstLoad) {
            isFirstLoad = false;
            oaMenH1 = animationUtil.oaHelper(parent.svData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            oaMenH1 = animationUtil.oaHelper(parent.svData, "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        } else {
            oaMenH1 = animationUtil.oaHelper(parent.svData, "alpha", 0.0f, 1.0f, 350, 0, new DecelerateInterpolator());
        }


        set.play(oaMenH1);


        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader is hidden only after the entry animation ends.
                loaderHide();
            }
        });
        set.start();


    }

    //toolbar call backs
    @Override
    public void callback_from_toolbar(int EVENT) {
        if (EVENT == LOAD_PAGE) {
            parent.populatePage(false, true);
        }
        else if (EVENT == 127) {
            // Event 127 becomes this activity's result code with an empty intent, so the caller
            // sees 127 rather than RESULT_OK.
            setResult(EVENT, new Intent());
            finish();
        }
        else if (EVENT == FINISH_ACTIVITY) {
            // Reached after the back slide-out. RESULT_OK lets a caller using request code 1 play
            // its return animation.
            setResult(RESULT_OK, new Intent());
            finish();
        }


    }

    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        // Slides svData right by one screen width, the reverse of the first-load entry. The
        // toolbar then flies right and delivers FINISH_ACTIVITY.
        ObjectAnimator oaHeadOut = animationUtil.oaHelper(parent.svData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(oaHeadOut);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);

            }
        });
        set.start();
    }

    /**
     * Forward exit: slides svData left, then flies the toolbar left carrying the given event. The
     * parameter hides the inherited NEXT_ACTIVITY constant.
     */
    protected void animateActivityOut(int NEXT_ACTIVITY) {
        loaderShowBlock();
        ObjectAnimator oaHeadOut = animationUtil.oaHelper(findViewById(R.id.svData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet set = new AnimatorSet();
        set.play(oaHeadOut);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, NEXT_ACTIVITY, 0);

            }
        });
        set.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before onResume, which then picks the left-side start because isReturn is set.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                isReturn = true;
            }
        }
    }
}
