/*
 * Runs the enter, back and exit animations for the OTP verification screen, using the parent's
 * rlData view and the toolbar. initTopToolbar must run first: it casts the callback to
 * VerifyOtpAct and creates the animation helper. onResume sets rlData's start offset or alpha from
 * the inherited isFirstLoad and isReturn flags and starts a LOAD_PAGE toolbar animation, and
 * animateDataIn animates back from that state. callback_from_toolbar also closes the screen with
 * result codes 127 or 133, or RESULT_OK. Only a RESULT_OK answer to request code 1 sets isReturn.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.VerifyOtpAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class VerifyOtpAnim extends BaseActivity implements ToolbarCallback {
    /**
     * Null until initTopToolbar casts the callback, so the other methods need that call first.
     */
    VerifyOtpAct parent;
    AnimationUtil animationUtil;

    /**
     * Sent back under "packages_id" when the screen closes with code 133, and passed to the app
     * only when it is not null.
     */
    public String bundle_id;
    public int inst_id;
    public int details_page;
    public static int SIGN_IN = 101;

    @Override
    protected void initTopToolbar(ToolbarCallback cb, int type, String name, int left, int right) {
        super.initTopToolbar(cb, type, name, left, right);

        parent = (VerifyOtpAct) cb;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Zero resource ids turn off the system window transition, leaving only these view
        // animations.
        overridePendingTransition(0, 0);

        isDataRecv = false;
        isAnimFinished = false;

        // First load starts rlData one screen width to the right, and a return starts it one width
        // to the left. Any other resume leaves it in place at alpha 0 and drops the toolbar, with
        // 400 as the last argument.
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

    /**
     * Reads the flags in the same order as onResume, so it undoes the offset or alpha set there.
     * Clearing isFirstLoad or isReturn makes any later resume without them fade in instead. The
     * loader is hidden when the 350 ms animation ends.
     */
    public void animateDataIn() {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator oa;
        if (isFirstLoad) {
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350L, 0, new OvershootInterpolator());

        } else if (isReturn) {
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350L, 0, AnimationUtil.ani);

        } else {
            oa = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350L, 0, new DecelerateInterpolator());
        }
        animatorSet.play(oa);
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
    public void callback_from_toolbar(int argument) {

        // Values other than the four handled here are ignored.
        if (argument == LOAD_PAGE) {
            parent.populatePage(false, true);
        } else if (argument == 127) {
            setResult(127, new Intent());
            super.finish();
        } else if (argument == 133) {
            // The extra is added even when bundle_id is null, so the receiver may read a null
            // "packages_id"; only the app call is guarded.
            Intent data = new Intent();
            data.putExtra("packages_id", bundle_id);
            if (bundle_id != null) {
                app.setCourseForNewStudent(bundle_id);
            }
            setResult(133, data);
            super.finish();
        } else if (argument == FINISH_ACTIVITY) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350L, 0, new AnticipateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oa);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        animatorSet.start();
    }

    /**
     * Slides rlData left off screen. The argument goes unchanged to animateToolbars, so the caller
     * picks what runs after the toolbar leaves.
     */
    protected void animateActivityOut(final int argument) {

        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350L, 0, AnimationUtil.ani);

        AnimatorSet as = new AnimatorSet();
        as.play(oa);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, argument, 0);


            }
        });
        as.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold: a RESULT_OK from another request code leaves isReturn unset,
        // and the next resume fades in.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isReturn = true;
        }
    }

}
