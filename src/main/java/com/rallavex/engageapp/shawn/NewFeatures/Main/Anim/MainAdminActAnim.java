/*
 * Runs the admin main screen's slide and fade transitions and answers its toolbar callbacks.
 * onResume places the data panel rlData off-screen right, off-screen left, or in place but
 * transparent, depending on isFirstLoad and isReturn, and then starts the toolbar animation with
 * LOAD_PAGE as its step. animateDataIn later moves the panel back from wherever onResume left it
 * and hides the loader. Leaving runs the other way: the panel slides out left, and the toolbar
 * animation then receives the requested step, which callback_from_toolbar dispatches on.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.AndroidConnAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Interfaces.AndroidConnInterface;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainAdminAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.rallavex.engageapp.util.Constants;

public class MainAdminActAnim extends AndroidConnAct implements ToolbarCallback, AndroidConnInterface {

    /**
     * Set in initTopToolbar by casting the callback, so that callback must be a MainAdminAct or
     * the cast throws; the animations take their views from it.
     */
    protected MainAdminAct parent;

    AnimationUtil animationUtil;

    private Handler mHandler = new Handler();
    /**
     * Two-press exit: the first back sets this flag and posts mRunnable to clear it 2000 ms later,
     * so only a second back inside that window finishes the screen.
     */
    public boolean doubleBackPressedOnce = false;
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackPressedOnce = false;
        }
    };

    public static final int DAILY_DASH = 101, CLASSES_DASH = 102, INCOME_EXPENSES = 103;

    @Override
    protected void initTopToolbar(ToolbarCallback parent,
                                  int toolbar_type, String toolbar_name, int bottomBar_type, int back_black) {
        super.initTopToolbar(parent, toolbar_type, toolbar_name, bottomBar_type,back_black);
        this.parent = (MainAdminAct) parent;
        // animationUtil is created only here, so animateDataIn and animateActivityOut must not run
        // before initTopToolbar.
        animationUtil = new AnimationUtil();
    }

    @Override
    public void loadUrl(String urlToOpen){
        webView.loadUrl(urlToOpen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0,0);

        isDataRecv = false;
        isAnimFinished = false;

        // The start offset chosen here must match the branch animateDataIn takes, and
        // animateDataIn clears isFirstLoad or isReturn itself, so neither flag may change between
        // the two calls.
        if(isFirstLoad){
            // Slides in from right
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }
        else if(isReturn){
            // Slides in from left
            // Returning from another activity
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }
        else {
            // Fades in after a short delay
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            // Only the fade case waits, 400 ms, before the toolbar step; the panel is already at x
            // 0 and at alpha 0.
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    public void animateDataIn(){
        AnimatorSet main_set = new AnimatorSet();

        ObjectAnimator oa;
        // Each branch animates from the value onResume set back to rest. For example, with
        // screenWidth 1080 a first load moves translationX from 1080 to 0 over 350 ms with
        // overshoot. Clearing the flag means the next resume takes a later branch unless isReturn
        // is set again.
        if(isFirstLoad) {
            // Slides in from right
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        }
        else if(isReturn){
            // Slides in from left
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        }
        else {
            // Fade in
            oa = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
        }
        main_set.play(oa);

        main_set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        main_set.start();
    }

    @Override
    public void animateActivityOut(int next_step){
        loaderShowBlock();

        // Slides rlData from 0 to -screenWidth, the same spot onResume uses for a return, so the
        // panel comes back from the side it left by.
        ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);

        AnimatorSet main_set = new AnimatorSet();
        main_set.play(oa);

        main_set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // next_step is forwarded only after the slide ends, so the step never runs while
                // the panel is still visible.
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, next_step,0);
            }
        });
        main_set.start();
    }

    @Override
    public void callback_from_toolbar(int from) {
        if (from == LOAD_PAGE) {
            // Populates the necessary elements of the parent page
            parent.populatePage(false, true);
        }
        else if (from == Constants.OPEN_FEATURE) {
            parent.openFeatureHandler.openNextFeature();
        }
        else if(from == FINISH_ACTIVITY){
            Intent intent = new Intent();
            // returnJson is attached only after callback_onBackClicked(String) stored it;
            // otherwise the result carries an empty intent.
            if (hasReturnIntentData){
                intent.putExtra("returnJson", jsonObjStr);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();

        }
    }
    @Override
    public void callback_onBackClicked() {
        // A second press within 2000 ms finishes with result code 148 rather than RESULT_OK, so
        // the caller can tell a back exit from a FINISH_ACTIVITY exit.
        if (doubleBackPressedOnce) {
            // On double backing/toolbar back from the parent, finish the activity
            Intent intent = new Intent();
            setResult(148, intent);
            finish();
            return;
        } else {
            doubleBackPressedOnce = true;
            Toast.makeText(this, "Press back to exit", Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(mRunnable, 2000);
        }
    }

    @Override
    public void callback_onBackClicked(String jsonObjStr) {
        // Stores the JSON for a later FINISH_ACTIVITY result; the back-press path called below
        // finishes with code 148 and an empty intent.
        hasReturnIntentData = true;
        this.jsonObjStr = jsonObjStr;
        callback_onBackClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so isReturn set here makes the next onResume put
        // rlData at -screenWidth and animateDataIn slide it in from the left.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                isReturn=true;
            }
        }
    }
}
