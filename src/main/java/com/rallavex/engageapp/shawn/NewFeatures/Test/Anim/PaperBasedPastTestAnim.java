/*
 * Animates a past paper-based test screen that subclasses it as PaperBasedPastTest. Click actions
 * slide its two web views across by one screen width or close the screen. animateDataIn picks one
 * entrance for the data layout from the inherited isFirstLoad and isReturn flags, clears the flag
 * it used, and hides the loader when the entrance ends. animateActivityOut shows the loader,
 * slides the layout off to the left, and only then passes pageToLoad to the toolbar animation.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Test.PaperBasedPastTest;
import com.rallavex.engageapp.util.AnimationUtil;

public class PaperBasedPastTestAnim extends BaseActivity implements ToolbarCallback, ClickCallback {

    PaperBasedPastTest parent;

    @Override
    protected void initTopToolbar(ToolbarCallback caller, int noBtn, String TITLE, int noBottomBtn, int layoutResourceId) {
        super.initTopToolbar(caller, noBtn, TITLE, noBottomBtn, layoutResourceId);
        // The caller must be a PaperBasedPastTest or this cast throws; the click animations read
        // their web views through parent.
        parent = (PaperBasedPastTest) caller;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turning off the window transition leaves the view animators as the only motion.
        overridePendingTransition(0, 0);
    }

    @Override
    public void callback_from_toolbar(int msgAction) {
        switch (msgAction) {
            case LOAD_PAGE:
                break;
            case FINISH_ACTIVITY:
                break;
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Back closes the screen outright, with no confirmation.
        finish();
    }

    @Override
    public void clickCallback(int msgAction) {
        if (msgAction == 1) {
            // Action 1 brings the past test in from the left to 0 and pushes the answers out to
            // the right; action 2 is the exact reverse, and each pair runs for 200 ms.
            ObjectAnimator oa1 = animationUtil.oaHelper(parent.wvPastTest, "translationX", -screenWidth, 0, 200, 0, AnimationUtil.adi);
            ObjectAnimator oa2 = animationUtil.oaHelper(parent.wvUserAnswers, "translationX", 0, screenWidth, 200, 0, AnimationUtil.adi);
            oa1.start();
            oa2.start();
        } else if (msgAction == 2) {
            ObjectAnimator oa1 = animationUtil.oaHelper(parent.wvPastTest, "translationX", 0, -screenWidth, 200, 0, AnimationUtil.adi);
            ObjectAnimator oa2 = animationUtil.oaHelper(parent.wvUserAnswers, "translationX", screenWidth, 0, 200, 0, AnimationUtil.adi);
            oa1.start();
            oa2.start();
        } else if (msgAction == 3) {
            finish();
        }
    }

    public void animateDataIn() {
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator oa1;
        // Only one branch runs per call. First load slides in from the right with an overshoot, a
        // return slides in from the left, and any other call fades alpha from 0 to 1; each lasts
        // 350 ms.
        if (isFirstLoad) {
            isFirstLoad = false;
            oa1 = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            oa1 = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        } else {
            oa1 = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
        }
        as.play(oa1);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader stays up until the entrance has finished.
                loaderHide();
            }
        });
        as.start();
    }

    public void animateActivityOut(int pageToLoad) {
        loaderShowBlock();
        // The slide ends at -screenWidth, the same side a later return entrance starts from.
        ObjectAnimator oa1 = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet as = new AnimatorSet();
        as.play(oa1);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This runs only after the 350 ms slide has ended, so the toolbar step that
                // receives pageToLoad never overlaps the layout's exit.
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, pageToLoad, 0);
            }
        });
        as.start();

    }
}
