/*
 * Animates the student classes screen in and out, and turns toolbar steps into a page load, a
 * navigation or a finish. onResume places the data panel of the StudentClassesAct parent according
 * to the isFirstLoad and isReturn flags, then starts a toolbar animation that carries LOAD_PAGE.
 * animateDataIn then moves the panel into place, clears the flag it used and hides the loader.
 * Exits slide the panel away first and only then animate the toolbar with the next step.
 * initTopToolbar must run before onResume, because it sets parent and animationUtil.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim;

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
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.StudentClassesAct;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.UserClassAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.MyCoursesPartPaymentAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.rallavex.engageapp.util.Constants;

public class StudentClassesAnim  extends BaseActivity implements ToolbarCallback {
    StudentClassesAct parent;
    AnimationUtil animationUtil;
    public static int OPEN_CLASS = 101;

    /**
     * Throws ClassCastException if the callback is not a StudentClassesAct.
     */
    @Override
    protected void initTopToolbar(ToolbarCallback c, int layoutResId, String title, int leftIconResId, int rightIconResId) {
        super.initTopToolbar(c, layoutResId, title, leftIconResId, rightIconResId);
        parent = (StudentClassesAct)c;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Zero resource ids turn off the default window transition, so only the custom animations
        // are seen.
        this.overridePendingTransition(0,0);
        isDataRecv = false;
        isAnimFinished = false;
        // isFirstLoad is checked before isReturn. On a 1080 px wide screen the panel waits at x =
        // 1080, so animateDataIn can slide it to 0.
        if(isFirstLoad){
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN,Toolbars.BTM_NONE,
                    LOAD_PAGE,0);

        }
        else if(isReturn){
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN,Toolbars.BTM_NONE,
                    LOAD_PAGE,0);
        }
        else {
            // A plain resume keeps the panel in place but transparent, so animateDataIn fades it
            // in, and the toolbar step waits 400.
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN,Toolbars.BTM_NONE,
                    LOAD_PAGE,400);
        }

    }

    /**
     * Clearing the flag of the branch taken makes the next onResume fall to the following case.
     * For example, a resume after the first load without a RESULT_OK return fades the panel
     * instead of sliding it. The loader hides only when the 350 ms animation ends.
     */
    public void animateDataIn(){
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oaDataIn= null;
        if(isFirstLoad){
            isFirstLoad = false;
            oaDataIn = animationUtil.oaHelper(parent.rlData,"translationX",screenWidth,0,350,0, new OvershootInterpolator());
        }
        else  if(isReturn){
            isReturn = false;
            oaDataIn = animationUtil.oaHelper(findViewById(R.id.rlData),"translationX",-screenWidth,0,350,0, AnimationUtil.ani);
        }
        else {
            oaDataIn = animationUtil.oaHelper(parent.rlData,"alpha",0,1,350,0, new DecelerateInterpolator());
        }
        set.play(oaDataIn);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });

        set.start();

    }



    @Override
    public void callback_from_toolbar(int step) {
        // LOAD_PAGE and FINISH_ACTIVITY, the fixed steps this class passes to animateToolbars,
        // have cases here; other values do nothing.
        if(step == LOAD_PAGE){
            parent.populatePage(false,true);
        }
        else if(step == OPEN_CLASS){
            // Started from parent with request code 3; a RESULT_OK reply sets isReturn.
            Intent it = new Intent(parent,UserClassAct.class);
            it.putExtra("class_id",parent.class_id);
            it.putExtra("className",parent.className);
            it.putExtra("payment_id",parent.payment_id);
            it.putExtra("enrolledAsFreePreview",parent.enrolledAsFreePreview);
            it.putExtra("institution_bundle_id",parent.institution_bundle_id);
            parent.startActivityForResult(it,3);
        }
        else if(step == Constants.OPEN_PAYMENT_PARTS){
            // Started from this activity rather than parent, with request code 1, and it carries
            // only payment_id.
            Intent it = new Intent(parent,MyCoursesPartPaymentAct.class);
            it.putExtra("payment_id",parent.payment_id);
            startActivityForResult(it,1);
        }
        else if(step == FINISH_ACTIVITY){
            Intent returnIntent = new Intent();
            setResult(RESULT_OK,returnIntent);
            finish();
        }

    }

    /**
     * The blocking loader is shown first, and the toolbar flies out with FINISH_ACTIVITY only
     * after the panel has slid off to the right.
     */
    @Override
    public void callback_onBackClicked() {
        loaderShowBlock();
        ObjectAnimator oaDataOut = animationUtil.oaHelper(parent.rlData,"translationX",0,screenWidth,350,0, new AnticipateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(oaDataOut);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE,FINISH_ACTIVITY,0);

            }
        });
        set.start();
    }

    /**
     * Leaves to the left, so a later RESULT_OK return, which enters from the left in onResume,
     * reads as coming back.
     */
    protected void animateActivityOut(int stepNextPage) {
        loaderShowBlock();
        ObjectAnimator oaDataOut = animationUtil.oaHelper(findViewById(R.id.rlData),"translationX",0,-screenWidth,350,0, AnimationUtil.ani);
        AnimatorSet set = new AnimatorSet();
        set.play(oaDataOut);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE,stepNextPage,0);

            }
        });
        set.start();
    }

    /**
     * Same motion as back navigation, but it carries the caller's step instead of FINISH_ACTIVITY.
     */
    protected void animateActivityOutReverse(int stepNextPage) {
        loaderShowBlock();
        ObjectAnimator oaDataOut = animationUtil.oaHelper(parent.rlData,"translationX",0,screenWidth,350,0, new AnticipateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(oaDataOut);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE,stepNextPage,0);

            }
        });
        set.start();
    }

    /**
     * Any RESULT_OK, whatever the request code, marks a return; other results go to the base
     * class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            isReturn = true;

        } else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
