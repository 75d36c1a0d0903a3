/*
 * Runs the entry and exit animations for a payment screen and routes toolbar codes to the next
 * step. The concrete activity is the CCAvenueAct passed in as the toolbar callback. onResume
 * places the rlData content off-screen or makes it transparent, depending on how the screen was
 * reached, and starts a toolbar animation with LOAD_PAGE. callback_from_toolbar handles LOAD_PAGE
 * by asking the parent to populate the page, and animateDataIn plays the matching entrance and
 * clears the entry flag. A forward exit in animateActivityOut slides the content out to the left.
 * A request-code-1 RESULT_OK sets isReturn, so the next resume brings the content back in from the
 * left.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.CCAvenueAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.TransactionResultAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class CCAvenueAnim extends BaseActivity implements ToolbarCallback {

    CCAvenueAct parent;
    /**
     * Destination code for the transaction result screen. callback_from_toolbar tests it in the
     * same chain as LOAD_PAGE and FINISH_ACTIVITY, so it must stay distinct from both.
     */
    public static final int TRANSACTION_RESULT = 101;
    AnimationUtil animationUtil;


    @Override
    protected void initTopToolbar(ToolbarCallback toolbarCallback, int viewId, String titleMsg, int isBackBtnEnabled, int isNotifyClicked) {
        super.initTopToolbar(toolbarCallback, viewId, titleMsg, isBackBtnEnabled, isNotifyClicked);
        // The callback must be a CCAvenueAct or this cast throws. parent and animationUtil are set
        // only here, so onResume and the animations need initTopToolbar to have run first.
        this.parent = (CCAvenueAct) toolbarCallback;
        this.animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing zero for both animation resources suppresses the system window transition, so
        // only the custom slides and fades are seen.
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;

        // There are three entry cases and the first match wins. On a first load the content sits
        // one screen to the right; with screenWidth 1080 that is translationX 1080. After a return
        // from a child it sits at -1080, on the left. On any other resume it stays in place but
        // fully transparent, and only this case passes 400 instead of 0 as the last toolbar
        // argument.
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
        ObjectAnimator oa;
        // Follows the same branches as onResume, animating from the offset onResume set back to 0,
        // or alpha from 0 to 1. Clearing isFirstLoad and isReturn here means later plain resumes
        // take the fade path.
        if (isFirstLoad) {
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData,"translationX",screenWidth,0,350,0,new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData),"translationX",-screenWidth,0,350,0,AnimationUtil.ani);
        } else {
            oa = animationUtil.oaHelper(parent.rlData,"alpha",0,1,350,0,new DecelerateInterpolator());
        }

        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader is hidden only once the entrance has finished.
                loaderHide();
            }
        });
        set.start();


    }



    protected void animateActivityOut(int destinationActivity) {
        // Blocks the screen with the loader, then runs the toolbar exit only after the content
        // reaches -screenWidth, forwarding the destination code unchanged. Sliding left matches
        // the return path in onResume, which brings the content back from -screenWidth.
        loaderShowBlock();

        ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData),"translationX",0,-screenWidth,350,0,AnimationUtil.ani);
        AnimatorSet set = new AnimatorSet();
        set.play(oa);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, destinationActivity, 0);
            }
        });
        set.start();
    }

    @Override
    public void callback_from_toolbar(int destinationActivity) {
        // LOAD_PAGE is tested in its own if, so after the page is populated the chain below is
        // still checked; LOAD_PAGE matches neither branch there.
        if (destinationActivity==LOAD_PAGE) {
            loaderHide();
            parent.populatePage(false,true);
        }

        if(destinationActivity==TRANSACTION_RESULT)
        {
            // Sends the parent's payment_id, status and part_id. Request code 1 is the only code
            // onActivityResult acts on.
            Intent intent = new Intent(this, TransactionResultAct.class);
            intent.putExtra("payment_id", parent.payment_id);
            intent.putExtra("status",parent.status);
            intent.putExtra("part_id", parent.part_id);
            startActivityForResult(intent, 1);
        }
        else if(destinationActivity==FINISH_ACTIVITY)
        {
            setResult(RESULT_OK, new Intent());
            finish();
        }

    }

    @Override
    public void callback_onBackClicked() {
        // A back press only shows the parent's alert; no exit animation or finish runs here.
        parent.show_alert();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result leaves isReturn unchanged, so the next resume uses the fade
        // path unless isFirstLoad is still set.
        if(requestCode==1 && resultCode==RESULT_OK)
            isReturn=true;
    }
}
