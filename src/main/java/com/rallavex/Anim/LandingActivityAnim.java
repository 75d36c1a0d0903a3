/*
 * Drives the slide animations for the landing screen's modal panel and its double-back-to-exit
 * rule. Each resume pushes parent.llModal one screen width to the left and animates it back to
 * zero, then hides the loader when the slide ends. Leaving shows a blocking loader and slides the
 * panel back out to the left. Only after that slide ends does it either open the next activity or
 * run the toolbar transition for a given step. The constructor casts this to LandingAct, so parent
 * is the same object and only a LandingAct can be built from this class.
 */
package com.rallavex.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Toast;

import com.rallavex.LandingAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.util.AnimationUtil;

public class LandingActivityAnim extends BaseActivity implements ToolbarCallback {

    /**
     * Set by the first back press and cleared by mRunnable two seconds later; a second press while
     * it is still true exits.
     */
    public boolean doubleBackPressedOnce = false;

    private Handler mHandler = new Handler();
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackPressedOnce = false;
        }

    };

    protected LandingAct parent;
    public LandingActivityAnim() {
        // parent aliases this so the subclass's views, such as llModal, are reachable here;
        // constructing any other subclass throws ClassCastException.
        parent = (LandingAct) this;
    }

    @Override
    public void onResume () {
        super.onResume();
        overridePendingTransition(0, 0);
        // Both branches start the panel at -screenWidth, so a first load and a return look the
        // same; the branch only clears isFirstLoad.
        if (isFirstLoad) {
            animateActivityIn(-screenWidth);
            isFirstLoad = false;
        } else {
            animateActivityIn(-screenWidth);
        }
    }

    protected void animateActivityIn (int distance) {
        View llModal = parent.llModal;
        float startX = distance;
        // Setting the start offset before the animator starts keeps the panel from showing at its
        // resting place during the first frame.
        llModal.setTranslationX(startX);
        ObjectAnimator objectAnimator = animationUtil.oaHelper(parent.llModal, "translationX", startX, 0f, 400L, 350L, AnimationUtil.oi);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd (Animator animator) {
                super.onAnimationEnd(animator);
                loaderHide();
            }
        });

        animatorSet.start();
    }

    public void animateModalOut (Interpolator interpolator) {
        loaderShowBlock();
        ObjectAnimator objectAnimator = animationUtil.oaHelper(parent.llModal, "translationX", 0f, -screenWidth, 300L, 0L, interpolator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd (Animator animator) {
                super.onAnimationEnd(animator);
                // gotoNextActivity runs only from onAnimationEnd, so the panel is already fully
                // off screen when the next activity is opened.
                parent.gotoNextActivity(false);
            }
        });

        animatorSet.start();
    }

    public void animateActivityOut (int nextStep) {
        loaderShowBlock();
        ObjectAnimator objectAnimator = animationUtil.oaHelper(parent.llModal, "translationX", 0f, -screenWidth, 350L, 0L, AnimationUtil.ani);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd (Animator animator) {
                super.onAnimationEnd(animator);
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, nextStep, 0);
            }
        });

        animatorSet.start();
    }

    @Override
    public void callback_from_toolbar (int toolbar_Id) {
    }

    @Override
    public void callback_onBackClicked () {
        if (doubleBackPressedOnce) {
            // Result code 148 is set only on this path, so the caller can tell a double-back exit
            // apart from other results.
            setResult(148, new Intent());
            finish();
        } else {
            doubleBackPressedOnce = true;
            Toast.makeText(this, "Press back to exit", Toast.LENGTH_SHORT).show();
            // Example: a press at t=0 shows the toast; a press at t=1.5 s exits, while a press at
            // t=2.5 s finds the flag cleared and starts the cycle again.
            mHandler.postDelayed(mRunnable, 2000L);
        }
    }
}
