/*
 * Manages the enter animation and the exit of the material display screen, whose parent holds a
 * content view and a web view. onResume places the content off screen or makes it transparent,
 * then starts the toolbar animation with LOAD_PAGE. callback_from_toolbar turns that mode straight
 * into animateDataIn. Leaving by animateActivityOut or by back runs no exit animation: it destroys
 * the web view, requests portrait orientation and finishes with RESULT_OK.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.DisplayMaterials;
import com.rallavex.engageapp.util.AnimationUtil;

public class MaterialsDisplayAnim extends BaseActivity implements ToolbarCallback{

    DisplayMaterials parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback callback, int resIdNav, String title, int resIdMenu1, int resIdViewMenu) {
        super.initTopToolbar(callback, resIdNav, title, resIdMenu1, resIdViewMenu);
        // The callback must be the DisplayMaterials instance, and this must run before onResume
        // reads parent.rlData.
        this.parent = (DisplayMaterials) callback;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);

        isDataRecv = false;
        isAnimFinished = false;
        // Sets the three starting positions animateDataIn expects: off the right edge on first
        // load, off the left after a RESULT_OK return, otherwise in place and transparent.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    public void animateDataIn() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa=null;
        // Clearing the flag here makes later plain resumes use the fade branch.
        if (isFirstLoad) {
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0,
                    350, 0,new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0,
                    350, 0, AnimationUtil.ani);
        } else {
            oa = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1,
                    350, 0, new DecelerateInterpolator());
        }


        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        set.start();
    }


    public void animateActivityOut(final int FINISH_OPEN_NEW_ACT) {

        // Zoom controls are turned off before the web view is destroyed; the destroy call only
        // runs above API level 19.
        parent.wvMaterialDisplay.getSettings().setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT > 19)
            parent.wvMaterialDisplay.destroy();
        // Portrait is requested on every way out: here, on back and on FINISH_ACTIVITY.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setResult(RESULT_OK, new Intent());
        finish();
    }


    @Override
    public void callback_from_toolbar(int modeForActivity) {
        if (modeForActivity == LOAD_PAGE) {
            // Unlike the other screens, LOAD_PAGE goes straight to animateDataIn here, with no
            // populate step.
            animateDataIn();
        } else if (modeForActivity == FINISH_ACTIVITY) {
            setResult(RESULT_OK, new Intent());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {

        // Back repeats the exit path of animateActivityOut, but without turning off zoom controls
        // and with no slide animation.
        if (Build.VERSION.SDK_INT > 19)
            parent.wvMaterialDisplay.destroy();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK sets isReturn. Android calls onResume after this, so
        // onResume then slides the content in from the left.
        if(requestCode==1 && resultCode==RESULT_OK) {
            isReturn = true;
        }
    }
}
