/*
 * Animates the transaction result screen in and out and decides how it closes. onResume parks
 * rlData according to isFirstLoad and isReturn and starts a toolbar animation that ends in
 * LOAD_PAGE. That signal reports the animation half to parent.populatePage, and animateDataIn then
 * brings the content to rest and hides the loader. Back always ends in FINISH_ACTIVITY, and that
 * signal always closes the screen with RESULT_BACK_TO_COURSES. No activity is started from here,
 * and isReturn is never set in this class.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.TransactionResultAct;
import com.rallavex.engageapp.util.AnimationUtil;

/**
 * Animation layer for the transaction result screen; TransactionResultAct supplies rlData and
 * populatePage.
 */
public class TransactionResultAnim extends BaseActivity implements ToolbarCallback {

    /**
     * Set by initTopToolbar. onResume and the animations read it, so that call must come first.
     */
    TransactionResultAct parent;
    AnimationUtil animationUtil;

    /**
     * The result screen closes with 135 and never with RESULT_OK: the gateway screens (PayTm,
     * RazorPay) reopen this screen when they come back with RESULT_OK and are then left with back,
     * so RESULT_OK would loop between the two. BaseActivity passes 135 down through every screen of
     * the buy flow, and the screens the flows start from absorb it: PackageDisplayAnim (which then
     * shows the "my courses" page), MyCoursesAnim and the student home (MainFinalAnim).
     */
    public static final int RESULT_BACK_TO_COURSES = 135;

    @Override
    protected void initTopToolbar(ToolbarCallback toolbarCallback, int viewId, String titleMsg, int isBackBtnEnabled, int isNotifyClicked) {
        super.initTopToolbar(toolbarCallback, viewId, titleMsg, isBackBtnEnabled, isNotifyClicked);
        // The callback must be a TransactionResultAct, or this cast throws.
        this.parent = (TransactionResultAct) toolbarCallback;
        this.animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;

        // A first entry starts one screen width to the right, for example at 1080, and
        // animateDataIn moves it to 0.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            // Any other resume keeps the content in place but invisible until the alpha animation
            // runs.
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    public void animateDataIn() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa;
        if (isFirstLoad) {
            // Cleared after use, so the next resume of this screen fades in instead.
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            // rlData is looked up by id here, and it matches parent.rlData only while the subclass
            // binds that field to R.id.rlData.
            oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        } else {
            oa = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
        }

        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hidden at the end, so the loader covers the screen while the content moves.
                loaderHide();
            }
        });
        set.start();
    }

    protected void animateActivityOut(int destinationActivity) {
        loaderShowBlock();
        // Slides from 0 to -screenWidth before the signal moves on, so the next step starts with
        // the content off screen.
        ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet set = new AnimatorSet();
        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // destinationActivity reaches callback_from_toolbar only after the toolbar has
                // flown out.
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, destinationActivity, 0);
            }
        });
        set.start();
    }

    @Override
    public void callback_from_toolbar(int destinationActivity) {
        // Signals other than LOAD_PAGE and FINISH_ACTIVITY are ignored here.
        if (destinationActivity == LOAD_PAGE) {
            parent.populatePage(false, true);
        } else if (destinationActivity == FINISH_ACTIVITY) {
            // The caller sees 135, never RESULT_OK, since this is the only place the screen
            // finishes.
            setResult(RESULT_BACK_TO_COURSES, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Back leaves the same way as the Continue button.
        loaderShowBlock();
        // Moves right, from 0 to screenWidth, with a short pull-back from AnticipateInterpolator
        // before it leaves.
        ObjectAnimator oa = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the slide, the toolbar flies out to the right, and then FINISH_ACTIVITY
                // closes the screen.
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        set.start();
    }
}
