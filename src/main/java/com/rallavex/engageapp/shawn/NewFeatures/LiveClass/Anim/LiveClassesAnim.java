/*
 * Animates the live classes list screen's data panel (parent.rlData) and its toolbars, and opens
 * the part-payment screen on request. onResume reads the inherited isFirstLoad and isReturn flags,
 * moves the panel off-screen or makes it transparent, and starts the toolbars with LOAD_PAGE,
 * which callback_from_toolbar turns into parent.populatePage. animateDataIn reveals the panel from
 * that same state. OPEN_PAYMENT_PARTS starts MyCoursesPartPaymentAct with request code 1, and a
 * RESULT_OK reply sets isReturn so the panel slides back in from the left. parent and
 * animationUtil exist only after initTopToolbar.
 */
package com.rallavex.engageapp.shawn.NewFeatures.LiveClass.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.AndroidConnAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.MyCoursesPartPaymentAct;
import com.rallavex.engageapp.shawn.NewFeatures.LiveClass.LiveClassesAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.rallavex.engageapp.util.Constants;

public class LiveClassesAnim extends AndroidConnAct implements ToolbarCallback {

    // d. Variables
    LiveClassesAct parent;
    AnimationUtil animationUtil ;

    //---------------------------------------------------------------------------
    // 1. Toolbar Setup
    //---------------------------------------------------------------------------

    @Override
    protected void initTopToolbar(ToolbarCallback call_back, int layoutID, String strTitle, int intDrawablePosition, int toolbarID) {
        super.initTopToolbar(call_back, layoutID, strTitle, intDrawablePosition, toolbarID);

        // The callback must be a LiveClassesAct, otherwise this cast throws ClassCastException.
        // Until it runs, parent is null and onResume would throw a NullPointerException.
        parent = (LiveClassesAct) call_back;

        animationUtil = new AnimationUtil();
    }

    //---------------------------------------------------------------------------
    // 2. Animations : STATEFUL
    //---------------------------------------------------------------------------

    @Override
    protected void onResume() {
        super.onResume();
        // With both resource ids at zero, no window transition plays over these view animations.
        overridePendingTransition(0, 0);

        isDataRecv = false ;
        isAnimFinished = false;

        // Order matters: a first load is checked before a return. With a screenWidth of 720, the
        // panel is moved to 720 for a first load or to -720 after a return. Any other resume fades
        // it to alpha 0 and drops the toolbars with a delay argument of 400.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }
        else if (isReturn) {
            parent.rlData.setTranslationX(screenWidth * -1);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }
        else {
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    public void animateDataIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator;

        // The branch must match the start position set in onResume; clearing the flag here, e.g.
        // after animating -720 back to 0 on a return, keeps the two methods in step.
        if (isFirstLoad) {
            isFirstLoad = false;
            objectAnimator = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth , 0, 350, 0, new OvershootInterpolator());
        }
        else if(isReturn){
            isReturn = false;
            objectAnimator = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -1 * screenWidth , 0, 350, 0, AnimationUtil.ani);
        }
        else{
            objectAnimator = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1, 350, 0, new DecelerateInterpolator());
        }

        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader hides only after the panel has finished moving.
                loaderHide();
            }
        });

        animatorSet.start();
    }

    public void animateActivityOut(final int load_page) {
        // Public, so other code can start the exit. The blocking loader shows, the panel slides to
        // -screenWidth, and only then do the toolbars fly left carrying load_page.
        loaderShowBlock();
        ObjectAnimator objectAnimator = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -1 * screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, load_page, 0);
            }
        });
        animatorSet.start();
    }

    //---------------------------------------------------------------------------
    // 4.4 Implement Interface : ToolbarCallback
    //---------------------------------------------------------------------------

    @Override
    public void callback_from_toolbar(int page_number) {
        // Three page codes are handled and any other is ignored. FINISH_ACTIVITY returns RESULT_OK
        // so a parent screen can play its own return entrance.
        if (page_number == LOAD_PAGE) {
            parent.populatePage(false,true);
        }  else if (page_number == Constants.OPEN_PAYMENT_PARTS) {
            // The part-payment screen receives parent.payment_id. Request code 1 is the one
            // onActivityResult checks before it sets isReturn.
            Intent intent = new Intent(parent,MyCoursesPartPaymentAct.class);
            intent.putExtra("payment_id",parent.payment_id);
            startActivityForResult(intent,1);
        }else if (page_number == FINISH_ACTIVITY) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // The panel moves right from 0 to screenWidth with an anticipate pull-back. After it ends,
        // the toolbars fly right with FINISH_ACTIVITY, so back closes the screen only once both
        // animations are done.
        loaderShowBlock();
        ObjectAnimator objectAnimator = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        animatorSet.start();
    }

    //---------------------------------------------------------------------------
    // 5.1 onActivityResult for Animate ReEntry
    //---------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply to request code 1 counts only with RESULT_OK. It arrives before onResume, so
        // that resume slides the panel in from the left.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                isReturn = true;
            }
        }
    }
}
