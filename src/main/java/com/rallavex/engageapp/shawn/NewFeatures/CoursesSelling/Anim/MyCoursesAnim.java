/*
 * Animates a course-list screen that keeps its toolbar, using fly-in, drop-down and fly-out
 * toolbar variants. It also opens a part-payment screen for the parent's current payment. The
 * concrete activity is the MyCoursesAct given as the toolbar callback. onResume stages rlData and
 * starts a toolbar animation with LOAD_PAGE. callback_from_toolbar populates the page on
 * LOAD_PAGE, opens MyCoursesPartPaymentAct for Constants.OPEN_PAYMENT_PARTS, and finishes with
 * RESULT_OK on FINISH_ACTIVITY. onActivityResult marks a return, so the next resume re-enters from
 * the left.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.MyCoursesAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.MyCoursesPartPaymentAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.rallavex.engageapp.util.Constants;

public class MyCoursesAnim extends BaseActivity implements ToolbarCallback {

    MyCoursesAct parent;
    AnimationUtil animationUtil;

    @Override
    protected void initTopToolbar(ToolbarCallback toolbarCallback, int viewId, String titleMsg, int isBackBtnEnabled, int isNotifyClicked) {
        super.initTopToolbar(toolbarCallback, viewId, titleMsg, isBackBtnEnabled, isNotifyClicked);
        // The callback must be a MyCoursesAct or this cast throws. parent is set only here, so
        // onResume needs this to have run first.
        this.parent = (MyCoursesAct) toolbarCallback;
        this.animationUtil = new AnimationUtil();
    }


    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;

        // The toolbar variant is chosen per case alongside the content offset. A first load starts
        // at +screenWidth and a return at -screenWidth. A plain resume stays at 0 but transparent,
        // with 400 as the last toolbar argument.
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
        // Animates from the offset or alpha that onResume set back to its resting value, and
        // clears the flag that chose the branch. Later plain resumes then fade in.
        if(isFirstLoad) {
            isFirstLoad=false;
            oa = animationUtil.oaHelper(parent.rlData,"translationX",screenWidth,0,350,0,new OvershootInterpolator());
        }else if(isReturn){
            isReturn=false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData),"translationX",-screenWidth,0,350,0,AnimationUtil.ani);
        }else {
            oa = animationUtil.oaHelper(parent.rlData,"alpha",0,1,350,0,new DecelerateInterpolator());
        }

        set.play(oa);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The loader stays up until the entrance finishes.
                loaderHide();
            }
        });
        set.start();
    }

    @Override
    public void callback_from_toolbar(int destinationActivity) {
        if (destinationActivity==LOAD_PAGE) {
            parent.populatePage(false,true);
        }
        else if (destinationActivity == Constants.OPEN_PAYMENT_PARTS) {
            Intent intent = new Intent(this, MyCoursesPartPaymentAct.class);
            // Sends the parent's payment_id, with request code 1, which onActivityResult checks
            // for RESULT_OK.
            intent.putExtra("payment_id", parent.payment_id);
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
        loaderShowBlock();
        // A back press slides the content right with an anticipating ease. It then uses the right
        // fly-out toolbar variant and passes FINISH_ACTIVITY, which callback_from_toolbar turns
        // into RESULT_OK and finish().
        ObjectAnimator oa = animationUtil.oaHelper(parent.rlData,"translationX",0,screenWidth,350,0,new AnticipateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        set.start();
    }

    protected void animateActivityOut(int destinationActivity) {
        loaderShowBlock();
        // A forward exit slides the content left and uses the left fly-out toolbar variant. The
        // destination code is forwarded unchanged to callback_from_toolbar.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 135 sets isReturn whatever the request code was. super.onActivityResult runs only
        // for results that neither branch handles.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isReturn = true;
        }
        else if (resultCode == 135) {
            isReturn = true;
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
