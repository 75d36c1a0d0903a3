/*
 * Animates a payment screen's content panel and toolbar in and out, and turns toolbar callback
 * steps into navigation. initTopToolbar stores the subclass as `parent` and creates the
 * AnimationUtil, so it must run before onResume. onResume picks an entrance from the isFirstLoad
 * and isReturn flags and asks the toolbar to animate; the toolbar then reports LOAD_PAGE and the
 * panel slides or fades in. Pressing back slides the panel out and leads to the transaction result
 * screen. A RESULT_OK reply from that screen sets isReturn, so the next resume slides in from the
 * left.
 */
package com.rallavex.engageapp.shawn.NewFeatures.RazorPay.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.RazorPay.RazorPayAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class RazorPayAnim extends BaseActivity implements ToolbarCallback {
    RazorPayAct parent;
    AnimationUtil animationUtil;
    /**
     * Step code passed through animateToolbars and received back in callback_from_toolbar. It then
     * opens the result screen with request code 1.
     */
    public static int TRANSACTION_SUCCESS= 101;

    @Override
    protected void initTopToolbar(ToolbarCallback parent, int topType, String topTxt, int btmType, int fixedNavBar) {
        super.initTopToolbar(parent, topType, topTxt, btmType, fixedNavBar);
        // The toolbar callback must be a RazorPayAct, or this cast throws ClassCastException; its
        // rlData and payment fields are used throughout.
        this.parent = (RazorPayAct) parent;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected  void onResume() {
        super.onResume();

        // A zero transition suppresses the default window animation, so only the animations below
        // are seen.
        overridePendingTransition(0, 0);

        /**
         * First load, Returning to page will follow this flow of variables
         */
        isDataRecv = false;
        // Both readiness flags are cleared on every resume, so the page waits for data and
        // animation again.
        isAnimFinished = false;
        // On first load the panel is parked one screen width to the right. The toolbar's LOAD_PAGE
        // callback then slides it to 0.
        if(isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }
        else if(isReturn){
            // After returning from the result screen the panel is parked off the left edge,
            // mirroring the exit animation.
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }
        else {
            // Any other resume keeps the panel in place but transparent; the toolbar drops down
            // and the panel later fades in.
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    /**
     * Must branch the same way as onResume, and consumes the flag it uses. For example, on the
     * first resume isFirstLoad is true, the panel moves from screenWidth to 0 over 350 ms with
     * overshoot, and isFirstLoad becomes false. A later plain resume fades alpha from 0 to 1
     * instead.
     */
    public void animateDataIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        if(isFirstLoad) {
            isFirstLoad = false;
            animatorSet.play(animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator()));
        }
        else if(isReturn) {
            isReturn = false;
            animatorSet.play(animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani));
        }
        else {
            ObjectAnimator alphaAnim = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
            animatorSet.play(alphaAnim);
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader is hidden only once the entrance animation has ended.
                loaderHide();
            }
        });
        animatorSet.start();
    }

    /**
     * Blocks input with the loader and slides the panel off to the left. It then flies the toolbar
     * out, and the toolbar hands nextStep back to callback_from_toolbar.
     */
    protected void animateActivityOut(final int nextStep) {
        loaderShowBlock();

        ObjectAnimator rlToolbar = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(rlToolbar);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, nextStep, 0);
            }
        });
        animatorSet.start();
    }

    /**
     * CALLBACKS from toolBar
     */
    @Override
    public void callback_from_toolbar(int step) {
        if (step == LOAD_PAGE) {
            animateDataIn();
        }
        // Forwards the parent's payment details. isPartPayment is added only when it equals 1;
        // request code 1 is what onActivityResult checks.
        if (step == TRANSACTION_SUCCESS) {
            Intent intent = new Intent(this, TransactionResultAct.class);
            intent.putExtra("payment_id",parent.payment_id);
            intent.putExtra("status",parent.status);
            intent.putExtra("part_id",parent.part_id);
            intent.putExtra("isFromBuyFlow",parent.isFromBuyFlow);
            if(parent.isPartPayment == 1) {
                intent.putExtra("isPartPayment", parent.isPartPayment);
            }
            startActivityForResult(intent,1);
        }
        if (step == FINISH_ACTIVITY) {
            // Reports success to whoever started this activity, with an empty result intent.
            setResult(RESULT_OK, new Intent());
            finish();
        }

    }

    /**
     * Back click: slides the page out, then flies the toolbar out.
     */
    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        // Slides right with an anticipate interpolator. When the animation ends, the step
        // TRANSACTION_SUCCESS opens the result screen instead of simply finishing.
        ObjectAnimator rlToolbar = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(rlToolbar);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, TRANSACTION_SUCCESS, 0);
            }
        });
        animatorSet.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android calls onActivityResult before onResume, so the isReturn flag set here chooses
        // the slide-from-left entrance on the following resume.
        if (requestCode == 1 && resultCode==RESULT_OK) {
            isReturn = true;
        }
    }
}
