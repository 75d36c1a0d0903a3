/*
 * Runs the enter, back and exit animations for the web-view page held in parent and sends toolbar
 * actions back to it. initTopToolbar must run first, because it sets parent and animationUtil,
 * which the other methods dereference. On resume, rlData is placed off screen or made transparent
 * according to isFirstLoad and isReturn, and the toolbars animate with LOAD_PAGE, which
 * callback_from_toolbar turns into parent.populatePage. The exit paths slide the content out first
 * and only then run the toolbar animation that carries the finishing action.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.AndroidConnAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.GenericWebviewAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.util.AnimationUtil;
import com.rallavex.engageapp.util.Constants;

public class GenericWebviewActAnim extends AndroidConnAct implements ToolbarCallback {

    GenericWebviewAct parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback toolbarCallback, int page, String pageName, int right_icon, int left_icon) {
        super.initTopToolbar(toolbarCallback, page, pageName, right_icon, left_icon);
        // The cast requires the callback to be a GenericWebviewAct, and parent stays null until
        // this runs.
        parent = (GenericWebviewAct)toolbarCallback;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing zero for both resources turns off the system window transition, so only the
        // animations below produce motion.
        overridePendingTransition(0,0);
        isDataRecv = false;
        isAnimFinished = false;
        // On first load the content starts one screen width to the right (x = 1080 on a 1080 px
        // screen). A return from a child page starts it one width to the left, and any other
        // resume keeps it in place but fully transparent so it can fade in.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(parent.showToolbar?Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN:Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE,400);
        }
        else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(parent.showToolbar?Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN:Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE,0);
        }
        else {
            parent.rlData.setTranslationX(0.0f);
            parent.rlData.setAlpha(0.0f);
            animateToolbars(parent.showToolbar ?Toolbars.KEEP_TOOLBAR_DROP_DOWN:Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE,400);
        }
    }

    public void animateDataIn() {
        ObjectAnimator animator;
        AnimatorSet animatorSet = new AnimatorSet();
        // Each branch matches onResume's placement and clears the flag it used, so later resumes
        // fall through to the fade unless onActivityResult sets isReturn again.
        if (isFirstLoad) {
            isFirstLoad = false;
            animator = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0f, 350, 0, new OvershootInterpolator());
        }
        else if (isReturn) {
            isReturn = false;
            animator = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0f, 350, 0, AnimationUtil.ani);
        }
        else {
            animator = animationUtil.oaHelper(parent.rlData, "alpha", 0.0f, 1.0f, 350, 0, new DecelerateInterpolator());
        }
        animatorSet.play(animator);
        // The loader is hidden only after the content has finished moving in.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        animatorSet.start();

    }


    @Override
    public void callback_from_toolbar(int action) {
        if (action == LOAD_PAGE) {
            parent.populatePage(false, true);
        } else if (action == Constants.OPEN_FEATURE) {
            parent.openFeatureHandler.openNextFeature();
        }
        else if(action == FINISH_ACTIVITY){
            Intent intent = new Intent();
            // A back press that carries JSON returns result code 142 with the JSON under
            // returnJson. Otherwise the result is RESULT_OK with an empty intent.
            if(hasReturnIntentData){
                intent.putExtra("returnJson",jsonObjStr);
                setResult(142,intent);
            }
            else setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        // The content slides from 0 to the right edge first. The listener then starts the toolbar
        // exit, whose FINISH_ACTIVITY action leads callback_from_toolbar to set the result and
        // finish.
        ObjectAnimator animator = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        int transit = parent.showToolbar ? Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT : Toolbars.NONE_GONE;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(transit, Toolbars.BTM_NONE, FINISH_ACTIVITY,0);
            }
        });
        animatorSet.start();
    }

    public void callback_onBackClicked(String jsonObjString){
        // Both fields must be set before the shared back path runs, so that FINISH_ACTIVITY
        // chooses the 142 result.
        hasReturnIntentData = true;
        jsonObjStr = jsonObjString;
        callback_onBackClicked();
    }

    public void animateActivityOut(int action){
        loaderShowBlock();
        // The content slides out to the left, opposite to the back exit. The given action reaches
        // the toolbar animation only after the slide ends.
        ObjectAnimator animator1 = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1);
        int toolbarTransit = parent.showToolbar ? Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT : Toolbars.NONE_GONE;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(toolbarTransit,Toolbars.BTM_NONE, action, 0);
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 returning RESULT_OK or 142 makes the next onResume treat the return as
        // coming back from a child page.
        if(requestCode == 1){
            if(resultCode == RESULT_OK || resultCode == 142){
                isReturn = true;
            }
        }
    }
}
