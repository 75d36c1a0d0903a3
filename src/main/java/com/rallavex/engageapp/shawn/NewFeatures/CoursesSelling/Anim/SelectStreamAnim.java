/*
 * Animates the stream list in and out and routes the signals that come back from animateToolbars.
 * Every call passes Toolbars.NONE_GONE, so the toolbar call serves only to deliver LOAD_PAGE,
 * NEXT_ACTIVITY or FINISH_ACTIVITY to callback_from_toolbar. On resume, svData is parked according
 * to isFirstLoad and isReturn, and LOAD_PAGE then tells parent.populatePage that the animation
 * half is done. NEXT_ACTIVITY opens BrowseCoursesAct with request code 1, and an OK result from
 * that screen sets isReturn so the next resume slides in from the left.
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

import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.BrowseCourses.BrowseCoursesAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.SelectStreamAct;
import com.rallavex.engageapp.util.AnimationUtil;

/**
 * Animation layer for the stream list. SelectStreamAct has no rlData; its content view is svData,
 * so every slide and fade here moves parent.svData. The toolbars stay hidden throughout.
 */
public class SelectStreamAnim extends BaseActivity implements ToolbarCallback {

    /**
     * Set in initTopToolbar, which must run before onResume dereferences this field.
     */
    SelectStreamAct parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback toolbarCallback, int viewId, String titleMsg, int isBackBtnEnabled, int isNotifyClicked) {
        super.initTopToolbar(toolbarCallback, viewId, titleMsg, isBackBtnEnabled, isNotifyClicked);
        // The callback must be a SelectStreamAct, or this cast throws.
        this.parent = (SelectStreamAct) toolbarCallback;
        this.animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        // Both flags are cleared on every resume, so populatePage waits for this visit's response
        // and toolbar signal.
        isDataRecv = false;
        isAnimFinished = false;

        // Example with screenWidth 1080: a first load starts at 1080, a return at -1080, and any
        // other resume at 0 but with alpha 0.
        if (isFirstLoad) {
            parent.svData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.svData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.svData.setTranslationX(0);
            parent.svData.setAlpha(0);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    /**
     * Brings svData to rest at translationX 0 or alpha 1 over 350 ms, using the same flags
     * onResume used to park it, and hides the loader when done.
     */
    public void animateDataIn() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa;
        if (isFirstLoad) {
            // Cleared here so every later resume takes the return or fade path.
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.svData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            // Cleared so that only the resume right after an OK result slides in from the left.
            oa = animationUtil.oaHelper(parent.svData, "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        } else {
            oa = animationUtil.oaHelper(parent.svData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
        }

        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        set.start();
    }

    /**
     * Blocks input and slides svData off the left edge. It then hands destinationActivity to
     * animateToolbars, so the signal arrives back in callback_from_toolbar only after the slide.
     */
    protected void animateActivityOut(int destinationActivity) {
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(parent.svData, "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet set = new AnimatorSet();
        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, destinationActivity, 0);
            }
        });
        set.start();
    }

    @Override
    public void callback_from_toolbar(int destinationActivity) {
        // Unlike the checks in the session screens, these form one else-if chain, so one signal
        // starts at most one action.
        if (destinationActivity == LOAD_PAGE) {
            parent.populatePage(false, true);
        } else if (destinationActivity == NEXT_ACTIVITY) {
            // The packages of the stream tapped in the page; BrowseCoursesAct reads these two keys.
            Intent intent = new Intent(this, BrowseCoursesAct.class);
            intent.putExtra("streamId", parent.streamId);
            intent.putExtra("streamName", parent.streamName);
            // Request code 1 is the one that onActivityResult checks.
            startActivityForResult(intent, 1);
        } else if (destinationActivity == FINISH_ACTIVITY) {
            // RESULT_OK lets a caller that used request code 1 treat this as a return.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        // Back leaves to the right, from 0 to screenWidth, the reverse of the forward exit.
        ObjectAnimator oa = animationUtil.oaHelper(parent.svData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // FINISH_ACTIVITY comes back only after the slide ends, so the screen finishes
                // with the content already gone.
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        set.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request 1 makes the next resume slide in from the left.
        if (requestCode == 1 && resultCode == RESULT_OK)
            isReturn = true;
    }
}
