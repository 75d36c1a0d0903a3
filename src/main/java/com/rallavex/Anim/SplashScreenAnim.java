/*
 * Runs the splash screen's entrance and exit slides on the modal layout and handles the
 * press-back-twice-to-exit rule. onResume slides the modal in from off screen. animateModalOut
 * slides it back out and only then asks the activity to move on. The activity reaches llModal and
 * gotoNextActivity through parent, which is this same object cast to SplashScreenAct.
 */
package com.rallavex.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.animation.Interpolator;
import android.widget.Toast;

import com.rallavex.SplashScreenAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.util.AnimationUtil;

public class SplashScreenAnim extends BaseActivity implements ToolbarCallback {

    /**
     * Set by the first back press and cleared by mRunnable two seconds later; a second press while
     * it is true closes the activity.
     */
    public boolean doubleBackPressedOnce = false;
    private Handler mHandler = new Handler();
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackPressedOnce = false;
        }
    };
    /**
     * The field initializer casts this instance, so the object must be a SplashScreenAct for
     * construction to succeed.
     */
    SplashScreenAct parent = (SplashScreenAct)SplashScreenAnim.this;
    public void onResume() {
        super.onResume();
        // Turns off the system transition so that only the custom slide is seen.
        overridePendingTransition(0, 0);
        // Both branches slide the modal in from one screen width past the left edge; the first
        // load differs only in clearing isFirstLoad.
        if(isFirstLoad){
            animateActivityIn(-screenWidth);
            isFirstLoad = false;
        }else{
            animateActivityIn(-screenWidth);
        }
    }

    protected void animateActivityIn(int startPosition){
        // Placing the modal off screen first keeps it from showing at its resting spot until the
        // animator starts moving it.
        parent.llModal.setTranslationX(startPosition);
        ObjectAnimator animX = animationUtil.oaHelper(parent.llModal,"translationX",startPosition,0f,400,350, AnimationUtil.oi);
        AnimatorSet set = new AnimatorSet();
        set.play(animX);
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader stays up until the modal has fully arrived.
                loaderHide();
            }
        });
        set.start();
    }

    public void animateModalOut(Interpolator whichInterpolator){
        // Shows a blocking loader during the exit slide, and navigation waits for onAnimationEnd,
        // so the next activity opens only once the modal is off screen.
        loaderShowBlock();
        ObjectAnimator out_0 = animationUtil.oaHelper(parent.llModal,"translationX",0f,-screenWidth,300,0,whichInterpolator);
        AnimatorSet set = new AnimatorSet();
        set.play(out_0);
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parent.gotoNextActivity(false);

            }
        });
        set.start();
    }

    @Override
    public void callback_from_toolbar(int id) {

    }

    @Override
    public void callback_onBackClicked() {
        // Example: a press at 0 ms shows the toast, and a press at 1500 ms finishes; a press at
        // 2500 ms finds the flag reset and shows the toast again.
        if (doubleBackPressedOnce) {
            finish();
        } else {
            doubleBackPressedOnce = true;
            Toast.makeText(this, "Press back to exit", Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(mRunnable, 2000);
        }
    }

}
