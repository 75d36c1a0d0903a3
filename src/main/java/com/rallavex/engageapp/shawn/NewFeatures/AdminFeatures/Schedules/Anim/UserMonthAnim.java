/*
 * Drives the enter and exit animations of the monthly schedule screen, with parent holding the
 * UserMonth passed to initTopToolbar. onResume places the data panel according to isFirstLoad or
 * isReturn and starts a toolbar animation tagged LOAD_PAGE. When the toolbar reports that action,
 * UserMonth.populatePage marks the animation finished; once data is also marked received,
 * animateDataIn slides or fades the panel in. Back presses run the reverse slide and end with
 * FINISH_ACTIVITY.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Schedules.Anim;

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
import com.rallavex.engageapp.util.AnimationUtil;

public class UserMonthAnim extends BaseActivity implements ToolbarCallback {

    /**
     * Set in initTopToolbar and read by onResume, so initTopToolbar must run before the first
     * resume.
     */
    UserMonth parent;

    @Override
    protected void initTopToolbar(ToolbarCallback parentCallback, int topToolbarId, String topTitle, int bottomToolbarId, int bottomNavId) {
        super.initTopToolbar(parentCallback, topToolbarId, topTitle, bottomToolbarId, bottomNavId);
        // The cast throws ClassCastException unless the callback is a UserMonth.
        parent = (UserMonth)parentCallback;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Disables the default activity transition; the slides below take its place.
        overridePendingTransition(0, 0);
        // Both gates are cleared before UserMonth.onResume calls loadPage, which sets isDataRecv
        // again; the panel animates in only after both are true.
        isDataRecv = false;
        isAnimFinished = false;
        // The panel starts off-screen right on first entry, off-screen left after a RESULT_OK
        // return from request code 1, and otherwise in place but transparent, with the toolbar
        // drop delayed 400 ms.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }else if(isReturn){
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }else {
            parent.rlData.setTranslationX(0f);
            parent.rlData.setAlpha(0f);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    public void animateDataIn(){
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa;
        // Each one-shot flag is cleared here, so a later resume with neither flag set uses the
        // fade branch.
        if(isFirstLoad) {
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350,0, new OvershootInterpolator());
        }else if(isReturn){
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350,0, AnimationUtil.ani);

        }
        else
            oa = animationUtil.oaHelper(parent.rlData, "alpha", 0f, 1, 350,0, new DecelerateInterpolator());

        set.play(oa);
        // loaderHide runs only after the panel has finished moving.
        set.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        set.start();
    }

    @Override
    public void callback_from_toolbar(int action_id) {
        // Passing animFinished=true lets populatePage start animateDataIn if the data is already
        // marked received.
        if (action_id == LOAD_PAGE) {
            parent.populatePage(false, true);
        } else if (action_id == FINISH_ACTIVITY) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Blocks input with the loader and slides the panel out to the right. Only then does the
        // toolbar fly out tagged FINISH_ACTIVITY, so the activity closes after both animations.
        loaderShowBlock();
        ObjectAnimator oa_transX = animationUtil.oaHelper(parent.rlData, "translationX", 0f, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet as1 = new AnimatorSet();
        as1.play(oa_transX);

        as1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        as1.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one UserMonth.openClass uses, and isReturn makes the next onResume
        // slide the panel in from the left. Android calls onActivityResult before onResume, so the
        // flag is set in time.
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                isReturn = true;
            }
        }
    }
}
