/*
 * Animates the contact screen in and out around its svData content and routes toolbar events to
 * the ContactUsAct parent. onResume sets the start position or transparency of svData from the
 * shared isFirstLoad and isReturn flags, then starts a toolbar animation tagged LOAD_PAGE. When
 * LOAD_PAGE reaches callback_from_toolbar, animateDataIn runs directly, with no page populate
 * step. The back button and animateActivityOut slide the content off before the toolbar animation
 * carries a step id. An OK result for request code 1 sets isReturn.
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
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.ContactUsAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class ContactUsActAnim extends BaseActivity implements ToolbarCallback {

    ContactUsAct parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback callback, int id, String heading, int topRight, int btmBar) {
        super.initTopToolbar(callback, id, heading, topRight, btmBar);
        // The callback must be a ContactUsAct or the cast throws; parent is null until this runs,
        // and onResume dereferences it.
        parent = (ContactUsAct)callback;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();

        overridePendingTransition(0, 0);

        isDataRecv = false;
        isAnimFinished = false;

        // Example for a 1080 px wide screen: first load starts svData at x = 1080 and a return
        // starts it at x = -1080, both sliding to 0; any other resume keeps x = 0 with alpha 0 and
        // fades it in.
        if (isFirstLoad) {
            parent.svData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE,0);
        } else if (isReturn) {
            parent.svData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE,0);
        } else {
            parent.svData.setTranslationX(0);
            parent.svData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE,400);
        }

    }

    public void animateDataIn()
    {
        ObjectAnimator fade = null;
        AnimatorSet set = new AnimatorSet();

        // The first load and return branches reset their flag, so each slide plays once per
        // trigger.
        if (isFirstLoad)
        {
            isFirstLoad = false;
            fade = animationUtil.oaHelper( parent.  svData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator() );
        } else if (isReturn)
        {
            isReturn = false;
            fade = animationUtil.oaHelper(findViewById(R.id.svData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        } else
        {
            fade = animationUtil.oaHelper( parent.svData, "alpha", 0f, 1f,
                    350, 0, new DecelerateInterpolator() );
        }

        set.play( fade );
        set.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Hiding the loader here keeps it up for the whole entrance.
                loaderHide();
            }
        } );
        set.start();
    }

    @Override
    public void callback_from_toolbar(int id) {
        if( id == LOAD_PAGE ){
            animateDataIn();
        }
        // This is a separate if, not an else, so it is tested even after a LOAD_PAGE match.
        if (id == FINISH_ACTIVITY) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Blocks input so no second tap starts another exit while this one runs.
        loaderShowBlock();

        // Moves the content from 0 to one screen width to the right, the opposite side from
        // animateActivityOut.
        ObjectAnimator fade = animationUtil.oaHelper(parent.svData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.play( fade );
        set.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        } );
        set.start();
    }

    protected void animateActivityOut(final int nextStep) {

        loaderShowBlock();

        ObjectAnimator fade = animationUtil.oaHelper(findViewById(R.id.svData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);

        AnimatorSet set = new AnimatorSet();
        set.play( fade );
        set.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // nextStep is handed to the toolbar animation so the following action arrives
                // through callback_from_toolbar.
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, nextStep, 0);
            }
        } );
        set.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // Only an OK result marks a return; any other result leaves the flags alone.
            if (resultCode == RESULT_OK) {
                isReturn = true;
            }
        }
    }
}
