/*
 * Coordinates entry, exit and navigation for a course-details screen, with the toolbars hidden
 * (NONE_GONE) on every toolbar call. The concrete activity is the DetailsPageAct given as the
 * toolbar callback. onResume stages the rlData content for its entry case, and animateDataIn plays
 * it in. callback_from_toolbar maps destination codes either to a child activity, always started
 * with request code 1, or to finishing with a result code. onActivityResult turns a child's result
 * into isReturn. For some codes it also updates DetailsPageAct.canPurchasePackage or feeds a JSON
 * command back to the parent.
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
import android.webkit.WebView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.CCAvenueAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.DetailsPageAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.PayTmAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.RegistrationAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.TransactionResultAct;
import com.rallavex.engageapp.shawn.NewFeatures.InstaMojo.InstaMojoAct;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.SignUpAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class DetailsPageActAnim extends BaseActivity implements ToolbarCallback {

    DetailsPageAct parent;
    AnimationUtil animationUtil;
    /**
     * onActivityResult runs a JavaScript tray message on this WebView. It is not assigned in this
     * class, so it must be set before that path runs.
     */
    public WebView wvDetails;
    /**
     * These values are copied into outgoing intents. The PayTM, CCAvenue and registration launches
     * read these fields, while the InstaMojo launch reads instaMojoDetails from the parent
     * instead.
     */
    public String paytmDetails, instaMojoDetails, ccAvenueDetails,package_id;
    /**
     * Both go to the transaction result screen, and payment_id also goes to the CCAvenue screen.
     */
    public int payment_id,status;
    /**
     * Destination codes for callback_from_toolbar. They share one branch chain with LOAD_PAGE,
     * NEXT_ACTIVITY, FINISH_ACTIVITY and the literal 136, so every value must stay distinct.
     */
    public static final int INSTAMOJO_GATEWAY = 102, CCAVENUE_GATEWAY = 103, PAYTM_GATEWAY = 104, TRANSACTION_SUCCESS = 110, SIGN_UP_USER=111;


    @Override
    protected void initTopToolbar(ToolbarCallback toolbarCallback, int viewId, String titleMsg, int isBackBtnEnabled, int isNotifyClicked) {
        super.initTopToolbar(toolbarCallback, viewId, titleMsg, isBackBtnEnabled, isNotifyClicked);
        // The callback must be a DetailsPageAct or this cast throws. parent is set only here, so
        // onResume needs this to have run first.
        this.parent = (DetailsPageAct) toolbarCallback;
        this.animationUtil = new AnimationUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;

        // On a first load the content starts one screen to the right, and after a return it starts
        // one screen to the left. Otherwise it stays in place and fades from alpha 0; only that
        // case passes 400 as the last toolbar argument.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.rlData.setTranslationX(0);
            parent.rlData.setAlpha(0);
            animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }
    }

    public void animateDataIn() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa;
        // Each branch undoes the offset or transparency onResume applied, and clears the flag that
        // selected it. As a result, later plain resumes fade in.
        if (isFirstLoad) {
            isFirstLoad = false;
            oa = animationUtil.oaHelper(parent.rlData,"translationX",screenWidth,0,350,0,new OvershootInterpolator());
        } else if (isReturn) {
            isReturn = false;
            oa = animationUtil.oaHelper(findViewById(R.id.rlData),"translationX",-screenWidth,0,350,0,AnimationUtil.ani);
        } else {
            oa = animationUtil.oaHelper(parent.rlData,"alpha",0,1,350,0,new DecelerateInterpolator());
        }

        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        set.start();
    }


    protected void animateActivityOut(int destinationActivity) {
        loaderShowBlock();
        // A forward exit slides the content to -screenWidth, which is where onResume's return case
        // later brings it back from.
        ObjectAnimator oa = animationUtil.oaHelper(findViewById(R.id.rlData),"translationX",0,-screenWidth,350,0,AnimationUtil.ani);
        AnimatorSet set = new AnimatorSet();
        set.play(oa);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, destinationActivity, 0);
            }
        });
        set.start();
    }

    @Override
    public void callback_from_toolbar(int destinationActivity) {
        // Every launch below uses request code 1, so the child's result reaches the requestCode==1
        // branches of onActivityResult.
        if( destinationActivity==LOAD_PAGE){
            parent.populatePage(false,true);
        }
        else if (destinationActivity == PAYTM_GATEWAY) {
            Intent intent = new Intent(this, PayTmAct.class);
            intent.putExtra("paytmDetails", paytmDetails);
            startActivityForResult(intent, 1);
        }
        else if (destinationActivity == INSTAMOJO_GATEWAY) {
            Intent intent = new Intent(this, InstaMojoAct.class);
            intent.putExtra("instaMojoDetails", parent.instaMojoDetails);
            startActivityForResult(intent, 1);
        }
        else if (destinationActivity == TRANSACTION_SUCCESS) {
            Intent intent = new Intent(this, TransactionResultAct.class);
            intent.putExtra("payment_id", payment_id);
            intent.putExtra("status", status);
            startActivityForResult(intent, 1);

        }
        else if(destinationActivity==NEXT_ACTIVITY)
        {
            Intent intent = new Intent(this, RegistrationAct.class);
            // The key sent is "packages_id", carrying the package_id field.
            intent.putExtra("packages_id", package_id);
            startActivityForResult(intent, 1);
        }
        else if(destinationActivity==SIGN_UP_USER)
        {
            Intent intent = new Intent(this, SignUpAct.class);
            // Sign-up receives a details_page value of 1 along with the package id.
            intent.putExtra("details_page",1);
            intent.putExtra("packages_id", package_id);
            startActivityForResult(intent, 1);
        }
        else if(destinationActivity==CCAVENUE_GATEWAY)
        {
            Intent intent = new Intent(this, CCAvenueAct.class);
            intent.putExtra("ccAvenueDetails",ccAvenueDetails);
            intent.putExtra("payment_id", payment_id);
            startActivityForResult(intent, 1);
        }
        else if(destinationActivity==136)
        {
            // Passes result code 136 on to this activity's own caller, then finishes.
            setResult(136, new Intent());
            finish();
        }
        else if(destinationActivity==FINISH_ACTIVITY)
        {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void callback_onBackClicked() {
        // A back press slides the content right to +screenWidth with an anticipating ease, the
        // opposite direction to a forward exit. It then passes FINISH_ACTIVITY, which
        // callback_from_toolbar turns into RESULT_OK and finish().
        loaderShowBlock();
        ObjectAnimator oa = animationUtil.oaHelper(parent.rlData,"translationX",0,screenWidth,350,0,new AnticipateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(oa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateToolbars(Toolbars.NONE_GONE, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
            }
        });
        set.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every handled branch requires request code 1 and sets isReturn, so the next onResume
        // re-enters from the left. Codes 140 and 141 also set the static
        // DetailsPageAct.canPurchasePackage to true or false.
        if (requestCode==1 && resultCode==RESULT_OK) {
            isReturn=true;
        }
        else if (requestCode==1 && resultCode==140) {
            DetailsPageAct.canPurchasePackage=true;
            isReturn=true;
        }
        else if (requestCode==1 && resultCode==141) {
            DetailsPageAct.canPurchasePackage=false;
            isReturn=true;
        }
        else if (requestCode==1 && resultCode==142) {
            // For 142, the child returns a JSON string in the returnJson extra: its cmd field
            // chooses the action and its data field is the payload. HTML escaping is off, so
            // characters such as < and > in data stay literal when data is serialized back to a
            // string.
            isReturn=true;
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            JsonObject response = gson.fromJson(data.getStringExtra("returnJson"), JsonObject.class);
            String commnd = response.get("cmd").getAsString();

            if (commnd.equals("canStartTransactionReply"))
            {
                String resultJson = gson.toJson(response.get("data"));
                // For institution id 87 the JSON is not forwarded and a message is shown in the
                // WebView instead. The early return also skips super.onActivityResult.
                if(sharedPrefs.getInstitutionId()==87)
                {
                    wvDetails.loadUrl("javascript:sysMsg.showSysTrayMsg(\"Please setup your payment gateway\", \"Contact us about setting up account to automatically link to your payment gateway such PayTM or Instamojo\");");
                    return;
                }
                parent.canStartTransactionReply(resultJson);
            }
            else if (commnd.equals("showBookingSuccess"))
                parent.showBookingSuccess(response.get("data").getAsInt());
        }
        // Runs last for every path except the early return above.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
