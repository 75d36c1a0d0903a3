/*
 * Runs the entry and exit animations of the PayTm screen, whose rlData and isFromBuyFlow come from
 * parent, which is the ToolbarCallback cast to PayTmAct in initTopToolbar. onResume places rlData
 * off-screen or makes it transparent, then starts a toolbar animation tagged LOAD_PAGE, on which
 * callback_from_toolbar calls animateDataIn directly. The same callback opens TransactionResultAct
 * for TRANSACTION_SUCCESS and finishes for FINISH_ACTIVITY. onActivityResult sets isReturn for
 * request code 1, so the next resume slides in from the left.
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
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.PayTmAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.TransactionResultAct;
import com.rallavex.engageapp.util.AnimationUtil;

public class PayTmActAnim extends BaseActivity implements ToolbarCallback {

    PayTmAct parent;
    AnimationUtil animationUtil;
    /**
     * Filled from outside this class and copied into the TransactionResultAct intent. part_id is
     * sent as -1 unless it has been set, and isPartPayment is sent only when it equals 1.
     */
    public int payment_id;
    public int status;
    public int isPartPayment;
    public int part_id=-1;

    /**
     * Static and not final, and compared against the tag in callback_from_toolbar, so its value
     * must differ from the other tags checked there.
     */
    public static int TRANSACTION_SUCCESS=101;

    @Override
    protected void initTopToolbar(ToolbarCallback toolbarCallback, int titleResource, String titleText, int leftButtonResource, int rightButtonResource) {
        super.initTopToolbar(toolbarCallback, titleResource, titleText, leftButtonResource, rightButtonResource);


        parent=(PayTmAct)toolbarCallback;
        animationUtil=new AnimationUtil();

    }

    @Override
    protected void onResume() {
        super.onResume();


        overridePendingTransition(0,0);

        isDataRecv=false;
        isAnimFinished=false;

        // For example, with screenWidth 1080, a first load starts rlData at translationX 1080 and
        // a return starts it at -1080. Other resumes keep it at 0 with alpha 0, ready for the
        // fade.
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

        // Clearing the flag here means later resumes without a new result use the fade.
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

        // These are separate if statements, not an else-if chain, so every check runs. If two tags
        // shared a value, both branches would fire.
        if(value==LOAD_PAGE){
            animateDataIn();

        }

        if (value==TRANSACTION_SUCCESS){
            Intent intent = new Intent(this,TransactionResultAct.class);
            intent.putExtra("payment_id",payment_id);
            intent.putExtra("status",status);
            intent.putExtra("part_id",part_id);
            intent.putExtra("isFromBuyFlow",parent.isFromBuyFlow);
            if(isPartPayment==1)
                intent.putExtra("isPartPayment",isPartPayment);
            startActivityForResult(intent, 1);
        }

        if(value==FINISH_ACTIVITY){
            Intent output = new Intent();
            setResult(RESULT_OK,output);
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // Unlike the other back handlers, this exit is tagged TRANSACTION_SUCCESS, the value on
        // which callback_from_toolbar opens TransactionResultAct instead of finishing. Before
        // that, rlData slides right to screenWidth with an anticipating pull-back.
        loaderShowBlock();

        ObjectAnimator objectAnimator = animationUtil.oaHelper(parent.rlData,"translationX",0,screenWidth,350,0, new AnticipateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet() ;
        animatorSet.play(objectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE,TRANSACTION_SUCCESS, 0);
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This runs before onResume on return, so the isReturn set here selects the slide-in from
        // the left. Any other request or result code leaves the flag unchanged.
        if(requestCode==1 && resultCode==RESULT_OK){
            isReturn=true;
        }
    }
}
