/*
 * Drives the enter and exit animations of the profile update screen around rlData, a layout owned
 * by the UpdateProfileAct passed in as toolbar callback. On resume, it places rlData according to
 * the inherited first-load and return flags and starts a toolbar animation whose end reports
 * LOAD_PAGE, which makes the parent populate the page. animateDataIn brings rlData into place and
 * hides the loader. Leaving slides rlData out, then the toolbar, and a FINISH_ACTIVITY report ends
 * the activity.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UpdateProfile.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.UpdateProfile.UpdateProfileAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class UpdateProfileAnim extends BaseActivity implements ToolbarCallback {

    UpdateProfileAct parent;
    AnimationUtil animationUtil;
    public static int VERIFY_OTP = 101;
    public String str;

    @Override
    protected void initTopToolbar(ToolbarCallback toolbarCallback, int toolbarLayoutId, String title, int toolbarItem, int syncStatus) {
        super.initTopToolbar(toolbarCallback, toolbarLayoutId, title, toolbarItem, syncStatus);

        // parent is set only here, so this must run before onResume or any animation reads
        // parent.rlData; a callback that is not an UpdateProfileAct makes the cast throw.
        parent = (UpdateProfileAct) toolbarCallback;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        // A first load starts rlData at translationX equal to screenWidth (1080 on a 1080-wide
        // screen), just off the right edge. A return starts it one width to the left. Any other
        // resume keeps it in place but fully transparent, with the toolbar animation given a delay
        // argument of 400.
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
        ObjectAnimator oaDataRecv = null;
        AnimatorSet set = new AnimatorSet();

        // The flags are tested in the same order as in onResume, so the animation starts where
        // onResume left rlData. Clearing them here makes later resumes take the fade path unless
        // isReturn is set again.
        if (isFirstLoad) {
            isFirstLoad = false;
            oaDataRecv = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350L, 0, new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            oaDataRecv = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350L, 0, AnimationUtil.ani);
        } else {
            oaDataRecv = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350L, 0, new DecelerateInterpolator());
        }

        set.play(oaDataRecv);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        set.start();
    }

    @Override
    public void callback_from_toolbar(int from) {
        if (from == LOAD_PAGE)
            parent.populatePage(false, true);
        // FINISH_ACTIVITY arrives at the end of an exit toolbar animation and closes the activity
        // with RESULT_OK and an empty intent.
        if (from == FINISH_ACTIVITY) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    protected void animateActivityOut(int from) {
        // Blocks the screen, then slides rlData left out. The caller's from code is passed on to
        // the toolbar animation and comes back through callback_from_toolbar when it ends.
        loaderShowBlock();

        ObjectAnimator oaDataOut = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX",
                0, -screenWidth, 350L, 0,
                AnimationUtil.ani);


        final AnimatorSet set = new AnimatorSet();
        set.play(oaDataOut);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, from, 0);
            }
        });
        set.start();
    }

    @Override
    public void callback_onBackClicked() {

        // Back slides rlData off to the right, then flies the toolbar right and finishes through
        // FINISH_ACTIVITY.
        loaderShowBlock();

        ObjectAnimator oaDataOut = animationUtil.oaHelper(parent.rlData, "translationX",
                0,
                screenWidth, 350L, 0,
                new AnticipateInterpolator());

        final AnimatorSet set = new AnimatorSet();
        set.play(oaDataOut);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        set.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Request code 1 returning RESULT_OK marks a return, so the next onResume slides
                // the content in from the left; other results keep the fade path.
                if (resultCode == RESULT_OK) {
                    this.isReturn = true;
                }

                break;
        }
    }
}
