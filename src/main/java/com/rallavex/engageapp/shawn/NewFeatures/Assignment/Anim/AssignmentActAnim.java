/*
 * Drives the enter and exit animations of the assignment screen around toolbar animations from the
 * base activity. Each resume picks one of three entry styles from the isFirstLoad and isReturn
 * flags, animates the toolbars, and the toolbar callback with LOAD_PAGE asks the parent to
 * populate the page; leaving slides the content out first, then animates the toolbars with the
 * step to run once they finish.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Assignment.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Assignment.AssignmentAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.AndroidConnAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.util.AnimationUtil;

public class AssignmentActAnim extends AndroidConnAct implements ToolbarCallback {
    AssignmentAct parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar (ToolbarCallback parent, int ttl_sz, String ttl_id,
                                   int right_toolbar, int ttl_clr) {
        super.initTopToolbar(parent, ttl_sz, ttl_id, right_toolbar, ttl_clr);

        // parent must be an AssignmentAct, and this must run before onResume, which reads
        // parent.rlData.
        this.parent = (AssignmentAct) parent;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Suppresses the system transition so only these animations play.
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;

        // First load places the content off the right edge to slide in, a return from a child
        // screen places it off the left edge, and any other resume keeps it in place to fade in
        // from zero alpha.
        if(isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if(isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.rlData.setTranslationX(0f);
            parent.rlData.setAlpha(0f);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    public void animateDataIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator oaData;

        // Clearing the flag here means later resumes fall through to the fade unless isReturn is
        // set again.
        if(isFirstLoad) {
            isFirstLoad = false;
            oaData = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        }
        else if(isReturn) {
            isReturn = false;
            oaData = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        }
        else
            oaData = animationUtil.oaHelper(parent.rlData, "alpha", 0f, 1f, 350, 0, new DecelerateInterpolator());

        animatorSet.play(oaData);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);

                // The loader is hidden only once the content has finished moving in.
                loaderHide();
            }
        });

        animatorSet.start();
    }

    /**
     * Blocks input with the loader, slides the content off to the left, and only then starts the
     * toolbar exit carrying next_step.
     */
    protected void animateActivityOut(final int next_step) {
        loaderShowBlock();

        ObjectAnimator oaData = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0f, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oaData);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, next_step, 0);
            }
        });

        animatorSet.start();
    }
    
    @Override
    public void callback_from_toolbar(int step) {
        // Steps other than LOAD_PAGE and FINISH_ACTIVITY are ignored.
        if (step == LOAD_PAGE) {
            parent.populatePage(false, true);
        } else if (step == FINISH_ACTIVITY) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Back slides the content out to the right, the reverse of the first-load entry, then
        // flies the toolbars right with FINISH_ACTIVITY.
        loaderShowBlock();

        ObjectAnimator oaData = animationUtil.oaHelper(parent.rlData, "translationX", 0f, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oaData);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });

        animatorSet.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 returning RESULT_OK marks a return; onActivityResult runs before the
        // following onResume, which then slides the content in from the left.
        if(requestCode == 1 && resultCode == RESULT_OK)
        {
            isReturn = true;
        }
    }
}
