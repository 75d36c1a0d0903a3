/*
 * Drives the enter and exit animations of the parent MainTeacherAct's data panel, rlData, and
 * sends toolbar callbacks back to that parent. initTopToolbar stores the callback as parent, so it
 * must run before any method here that dereferences parent. Each resume places the panel for one
 * of three entries: first load starts off to the right, a return from a child activity starts off
 * to the left, and any other resume starts in place but transparent. It then asks animateToolbars
 * for LOAD_PAGE, which callback_from_toolbar turns into parent.populatePage. animateDataIn plays
 * the matching motion and clears the flag that chose it. Leaving by back takes two presses within
 * two seconds.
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
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainTeacherAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.rallavex.engageapp.util.Constants;

public class MainTeacherActAnim extends AndroidConnAct implements ToolbarCallback, AndroidConnInterface {
    protected MainTeacherAct parent;
    AnimationUtil animationUtil;
    public static final int DAILY_DASH = 101;
    public static final int CLASSES_DASH = 102;
    public static final int INCOME_EXPENSES = 103;


    @Override
    protected void initTopToolbar(ToolbarCallback toolbarCallback, int hdrLeftImg, String pgTitle, int hdrRightImg, int bottomType) {
        super.initTopToolbar(toolbarCallback, hdrLeftImg, pgTitle, hdrRightImg, bottomType);
        // The cast needs the callback to be a MainTeacherAct; any other ToolbarCallback throws
        // ClassCastException here.
        parent = (MainTeacherAct) toolbarCallback;
        animationUtil = new AnimationUtil();
    }


    @Override
    public void loadUrl(String url) {
        parent.webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);

        isDataRecv = false;
        isAnimFinished = false;

        // isFirstLoad is checked before isReturn. With a screenWidth of 1080, first load starts at
        // +1080 (off right) and a return at -1080 (off left). Otherwise the panel starts at 0 with
        // alpha 0, so only a fade shows, and only that case passes 400 as the last animateToolbars
        // argument.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            if (isReturn) {
                parent.rlData.setTranslationX(-screenWidth);
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
            } else {
                parent.rlData.setTranslationX(0);
                parent.rlData.setAlpha(0);
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 400);
            }
        }
    }

    public void animateDataIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator oaDataIn;

        if (isFirstLoad) {
            isFirstLoad = false;
            // The flag is cleared here, after onResume has placed the panel, so placement and
            // motion agree; later resumes take the return or fade branch.
            oaDataIn = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0f, 350, 0, new OvershootInterpolator());
        } else {
            if (isReturn) {
                // Cleared so the next ordinary resume fades in instead of sliding in from the
                // left.
                isReturn = false;
                oaDataIn = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0f, 350, 0, AnimationUtil.ani);
            } else {
                oaDataIn = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1f, 350, 0, new DecelerateInterpolator());
            }
        }

        animatorSet.play(oaDataIn);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader is hidden only after the entry motion ends.
                loaderHide();
            }
        });
        animatorSet.start();
    }

    @Override
    public void animateActivityOut(final int callbackVal) {
        loaderShowBlock();

        // The panel slides from 0 to -screenWidth, the reverse of a return entry.
        ObjectAnimator oaDataOut = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0f, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oaDataOut);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // callbackVal is final because this listener captures it; it reaches
                // animateToolbars only after the slide out ends.
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, callbackVal, 0);
            }
        });
        animatorSet.start();
    }

    @Override
    public void callback_from_toolbar(int val) {
        // Only LOAD_PAGE, Constants.OPEN_FEATURE and FINISH_ACTIVITY are handled; any other value
        // does nothing.
        if (val == LOAD_PAGE) {
            parent.populatePage(false, true);
        } else if (val == Constants.OPEN_FEATURE) {
            parent.openFeatureHandler.openNextFeature();
        }
        else if(val==FINISH_ACTIVITY){
            Intent intent = new Intent();
            // returnJson is attached only if callback_onBackClicked(String) stored JSON earlier.
            if (hasReturnIntentData) intent.putExtra("returnJson", jsonObjStr);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void callback_onBackClicked() {
        // The first press sets the flag, shows the toast and schedules mRunnable to clear it after
        // 2000 ms. Presses at 0 ms and 1500 ms exit with code 148 and an empty intent; presses at
        // 0 ms and 2500 ms only show the toast twice.
        if (doubleBackPressedOnce) {
            setResult(148, new Intent());
            finish();
        } else {
            doubleBackPressedOnce = true;
            Toast.makeText(MainTeacherActAnim.this, "Press back to exit", Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(mRunnable, 2000);
        }

    }

    @Override

    public void callback_onBackClicked(String jsonObjStr) {
        // JSON stored here reaches the caller only on the FINISH_ACTIVITY path, because the
        // double-press exit sends an empty intent.
        hasReturnIntentData = true;
        this.jsonObjStr = jsonObjStr;
        callback_onBackClicked();
    }

    private Handler mHandler = new Handler();
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackPressedOnce = false;
        }
    };


    public boolean doubleBackPressedOnce = false;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK marks a return. onActivityResult runs before
        // onResume, so the resume that follows slides the panel in from the left.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                isReturn = true;
            }
        }
    }
}
