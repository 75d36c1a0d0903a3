/*
 * Animates the student rank screen in and out, and answers toolbar steps either by loading the
 * page or by closing with a result that tells the caller where to go next. onResume places the
 * data panel of the StudentRankAct parent according to the isFirstLoad and isReturn flags, then
 * starts a toolbar animation that carries LOAD_PAGE. animateDataIn moves the panel into place,
 * clears the flag it used and hides the loader. The exit methods slide the panel away before
 * running the toolbar animation that carries the next step. initTopToolbar must run first, because
 * it sets parent and animationUtil.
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
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.StudentRankAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class StudentRankAnim extends BaseActivity implements ToolbarCallback {
    StudentRankAct parent;
    AnimationUtil animationUtil;

    /**
     * These are step codes for callback_from_toolbar; USER_CLASS and ATTENDANCE close the screen
     * with a navigation result.
     */
    public static int TEST_SERIES = 101;
    public static int USER_CLASS = 102;
    public static int ATTENDANCE = 103;

    @Override
    protected void initTopToolbar(ToolbarCallback c, int layoutResId, String title, int leftIconResId, int rightIconResId) {
        super.initTopToolbar(c, layoutResId, title, leftIconResId, rightIconResId);
        // Throws ClassCastException unless the callback is a StudentRankAct.
        parent = (StudentRankAct)c;
        animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Zero ids turn off the default window transition.
        this.overridePendingTransition(0,0);
        isDataRecv = false;
        isAnimFinished = false;
        // First load wins over return. The panel waits one screen width to the right, for example
        // x = 1080 on a 1080 px screen, so animateDataIn can slide it to 0 with overshoot.
        if(isFirstLoad){
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN,Toolbars.BTM_NONE,
                    LOAD_PAGE,0);

        }
        else if(isReturn){
            // After a RESULT_OK return the panel waits one screen width to the left, the side that
            // animateActivityOut leaves by.
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN,Toolbars.BTM_NONE,
                    LOAD_PAGE,0);
        }
        else {
            // Otherwise the panel stays in place at alpha 0 so it can fade in, and the toolbar
            // step waits 400.
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN,Toolbars.BTM_NONE,
                    LOAD_PAGE,400);
        }

    }

    public void animateDataIn(){
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oaDataIn= null;
        // Resetting isFirstLoad or isReturn here means the next plain resume takes the fade
        // branch.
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
                // The loader hides only when the 350 ms slide or fade ends.
                loaderHide();
            }
        });

        set.start();

    }



    @Override
    public void callback_from_toolbar(int step) {
        if(step == LOAD_PAGE){
            parent.populatePage(false,true);
        }
        else if(step == USER_CLASS){
            // Instead of starting an activity, the screen closes with result code 137 and a
            // navigation extra, which leaves the choice of the next screen to the caller.
            Intent ii = new Intent();
        ii.putExtra("navigation","user_class");
            setResult(137,ii );
            finish();
        }
        else if(step == ATTENDANCE){
            Intent ii = new Intent();
            ii.putExtra("navigation","attendance");
            // Attendance adds user_role 1 to the same 137 result.
            ii.putExtra("user_role",1);
            setResult(137,ii);
            finish();
        }
        else if(step == FINISH_ACTIVITY){
            // A plain back exit returns RESULT_OK with no extras.
            Intent returnIntent = new Intent();
            setResult(RESULT_OK,returnIntent);
            finish();
        }

    }

    /**
     * The toolbar flies right with FINISH_ACTIVITY only after the panel has slid right, behind the
     * blocking loader.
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
     * A leftward exit, the mirror of the left-side entry used after a RESULT_OK return.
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
     * A rightward exit like back, but it carries the caller's step in place of FINISH_ACTIVITY.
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
     * RESULT_OK from any request sets isReturn; 137 or any other code goes to the base class.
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
