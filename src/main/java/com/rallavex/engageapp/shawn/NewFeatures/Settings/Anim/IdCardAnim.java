/*
 * Animates the id card screen in and out around the parent's rlData view and handles the two
 * toolbar events it uses, LOAD_PAGE and FINISH_ACTIVITY. onResume sets rlData off screen or
 * transparent from the shared isFirstLoad and isReturn flags, then starts a toolbar animation
 * tagged LOAD_PAGE. On LOAD_PAGE the loader is hidden and the parent repopulates. animateDataIn
 * brings the content into place. The back button slides the content right and ends in
 * FINISH_ACTIVITY; animateActivityOut slides it left and passes on any step id.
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
import com.rallavex.engageapp.shawn.NewFeatures.Settings.IdCardAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class IdCardAnim extends BaseActivity implements ToolbarCallback {

    IdCardAct parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback callback, int id, String heading, int topRight, int btmBar) {
        super.initTopToolbar(callback, id, heading, topRight, btmBar);

        // The cast requires an IdCardAct callback; parent is null before this call, and onResume
        // uses it right away.
        parent = (IdCardAct)callback;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();

        overridePendingTransition(0, 0);

        isDataRecv = false;
        isAnimFinished = false;

        // The start state matches the branch animateDataIn picks: for a 1080 px screen, x = 1080
        // on first load, x = -1080 on return, else x = 0 with alpha 0.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE,0);
        } else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE,0);
        } else {
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE,400);
        }

    }

    public void animateDataIn() {

        ObjectAnimator fade = null;
        AnimatorSet set = new AnimatorSet();

        // Clearing the flag here means only the first entrance overshoots in from the right.
        if (isFirstLoad) {
            isFirstLoad = false;
            fade = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            fade = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        } else {
            fade = animationUtil.oaHelper(parent.rlData, "alpha", 0f, 1f,
                    350, 0, new DecelerateInterpolator());
        }

        set.play(fade);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Removes the loader once the content is in place.
                loaderHide();
            }
        });
        set.start();
    }

    protected void animateActivityOut(final int nextStep) {

        loaderShowBlock();

        // Content leaves to the left, the side it comes back from after an OK result.
        ObjectAnimator fade = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);

        AnimatorSet set = new AnimatorSet();
        set.play( fade );
        set.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, nextStep, 0);
            }
        } );
        set.start();
    }

    @Override
    public void callback_from_toolbar(int id) {

        if( id == LOAD_PAGE ){
            // The loader is hidden before populating, unlike the other screens here, which wait
            // for animateDataIn to finish.
            loaderHide();
            parent.populatePage(false, true);
        }
        else if (id == FINISH_ACTIVITY) {
            // Closes with an empty OK result after the back animation has played.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {

        loaderShowBlock();

        // AnticipateInterpolator makes the content dip back slightly before it moves one screen
        // width to the right.
        ObjectAnimator fade = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // Request code 1 with OK is the only case that marks a return; other results keep the
            // fade-in path.
            if (resultCode == RESULT_OK) {
                isReturn = true;
            }
        }
    }

}
