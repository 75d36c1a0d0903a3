/*
 * Runs the slide and fade transitions and the navigation of a part-payment screen whose views and
 * payment data live on parent, which is the ToolbarCallback cast in initTopToolbar. onResume
 * places rlData according to isFirstLoad and isReturn and starts a toolbar animation tagged
 * LOAD_PAGE. callback_from_toolbar turns tag values into one of three actions: populating the
 * page, launching a gateway or result activity with request code 1, or finishing. onActivityResult
 * sets isReturn and forwards JSON commands to parent. parent and animationUtil are assigned only
 * in initTopToolbar, so it must run before onResume or any animation method.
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
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.CCAvenueAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.MyCoursesPartPaymentAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.PayTmAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.TransactionResultAct;
import com.rallavex.engageapp.shawn.NewFeatures.InstaMojo.InstaMojoAct;
import com.rallavex.engageapp.shawn.NewFeatures.RazorPay.RazorPayAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class MyCoursesPartPaymentAnim extends BaseActivity implements ToolbarCallback {

    /**
     * These tags are matched in callback_from_toolbar. They must stay distinct from each other and
     * from the other values checked there, because the if-else chain runs only the first equal
     * branch.
     */
    public static final int PAYTM_GATEWAY = 104;
    public static final int INSTAMOJO_GATEWAY = 102;
    public static final int RAZORPAY_GATEWAY = 112;
    public static final int CCAVENUE_GATEWAY = 103;
    public static final int PAYMENT_GATEWAY = 101;

    MyCoursesPartPaymentAct parent;
    AnimationUtil animationUtil;

    /**
     * Set outside this class. The TRANSACTION_SUCCESS branch forwards both values and the
     * RAZORPAY_GATEWAY branch forwards payment_id, while the PayTm and CCAvenue branches take
     * payment_id from parent instead.
     */
    public int payment_id;
    public int status;
    public static final int TRANSACTION_SUCCESS = 110;
    public static final int SIGN_UP_USER = 111;
    public String instaMojoDetails;
    /**
     * Read by the PAYTM_GATEWAY and CCAVENUE_GATEWAY branches, so they must be filled before those
     * tags are dispatched. InstaMojo and RazorPay details come from parent instead.
     */
    public String ccAvenueDetails;
    public String paytmDetails;

    @Override
    protected void initTopToolbar(ToolbarCallback toolbarCallback, int titleResource, String titleText, int leftButtonResource, int rightButtonResource) {
        super.initTopToolbar(toolbarCallback, titleResource, titleText, leftButtonResource, rightButtonResource);
        // The cast throws ClassCastException if any other ToolbarCallback is passed. parent
        // supplies the rlData, partId and payment details read everywhere below.
        parent=(MyCoursesPartPaymentAct) toolbarCallback;

        animationUtil=new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turning off the system window transition leaves only the custom slide or fade visible.
        overridePendingTransition(0,0);

        isDataRecv=false;
        isAnimFinished=false;

        // Worked example for a 1080-pixel-wide screen. A first load parks rlData at translationX
        // 1080, fully off the right edge. A return from a launched activity parks it at -1080, off
        // the left edge. Any other resume keeps it at 0 but fully transparent. animateDataIn later
        // brings each case back to 0 or to opacity 1.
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

        // Checks the flags in the same order as onResume, so the animation matches where rlData
        // was placed. Clearing the flag here makes later resumes without a new result fall through
        // to the fade.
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

    @Override
    public void callback_from_toolbar(int value) {

        if(value==LOAD_PAGE){
            parent.populatePage(false,true);
        }
        else if(value==PAYMENT_GATEWAY){
            // This generic tag also opens PayTmAct, but it uses parent.paymentDetails and sends no
            // part_id, unlike the PAYTM_GATEWAY branch.
            Intent intent = new Intent(this,PayTmAct.class);
            intent.putExtra("paytmDetails",parent.paymentDetails);
            intent.putExtra("payment_id",parent.payment_id);
            intent.putExtra("isPartPayment",1);
            startActivityForResult(intent,1);

        }
        else if (value==PAYTM_GATEWAY){
            Intent intent = new Intent(this,PayTmAct.class);
            intent.putExtra("paytmDetails",paytmDetails);
            intent.putExtra("payment_id",parent.payment_id);
            intent.putExtra("isPartPayment",1);
            intent.putExtra("part_id",parent.partId);
            startActivityForResult(intent, 1);

        }
        else if(value==INSTAMOJO_GATEWAY){
            Intent intent = new Intent(this, InstaMojoAct.class);
            intent.putExtra("instaMojoDetails",parent.instaMojoDetails);
            intent.putExtra("isPartPayment",1);
            intent.putExtra("part_id",parent.partId);
            startActivityForResult(intent, 1);
        }

        else if(value==CCAVENUE_GATEWAY){
            Intent intent = new Intent(this, CCAvenueAct.class);
            intent.putExtra("ccAvenueDetails",ccAvenueDetails);
            intent.putExtra("payment_id",parent.payment_id);
            intent.putExtra("isPartPayment",1);
            intent.putExtra("part_id",parent.partId);
            startActivityForResult(intent, 1);
        }
        else if (value==136){
            Intent output = new Intent();
            setResult(136,output);
            finish();
        }
        else if (value==TRANSACTION_SUCCESS){
            Intent intent = new Intent(this,TransactionResultAct.class);
            intent.putExtra("payment_id",payment_id);
            intent.putExtra("status",status);
            intent.putExtra("isPartPayment",1);
            intent.putExtra("part_id",parent.partId);
            startActivityForResult(intent, 1);

        }
        else if (value==RAZORPAY_GATEWAY){
            Intent intent = new Intent(this,RazorPayAct.class);
            intent.putExtra("payment_id",payment_id);
            intent.putExtra("razorPayDetails",parent.razorPayDetails);
            intent.putExtra("isPartPayment",1);
            intent.putExtra("part_id",parent.partId);
            startActivityForResult(intent, 1);
        }

        else if(value==FINISH_ACTIVITY){
            Intent output = new Intent();
            setResult(RESULT_OK,output);
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // The loader is shown first. rlData slides from 0 to screenWidth, with
        // AnticipateInterpolator pulling it briefly left at the start. Only when that ends does
        // the toolbar fly right out, tagged FINISH_ACTIVITY, which is the value on which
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

    /**
     * Leftward exit that mirrors the back path. rlData slides to -screenWidth, then the toolbar
     * flies left out tagged with toolbarAnimValue, for example CCAVENUE_GATEWAY, the value on
     * which callback_from_toolbar launches CCAvenueAct. When that activity returns RESULT_OK or
     * 142, isReturn is set, so rlData re-enters from the left.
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

    //Activity results
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Android delivers this before onResume, so setting isReturn here makes the following
        // onResume and animateDataIn use the slide-in from the left.
        if(requestCode==1 && resultCode==RESULT_OK){
            isReturn=true;
        }

        else if(requestCode==1 && resultCode==142){
            isReturn=true;

            // disableHtmlEscaping keeps characters such as <, > and & literal when the data
            // element is written back to a string by toJson below.
            Gson gsonBuilder=new GsonBuilder().disableHtmlEscaping().create();
            final JsonObject jsonObject = gsonBuilder.fromJson(data.getStringExtra("returnJson"), JsonObject.class);
            final String cmd = jsonObject.get("cmd").getAsString();

            if(cmd.equals("canStartTransactionReply")){
                String cmdVal = gsonBuilder.toJson(jsonObject.get("data"));
                parent.canStartTransactionReply(cmdVal);
            }
            else if(cmd.equals("showBookingSuccess")){
                parent.showBookingSuccess(jsonObject.get("data").getAsInt());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
