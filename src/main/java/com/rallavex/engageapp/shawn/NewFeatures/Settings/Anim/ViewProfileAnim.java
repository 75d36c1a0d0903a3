/*
 * Runs the entry and exit animations of a profile screen around a ViewProfileAct, whose svData
 * view it slides or fades. On each resume it uses the inherited isFirstLoad and isReturn flags to
 * place svData off-screen right, off-screen left, or in place and transparent. It then animates
 * the toolbars with LOAD_PAGE as the step, and callback_from_toolbar answers LOAD_PAGE by calling
 * parent.populatePage. animateDataIn plays the matching slide or fade, clears the flag it used and
 * hides the loader when done. initTopToolbar must run before any of this, because it sets parent
 * and animationUtil.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Schedules.UserMonth;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.AdminUserUpdate;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.ViewProfileAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class ViewProfileAnim extends BaseActivity implements ToolbarCallback {

    //Objs
    ViewProfileAct parent;
    AnimationUtil animationUtil;
    public int user_id,role;

    /**
     * These are callback types compared in callback_from_toolbar, so they must not equal LOAD_PAGE
     * or FINISH_ACTIVITY, which go through the same checks.
     */
    public static int MY_PAYMENTS = 105;
    public static int SCHEDULE = 103;
    public static int STUDENT_CLASSES = 104;
    public static int MY_CHILDREN_LIST = 108;
    public static int PROFILE_UPDATE = 109;

    //region Callbacks (Abs and UI)
    @Override
    protected void initTopToolbar(ToolbarCallback toolbarCallback, int type, String title, int leftBtnRes, int rightBtnRes) {
        super.initTopToolbar(toolbarCallback, type, title, leftBtnRes, rightBtnRes);
        // The cast throws ClassCastException unless the callback passed in is a ViewProfileAct,
        // and every later parent.svData access depends on this reference.
        this.parent = (ViewProfileAct) toolbarCallback;
        this.animationUtil = new AnimationUtil();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Passing zero for both resources turns off the system window transition, so only the
        // custom animations below are seen.
        overridePendingTransition(0, 0);
        // Both flags are reset on every resume so each load starts from the same state.
        isDataRecv = false;
        isAnimFinished = false;
        // isFirstLoad is checked before isReturn, and in that case svData starts one screen width
        // to the right and slides in from there.
        if (isFirstLoad) {
            parent.svData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            // After a return from a screen opened with request code 1 that gave RESULT_OK, svData
            // waits off the left edge, opposite to the right-hand start of a first load.
            parent.svData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.svData.setTranslationX(0);
            parent.svData.setAlpha(0);
            // Any other resume keeps svData in place but invisible and fades it in; the last
            // argument works out to 400, against 0 in the other two branches.
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 1000 - 600);
        }
    }
    public void animateDataIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator dataInAnim = null;
        if (isFirstLoad) {
            // Clearing the flag here means only the first arrival uses the overshooting slide from
            // the right.
            isFirstLoad = false;
            dataInAnim = animationUtil.oaHelper(parent.svData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            dataInAnim = animationUtil.oaHelper(findViewById(R.id.svData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        } else {
            dataInAnim = animationUtil.oaHelper(parent.svData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
        }
        animatorSet.play(dataInAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader is hidden only after the slide or fade has finished.
                loaderHide();
            }
        });
        animatorSet.start();
    }
    @Override
    public void callback_from_toolbar(int callbackType) {
        if (callbackType == LOAD_PAGE) {
            parent.populatePage(false, true);
        }
        else if(callbackType==PROFILE_UPDATE)
        {
            // Opens AdminUserUpdate for the parent's user; request code 1 is the code
            // onActivityResult checks before setting isReturn.
            Intent intent=new Intent(ViewProfileAnim.this,AdminUserUpdate.class);
            intent.putExtra("user_id",parent.user_id);
            intent.putExtra("role",parent.role);
            startActivityForResult(intent,1);
        }
        else if(callbackType==MY_CHILDREN_LIST)
        {
        }
        else if(callbackType==SCHEDULE)
        {
            Intent intent = new Intent(ViewProfileAnim.this, UserMonth.class);
            // Role 1 sends type 1 and role 4 sends type 4; any other role sends no type extra,
            // only user_id.
            if(parent.role==1)
                intent.putExtra("type", 1);
            else if(parent.role==4) {
                intent.putExtra("type", 4);
            }
            intent.putExtra("user_id",parent.user_id);
            startActivityForResult(intent,1);
        }
        else if(callbackType==STUDENT_CLASSES)
        {
        }
        // This is a separate if rather than part of the chain above, and it handles
        // FINISH_ACTIVITY, the step callback_onBackClicked passes to animateToolbars.
        if (callbackType == FINISH_ACTIVITY) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        // svData slides from 0 to one screen width right over 350 with an anticipate pull-back,
        // and the toolbars move only after it ends.
        ObjectAnimator data_out_anim = animationUtil.oaHelper(parent.svData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(data_out_anim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        animatorSet.start();
    }
    //endregion
    //region Animations and callbacks
    protected void animateActivityOut(final int nextStep) {
        loaderShowBlock();
        // svData slides one screen width to the left, then the toolbars fly out left with nextStep
        // passed to animateToolbars as the step to run.
        ObjectAnimator data_out_anim = animationUtil.oaHelper(findViewById(R.id.svData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(data_out_anim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, nextStep, 0);
            }
        });
        animatorSet.start();
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK marks a return, and onResume, which Android runs
        // after this, then slides svData in from the left.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isReturn = true;
        }
    }

}
