/*
 * Animation and navigation layer for a past-test web screen that subclasses it as
 * PastTestActivity, built on AndroidConnAct. On first resume it parks the data layout one screen
 * width to the right and runs the toolbar animation with LOAD_PAGE. callback_from_toolbar answers
 * LOAD_PAGE by telling parent.populatePage that the animation is done, and animateDataIn then
 * picks the entrance from isFirstLoad and isReturn. Back is forwarded to the page's JavaScript.
 * FINISH_ACTIVITY returns RESULT_OK, carrying any JSON saved by the string back callback.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.AndroidConnAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Interfaces.AndroidConnInterface;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Test.PastTestActivity;
import com.rallavex.engageapp.util.AnimationUtil;

public class PastTestAnim extends AndroidConnAct implements ToolbarCallback, AndroidConnInterface {

    PastTestActivity parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback caller, int noBtn, String TITLE, int noBottomBtn, int layoutResourceId) {
        super.initTopToolbar(caller, noBtn, TITLE, noBottomBtn, layoutResourceId);
        // The caller must be a PastTestActivity or this cast throws ClassCastException.
        parent = (PastTestActivity) caller;
        animationUtil = new AnimationUtil();

        isDataRecv = false;
        // Both readiness flags are reset here, so neither the data nor the animation counts as
        // ready until each is reported again.
        isAnimFinished = false;
    }

    @Override
    public void loadUrl(String urlString) {
        parent.webView.loadUrl(urlString);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);

        if (isFirstLoad) {
            // Parking the layout at screenWidth means the first-load slide, which starts at
            // screenWidth, begins where the view already sits instead of jumping from 0.
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }
        loaderHide();
    }

    public void animateDataIn() {
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator oa1;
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
                loaderHide();
            }
        });
        as.start();
    }

    @Override
    public void callback_from_toolbar(int msgAction) {
        if (msgAction == LOAD_PAGE) {
            // The arguments false, true report only that the toolbar animation has finished; the
            // data flag is left to whoever reports the data.
            parent.populatePage(false, true);
        } else if (msgAction == FINISH_ACTIVITY) {
            Intent intent = new Intent();
            // The extra is added only after the string back callback has stored JSON; otherwise
            // the result intent carries no extras.
            if (hasReturnIntentData) {
                intent.putExtra("returnJson", jsonObjStr);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Back is passed to the page by running its backClicked function; nothing closes here
        // directly.
        webView.loadUrl("javascript:backClicked();");
    }

    @Override
    public void callback_onBackClicked(String jsonObj) {
        // Stored before forwarding, so a later FINISH_ACTIVITY can return it as returnJson.
        hasReturnIntentData = true;
        jsonObjStr = jsonObj;
        callback_onBackClicked();
    }

    @Override
    public void animateActivityOut(int pageToLoad) {
        loaderShowBlock();
        ObjectAnimator oa1 = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet as = new AnimatorSet();
        as.play(oa1);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs only after the 350 ms slide to -screenWidth ends, then hands pageToLoad on
                // to the toolbar animation.
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, pageToLoad, 0);
            }
        });
        as.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Only request code 1 with RESULT_OK marks a return, so the next animateDataIn
                // slides in from the left instead of fading.
                isReturn = true;
            }
        }
    }
}
