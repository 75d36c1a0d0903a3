/*
 * Animates the help instructions screen; the HelpInstructions subclass supplies rlData. onResume
 * places rlData by the inherited isFirstLoad and isReturn flags and starts a toolbar animation
 * tagged LOAD_PAGE. When the toolbar calls back with that step, animateDataIn slides or fades
 * rlData into place, clears the flag it used and hides the loader. Leaving runs in reverse: the
 * content slides out, then the toolbar flies out with FINISH_ACTIVITY, and the callback sets
 * RESULT_OK and finishes. initTopToolbar must run before onResume, since it sets parent and
 * animationUtil.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Help.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.Help.HelpInstructions;
import com.rallavex.engageapp.util.AnimationUtil;

public class HelpInstructionsAnim extends BaseActivity implements ToolbarCallback {

    HelpInstructions parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback parent, int topToolBar, String screenDescription, int btmToolBar, int tabIndex) {
        super.initTopToolbar(parent, topToolBar, screenDescription, btmToolBar, tabIndex);
        // The caller must pass a HelpInstructions; HelpInstructions passes itself, so this cast
        // holds for that subclass.
        this.parent = (HelpInstructions) parent;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting both transition animations to 0 turns off the system activity transition, so
        // only the custom slide or fade is seen.
        overridePendingTransition(0, 0);

        // Both flags are reset on every resume, so populatePage waits for fresh signals each time
        // the screen returns.
        isDataRecv = false;
        isAnimFinished = false;

        // First load starts rlData one screen width to the right; a return from a child screen
        // starts it one width to the left; any other resume keeps it in place but fully
        // transparent, so animateDataIn can fade it in.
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


    public void animateDataIn(){
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator rlDataAnim;

        // The flag that picked the branch is cleared here, so a later plain resume takes the fade
        // path unless isReturn is set again.
        if (isFirstLoad) {

            isFirstLoad = false;
            rlDataAnim = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        }else if (isReturn){
            isReturn = false;
            // This looks the view up by id rather than through parent; HelpInstructions assigns
            // parent.rlData from the same id.
            rlDataAnim = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
        }else{
            rlDataAnim = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
        }

        animatorSet.play(rlDataAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader is hidden only after the entry animation ends.
                loaderHide();
            }
        });

        animatorSet.start();
    }

    /**
     * Slides the content one screen width to the left, then flies the toolbar out left and passes
     * step through to callback_from_toolbar.
     */
    protected void animateActivityOut(int step){
        loaderShowBlock();

        ObjectAnimator rlDataAnimOut;
        rlDataAnimOut = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(rlDataAnimOut);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, step, 0);
            }
        });
        animatorSet.start();
    }

    @Override
    public void callback_from_toolbar(int step) {
        // LOAD_PAGE and FINISH_ACTIVITY are the only steps handled; any other step value is
        // ignored.
        if (step == LOAD_PAGE) {
            animateDataIn();
        } else if (step == FINISH_ACTIVITY) {
            // Reports success to the caller with an empty result Intent before finishing.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    //region Toolbars
    @Override
    public void callback_onBackClicked() {
        // Back slides the content right, the opposite of animateActivityOut, then flies the
        // toolbar right with FINISH_ACTIVITY so the callback finishes the activity.
        loaderShowBlock();
        ObjectAnimator rlDataAnimOut;
        rlDataAnimOut = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(rlDataAnimOut);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android delivers onActivityResult before onResume, so setting isReturn here makes the
        // next onResume slide the content in from the left.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isReturn = true;
        }
    }



}
