/*
 * Runs the entrance and exit animations of a package detail screen and turns toolbar tags into
 * launches of payment gateway, registration, sign-up and result screens. Entrance and exit follow
 * the same sequence as PackageDetailsAnim: onResume positions rlData by isFirstLoad and isReturn
 * and starts the toolbar with LOAD_PAGE, animateDataIn brings the panel in, and animateActivityOut
 * flies out with a tag that callback_from_toolbar dispatches. Gateway payloads and payment results
 * sit in public fields read at launch time. Child results with request code 1 mark a return, and
 * result 142 carries a JSON command that is handed to the parent.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebView;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.CCAvenueAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.PayTmAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.RegistrationAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.TransactionResultAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackageDetailsActDepreDepre;
import com.rallavex.engageapp.shawn.NewFeatures.InstaMojo.InstaMojoAct;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.SignUpAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class PackageDetailsAnimDepre extends BaseActivity implements ToolbarCallback{
    /**
     * Cast from the toolbar callback in initTopToolbar; supplies rlData, bundleItem, exitApp and
     * the handlers for command replies.
     */
    PackageDetailsActDepreDepre parent;
    /**
     * Used only for the tray message shown for institution id 87 in onActivityResult, so it must
     * be assigned before such a result arrives.
     */
    public WebView wvDetails;
    public String package_id;
    /**
     * paytmDetails and ccAvenueDetails are sent to their gateway screens, but the InstaMojo launch
     * reads parent.instaMojoDetails, not this field.
     */
    public String instaMojoDetails;
    public String paytmDetails;
    public String ccAvenueDetails;
    /**
     * Forwarded to TransactionResultAct; the CCAvenue screen also receives payment_id.
     */
    public int payment_id;
    public int status;
    public int freePreview;

    AnimationUtil animationUtil;
    /**
     * Dispatched in callback_from_toolbar beside the inherited LOAD_PAGE, NEXT_ACTIVITY and
     * FINISH_ACTIVITY tags, so all these values must differ.
     */
    public static final int TRANSACTION_SUCCESS = 110;
    public static final int SIGN_UP_USER = 111;
    public static final int INSTAMOJO_GATEWAY = 102;
    public static final int CCAVENUE_GATEWAY = 103;
    public static final int PAYTM_GATEWAY = 104;
    /**
     * Armed by the first back press when parent.exitApp is true and cleared by mRunnable 2000 ms
     * later, so only a second press inside that window exits.
     */
    public boolean doubleBackPressedOnce = false;

    private Handler mHandler = new Handler();
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            doubleBackPressedOnce = false;
        }
    };

    @Override
    protected void initTopToolbar(ToolbarCallback parentCallback, int keepToolbar, String iconFont_leftIcon, int leftIconText, int rightIconText) {
        super.initTopToolbar(parentCallback, keepToolbar, iconFont_leftIcon, leftIconText, rightIconText);
        this.parent = (PackageDetailsActDepreDepre) parentCallback;
        animationUtil = new AnimationUtil();
    }


    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0,0);
        isDataRecv = false;
        isAnimFinished = false;
        // First load parks the panel one screen width to the right, a return one width to the
        // left, and any other resume in place at alpha 0; animateDataIn's branches undo exactly
        // these.
        if(isFirstLoad){
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }
        else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        }
        else {
            parent.rlData.setTranslationX(0f);
            parent.rlData.setAlpha(0f);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }


    public void animateDataIn(){

        ObjectAnimator oaX = null;
        AnimatorSet as = new AnimatorSet();

        if(isFirstLoad){
            // Cleared so only the first entrance slides in from the right with overshoot.
            isFirstLoad = false;
            oaX = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0f, 350l, 0l, new OvershootInterpolator());
        }
        else if (isReturn) {
            isReturn = false;
            oaX = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0f, 350l, 0l, AnimationUtil.ani);
        }
        else {
            oaX = animationUtil.oaHelper(parent.rlData, "alpha", 0f, 1f, 350l, 0l, new DecelerateInterpolator());
        }

        as.play(oaX);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });

        as.start();
    }


    /**
     * Moves the panel from 0 to -screenWidth with input blocked, then flies the toolbars left with
     * nextActivtyTag, whose value the dispatch below handles.
     */
    public void animateActivityOut(int nextActivtyTag) {
        loaderShowBlock();

        ObjectAnimator oaX = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0f, -screenWidth, 350l, 0l, AnimationUtil.ani);

        AnimatorSet as = new AnimatorSet();
        as.play(oaX);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, nextActivtyTag, 0);

            }
        });
        as.start();
    }


    @Override
    public void callback_from_toolbar(int tag) {
        if (tag == LOAD_PAGE) {
            // The LOAD_PAGE tag from onResume's toolbar entrance starts the parent's page fill.
            parent.populatePage(false,true);
        }
        else if(tag == PAYTM_GATEWAY){
            // Every launch in this method uses request code 1, which onActivityResult treats as a
            // return for RESULT_OK and for codes 140 to 142.
            Intent intent = new Intent(this, PayTmAct.class);
            intent.putExtra("paytmDetails", paytmDetails);
            intent.putExtra("isFromBuyFlow",true);
            startActivityForResult(intent,1);
        }
        else if(tag == INSTAMOJO_GATEWAY){
            Intent intent = new Intent(this, InstaMojoAct.class);
            intent.putExtra("instaMojoDetails", parent.instaMojoDetails);
            intent.putExtra("isFromBuyFlow",true);
            startActivityForResult(intent,1);
        }
        else if(tag == TRANSACTION_SUCCESS){
            Intent intent = new Intent(this, TransactionResultAct.class);
            intent.putExtra("payment_id", payment_id);
            intent.putExtra("status", status);
            intent.putExtra("freePreview", freePreview);
            intent.putExtra("isFromBuyFlow",true);
            startActivityForResult(intent,1);
        }
        else if(tag==NEXT_ACTIVITY){
            Intent intent = new Intent(this, RegistrationAct.class);
            intent.putExtra("packages_id",package_id);
            startActivityForResult(intent, 1);
        }
        else if(tag==SIGN_UP_USER){
            Intent intent = new Intent(this, SignUpAct.class);
            intent.putExtra("details_page",1);
            intent.putExtra("packages_id",package_id);
            intent.putExtra("institution_bundle_id", parent.bundleItem.institution_bundle_id);
            intent.putExtra("bundle_name", parent.bundleItem.bundle_name);
            startActivityForResult(intent, 1);
        }
        else if (tag == CCAVENUE_GATEWAY) {
            Intent intent = new Intent(this, CCAvenueAct.class);
            intent.putExtra("ccAvenueDetails", ccAvenueDetails);
            intent.putExtra("payment_id", payment_id);
            startActivityForResult(intent, 1);
        }
        else if(tag==136){
            setResult(136, new Intent());
            finish();
        }
        else if(tag==FINISH_ACTIVITY){
            // The caller gets RESULT_OK with an empty intent.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // With exitApp set, back never animates: a press at 0 ms arms the window, a press at 1500
        // ms finishes with result 148, and a press after 2000 ms only re-arms it with a new toast.
        if (parent.exitApp) {
            if (doubleBackPressedOnce) {
                setResult(148, new Intent());
                finish();
            } else {
                doubleBackPressedOnce = true;
                Toast.makeText(this, "Press back to exit", Toast.LENGTH_SHORT).show();
                // Posting mRunnable closes the window; without it one early press would let any
                // later press exit.
                mHandler.postDelayed(mRunnable, 2000);
            }
        } else {
            loaderShowBlock();

            // Otherwise the panel slides from 0 to screenWidth, then the toolbars fly right and
            // FINISH_ACTIVITY ends the screen.
            ObjectAnimator oaX = animationUtil.oaHelper(parent.rlData, "translationX", 0f, screenWidth, 350l, 0l, new AnticipateInterpolator());

            AnimatorSet as = new AnimatorSet();
            as.play(oaX);
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
                }
            });
            as.start();
        }
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with RESULT_OK, 140, 141 or 142 all set isReturn so the next onResume slides
        // in from the left; only 142 also reads data.
        if (requestCode == 1 && resultCode == RESULT_OK){
            isReturn = true;
        } else if (requestCode == 1 && resultCode == 140) {
            isReturn = true;
        } else if (requestCode == 1 && resultCode == 141) {
            isReturn = true;
        }else if(requestCode==1&& resultCode == 142) {
            isReturn = true;

            // HTML escaping is off so toJson below writes characters such as <, > and = as they
            // are, not as Unicode escapes.
            Gson gson = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create();

            // returnJson must hold a JSON object with a string cmd; for showBookingSuccess it must
            // also hold int data and freePreview members.
            String returnedJson = data.getStringExtra("returnJson");
            JsonObject cmdJson = gson.fromJson(returnedJson, JsonObject.class);
            String cmd = cmdJson.get("cmd").getAsString();
            if (cmd.equals("canStartTransactionReply")) {
                // data goes to the parent as JSON text, whatever its shape.
                String cmdDataStr = gson.toJson(cmdJson.get("data"));
                // For institution id 87 the reply is not forwarded: the WebView shows a tray
                // message and the method returns before the super call.
                if(sharedPrefs.getInstitutionId()== 87){
                    wvDetails.loadUrl("javascript:sysMsg.showSysTrayMsg(\"Please setup your payment gateway\", \"Contact us about setting up account to automatically link to your payment gateway such PayTM or Instamojo\");");
                    return;
                } else {
                    parent.canStartTransactionReply(cmdDataStr);
                }
            } else if(cmd.equals("showBookingSuccess")){
                parent.showBookingSuccess(cmdJson.get("data").getAsInt(), cmdJson.get("freePreview").getAsInt());
            }

        }

        // Reached by every path except the institution 87 early return, including request codes
        // other than 1.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
