/*
 * Animates the downloads screen and handles its navigation for the AsyncDownloadAct subclass.
 * initTopToolbar records that activity as parent and clears the reveal flags. onResume parks the
 * content off-screen on first load and animates the toolbars with LOAD_PAGE, whose callback
 * reaches populatePage and then animateDataIn. Back and outward navigation slide the content away
 * before animating the toolbars with the next step, which callback_from_toolbar carries out.
 * progressUpdate passes download progress to the page's JavaScript.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload;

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
import com.rallavex.engageapp.shawn.NewFeatures.Base.Interfaces.AndroidConnInterface;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.util.AnimationUtil;

public class AsyncDownloadAnim extends AndroidConnAct implements ToolbarCallback, AndroidConnInterface {


    /**
     * Set in initTopToolbar. loadUrl, onResume and the animations dereference it, so
     * initTopToolbar must run first.
     */
    AsyncDownloadAct parent;
    AnimationUtil animationUtil;


    @Override
    protected void initTopToolbar(ToolbarCallback callback, int toolbarType, String toolbarTitle, int bottomBarRes, int navbarRes) {
        super.initTopToolbar(callback, toolbarType, toolbarTitle, bottomBarRes, navbarRes);
        parent = (AsyncDownloadAct) callback;
        animationUtil = new AnimationUtil();
        isDataRecv = false;
        isAnimFinished = false;
    }

    @Override
    public void loadUrl(String url) {
        parent.webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        if (isFirstLoad){
            // On first load the content is parked one screen width to the right, so animateDataIn
            // can slide it back to 0.
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }
        loaderHide();
    }


    // ANIMATIONS START HERE

    /* A method fired by Callback to indicate that the toolbars have been animated and data is ready to display on screen.
     * Applies the necessary animation needed to load the data as well as hide the firstLoader screen*/

    public void animateDataIn() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator xAxisAnim;
        // First load slides in from the right with overshoot, a return from the child screen
        // slides in from the left, and any other reveal fades in.
        if (isFirstLoad) {
            isFirstLoad = false;
            xAxisAnim = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());

        } else if (isReturn){
            isReturn = false;
            xAxisAnim = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        } else {
            xAxisAnim = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
        }

        set.play(xAxisAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        set.start();
    }

    /* An implementation of ToolbarCallback.
     * Step indicates the next step to be taken by app*/

    @Override
    public void callback_from_toolbar(int step) {
        // LOAD_PAGE marks the toolbar animation as done. FINISH_ACTIVITY, sent after the back
        // animation, closes the screen with RESULT_OK.
        if (step == LOAD_PAGE){
            parent.populatePage(false, true);
        }
        else if (step == FINISH_ACTIVITY) {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        // The content slides out to the right, then the toolbars animate with FINISH_ACTIVITY,
        // which callback_from_toolbar turns into finish().
        ObjectAnimator translateOut = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(translateOut);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, AsyncDownloadAnim.FINISH_ACTIVITY, 0);
            }
        });
        set.start();
    }

    @Override
    public void animateActivityOut(int callback_step) {
        loaderShowBlock();
        // Slides the content left, then passes callback_step to the toolbar animation so that
        // callback_from_toolbar picks the next step.
        ObjectAnimator translateRight = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet set = new AnimatorSet();
        set.play(translateRight);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, callback_step, 0);
            }
        });
        set.start();
    }

    // ANIMATIONS END HERE

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one AsyncDownloadSmallDisplay uses. Setting isReturn makes the
        // next animateDataIn slide in from the left. Other results go to the superclass.
        if (requestCode == 1 && resultCode == RESULT_OK){
            isReturn = true;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void progressUpdate(long downloadStatus, long id, long progressLength, long fileLength){
        // Calls the page's updateDownload function. For example, status 1, id 7 and 500 of 1000
        // bytes give javascript:updateDownload(1,7,500,1000).
        webView.loadUrl("javascript:updateDownload(" + downloadStatus + "," + id + "," + progressLength + "," + fileLength +")");
    }

    @Override
    public void callback_onBackClicked(String action) {

    }
}
