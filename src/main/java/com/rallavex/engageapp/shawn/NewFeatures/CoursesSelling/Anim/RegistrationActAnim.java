/*
 * Runs the entry and exit animations and the navigation of a registration screen owned by parent,
 * which is the ToolbarCallback cast to RegistrationAct in initTopToolbar. onResume positions
 * rlData and starts a toolbar animation tagged LOAD_PAGE, which callback_from_toolbar answers with
 * parent.populatePage. The same callback opens PayTmAct or TransactionResultAct with request code
 * 1, opens LoginAct with request code 2 after clearing the logged-in flag, or finishes with
 * RESULT_OK. Only results for request code 1 set isReturn.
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

import com.rallavex.LoginAct;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.PayTmAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.RegistrationAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.TransactionResultAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class RegistrationActAnim extends BaseActivity implements ToolbarCallback {

    RegistrationAct parent;
    AnimationUtil animationUtil;
    /**
     * Checked in callback_from_toolbar by separate if statements, so every check runs. These
     * values must therefore not collide with each other or with LOAD_PAGE and FINISH_ACTIVITY.
     */
    public static int SIGN_IN_USER=101;
    public static int START_TRANSACTION=102;
    public static int TRANSACTION_SUCCESS=103;

    /**
     * Set outside this class. payment_id and status go to TransactionResultAct and paytmDetails
     * goes to PayTmAct. None of the launches here sends part_id or isPartPayment.
     */
    public int payment_id;
    public int status;
    public String paytmDetails;

    @Override
    protected void initTopToolbar(ToolbarCallback toolbarCallback, int titleResource, String titleText, int leftButtonResource, int rightButtonResource) {
        super.initTopToolbar(toolbarCallback, titleResource, titleText, leftButtonResource, rightButtonResource);

        parent=(RegistrationAct)toolbarCallback;
        animationUtil=new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();

        overridePendingTransition(0,0);
        isDataRecv=false;
        isAnimFinished=false;

        // Worked example for screenWidth 1080. A first load starts rlData at translationX 1080, a
        // return starts it at -1080, and any other resume starts it at 0 with alpha 0.
        // animateDataIn then brings it to 0 or to alpha 1.
        if(isFirstLoad){
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN,Toolbars.BTM_NONE,LOAD_PAGE,0);
        }
        else if(isReturn){
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE,LOAD_PAGE, 0);
        }
        else{
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN,Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    public void animateDataIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator;

        // The selecting flag is cleared here, so a later resume without a new request-code-1
        // result falls back to the fade.
        if(isFirstLoad){
            isFirstLoad=false;
            objectAnimator = animationUtil.oaHelper(parent.rlData,"translationX",screenWidth,0, 350, 0,new OvershootInterpolator());
        }
        else if(isReturn){
            isReturn=false;
            objectAnimator= animationUtil.oaHelper(findViewById(R.id.rlData),"translationX",-screenWidth,0, 350, 0,AnimationUtil.ani);
        }
        else{
            objectAnimator=animationUtil.oaHelper(parent.rlData,"alpha",0,1, 350, 0, new DecelerateInterpolator());
        }

        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        animatorSet.start();
    }

    /**
     * Leftward exit. rlData slides to -screenWidth, and only then does the toolbar fly left out,
     * tagged with toolbarAnimValue.
     */
    protected void animateActivityOut(final int toolbarAnimValue) {
        loaderShowBlock();

        ObjectAnimator objectAnimator = animationUtil.oaHelper(findViewById(R.id.rlData),"translationX",0,-screenWidth,350,0,AnimationUtil.ani);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, toolbarAnimValue, 0);
            }
        });
        animatorSet.start();
    }

    @Override
    public void callback_from_toolbar(int value) {

        if(value==LOAD_PAGE){
            parent.populatePage(false,true);
        }

        if(value==START_TRANSACTION){
            Intent intent = new Intent(this,PayTmAct.class);
            intent.putExtra("paytmDetails",paytmDetails);
            startActivityForResult(intent, 1);
        }

        if (value==TRANSACTION_SUCCESS){
            Intent intent = new Intent(this,TransactionResultAct.class);
            intent.putExtra("payment_id",payment_id);
            intent.putExtra("status",status);
            startActivityForResult(intent, 1);
        }

        if(value==SIGN_IN_USER){
            // The logged-in flag is cleared before LoginAct starts. Request code 2 is not handled
            // in onActivityResult, so coming back from login does not set isReturn, and the next
            // resume takes the fade path unless it is still the first load.
            sharedPrefs.setLoggedIn(false);

            startActivityForResult(new Intent(this, LoginAct.class), 2);
        }

        if(value==FINISH_ACTIVITY){
            Intent output = new Intent();
            setResult(RESULT_OK,output);
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Right-hand exit. rlData slides from 0 to screenWidth with an anticipating pull-back,
        // then the toolbar flies right out tagged FINISH_ACTIVITY, the value on which
        // callback_from_toolbar sets RESULT_OK and finishes.
        loaderShowBlock();

        ObjectAnimator objectAnimator = animationUtil.oaHelper(parent.rlData,"translationX",0,screenWidth,350,0, new AnticipateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet() ;
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE,FINISH_ACTIVITY, 0);
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This runs before onResume on return, so isReturn makes the next entry slide in from the
        // left. Cancelled or other results leave the flag unchanged.
        if(requestCode==1 && resultCode==RESULT_OK){
            isReturn=true;
        }
    }
}
