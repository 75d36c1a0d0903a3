/*
 * Animates the payment-start screen's content panel and toolbar on entry, on return from a child
 * screen and on exit, and turns toolbar action ids into launches of payment-gateway, registration,
 * sign-up and result activities. initTopToolbar must run before onResume, because it sets parent
 * and animationUtil, which every later step reads. onResume picks one of three entry modes from
 * the inherited isFirstLoad and isReturn flags, and animateDataIn later plays the matching slide
 * or fade and clears the flag it used. Exits slide rlData off screen and then fly the toolbar out,
 * passing along the action id that callback_from_toolbar dispatches on.
 * callback_onBackClicked(String) parses JSON commands from the page and either forwards them to
 * parent or falls back to the normal back handling.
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
import com.rallavex.engageapp.shawn.NewFeatures.Base.AndroidConnAct;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.CCAvenueAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.PayTmAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.RegistrationAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.TransactionResultAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PaymentInitAct;
import com.rallavex.engageapp.shawn.NewFeatures.InstaMojo.InstaMojoAct;
import com.rallavex.engageapp.shawn.NewFeatures.RazorPay.RazorPayAct;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.SignUpAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class PaymentInitAnim extends AndroidConnAct implements ToolbarCallback {

    /**
     * Created in initTopToolbar and null before that call, so no animation method may run earlier.
     */
    AnimationUtil animationUtil;
    /**
     * The ToolbarCallback passed to initTopToolbar, cast to PaymentInitAct; any other
     * implementation throws ClassCastException there. It supplies rlData, the gateway detail
     * strings and the bundle data.
     */
    PaymentInitAct parent;
    /**
     * Action ids that callback_from_toolbar maps to child screens. Because the first matching
     * branch wins, a new id must not equal LOAD_PAGE, NEXT_ACTIVITY, FINISH_ACTIVITY, 136 or any
     * id below.
     */
    public static final int TRANSACTION_SUCCESS = 110;
    public static final int SIGN_UP_USER = 111;
    public static final int INSTAMOJO_GATEWAY = 102;
    public static final int CCAVENUE_GATEWAY = 103;
    public static final int PAYTM_GATEWAY = 104;
    public static final int RAZORPAY_GATEWAY = 112;


    /**
     * Sent as extras to TransactionResultAct; payment_id is also sent to the CCAvenue and RazorPay
     * screens.
     */
    public int status;
    public int payment_id;
    public int freePreview;
    /**
     * Sent under the key "packages_id" to both RegistrationAct and SignUpAct.
     */
    public String package_id;
    /**
     * True only in the 2000 ms after a first back press while parent.exitApp is set; mRunnable
     * resets it when that window ends.
     */
    public boolean doubleBackPressedOnce = false;
    /**
     * Sent as the "paytmDetails" extra when PAYTM_GATEWAY is dispatched.
     */
    public String paytmDetails;
    public String instaMojoDetails;
    public String ccAvenueDetails;
    /**
     * Created on the thread that builds the activity, so the reset runnable runs on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackPressedOnce = false;
        }
    };
    /**
     * Used only to run the JavaScript system-tray message in the institution check of
     * callback_onBackClicked(String); it must be assigned before that branch is reached.
     */
    public WebView wvDetails;


    /**
     * Calls super first, then keeps the cast parent and creates the animation helper that the
     * other methods depend on.
     */
    @Override
    protected void initTopToolbar(ToolbarCallback parent, int keepToolbar, String tTitle, int leftToolbar, int rightToolbar) {
        super.initTopToolbar(parent, keepToolbar, tTitle, leftToolbar, rightToolbar);
        this.parent = (PaymentInitAct) parent;
        animationUtil = new AnimationUtil();

    }


    /**
     * Disables the system transition so only these animations show, and resets the inherited
     * receive and animation flags on every resume. It places rlData according to how the screen
     * was reached: one screen width to the right on first load, one width to the left on return,
     * or in place but fully transparent otherwise, with the toolbar delayed by 400 ms. Each path
     * passes LOAD_PAGE as its follow-up action id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        // isFirstLoad is tested before isReturn, so when both are true the first-load entry wins.
        if (isFirstLoad) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else if (isReturn) {
            parent.rlData.setTranslationX(-screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            parent.rlData.setTranslationX(0.0f);
            parent.rlData.setAlpha(0.0f);
            animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
        }

    }

    /**
     * Animates rlData back from whatever state onResume left it in, over 350 ms. For example, with
     * screenWidth 1080 on first load, translationX goes from 1080 to 0 with an overshoot. When the
     * animation ends, the loader is hidden.
     */
    public void animateDataIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator oaDataIn;
        if (isFirstLoad) {
            // Clearing the flag here means later resumes use the return slide or the fade, never
            // the first-load slide.
            isFirstLoad = false;
            oaDataIn = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0.0f, 350, 0, new OvershootInterpolator());
        }
        /****************
         *  RETURN BACK
         ************************/

        else if (isReturn) {
            // Cleared once it is used, so a plain resume later on fades in instead of sliding from
            // the left.
            isReturn = false;
            oaDataIn = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0.0f, 350, 0, AnimationUtil.ani);
        } else {
            // Starts at alpha 0 to match the transparency that onResume set in this case.
            oaDataIn = animationUtil.oaHelper(parent.rlData, "alpha", 0, 1.0f, 350, 0, new DecelerateInterpolator());
        }

        animatorSet.play(oaDataIn);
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
     * Shows the blocking loader, slides rlData from 0 to -screenWidth over 350 ms, and only when
     * that ends flies the toolbar out with nextStep. For example,
     * animateActivityOut(PAYTM_GATEWAY) ends by opening the PayTM screen through
     * callback_from_toolbar.
     */
    public void animateActivityOut(final int nextStep) {
        loaderShowBlock();
        ObjectAnimator oaActivityOut;
        {
            oaActivityOut = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(oaActivityOut);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, nextStep, 0);
                }
            });
            animatorSet.start();
        }
    }


    /**
     * Every child screen is started with request code 1, which is what lets onActivityResult
     * recognise the return and set isReturn for the slide-in from the left.
     */
    @Override
    public void callback_from_toolbar(int actionId) {

        if (actionId == LOAD_PAGE) {
            // All three entry paths in onResume pass LOAD_PAGE, so this fills the page through
            // parent on every resume.
            parent.populatePage(false, true);
        }
        else if(actionId == PAYTM_GATEWAY){
            Intent intent = new Intent(PaymentInitAnim.this, PayTmAct.class);
            intent.putExtra("paytmDetails", paytmDetails);
            intent.putExtra("isFromBuyFlow", true);
            startActivityForResult(intent, 1);
        }
        else if(actionId == INSTAMOJO_GATEWAY){
            Intent inst = new Intent(PaymentInitAnim.this, InstaMojoAct.class);
            inst.putExtra("instaMojoDetails", parent.instaMojoDetails);
            inst.putExtra("isFromBuyFlow", true);
            startActivityForResult(inst, 1);
        }
        else if(actionId == TRANSACTION_SUCCESS){
            Intent ccAv = new Intent(PaymentInitAnim.this, TransactionResultAct.class);
            ccAv.putExtra("payment_id", payment_id);
            ccAv.putExtra("status", status);
            ccAv.putExtra("freePreview", freePreview);
            ccAv.putExtra("isFromBuyFlow", true);
            startActivityForResult(ccAv, 1);
        }
        else if (actionId == NEXT_ACTIVITY) {
            Intent intent = new Intent(PaymentInitAnim.this, RegistrationAct.class);
            intent.putExtra("packages_id", package_id);
            startActivityForResult(intent, 1);
        }
        else if(actionId == SIGN_UP_USER){
            Intent intent = new Intent(PaymentInitAnim.this, SignUpAct.class);
            intent.putExtra("details_page", 1);
            intent.putExtra("packages_id", package_id);
            // Reads parent.bundleItem, which must be non-null by the time SIGN_UP_USER is
            // dispatched.
            intent.putExtra("institution_bundle_id", parent.bundleItem.institution_bundle_id);
            intent.putExtra("bundle_name", parent.bundleItem.bundle_name);
            startActivityForResult(intent, 1);
        }

        else if(actionId == CCAVENUE_GATEWAY){
            Intent ccAv = new Intent(PaymentInitAnim.this, CCAvenueAct.class);
            ccAv.putExtra("ccAvenueDetails", ccAvenueDetails);
            ccAv.putExtra("payment_id", payment_id);
            startActivityForResult(ccAv, 1);
        }
        else if(actionId == RAZORPAY_GATEWAY){
            Intent inst = new Intent(PaymentInitAnim.this, RazorPayAct.class);
            inst.putExtra("payment_id", payment_id);
            inst.putExtra("razorPayDetails", parent.razorPayDetails);
            inst.putExtra("isFromBuyFlow", true);
            // bundle_details_object is sent as its toString() text, not as a parcelled object.
            inst.putExtra("bundle_details", parent.bundle_details_object.toString());
            startActivityForResult(inst, 1);
        }
        else if (actionId == 136) {
            Intent backIntent = new Intent();
            setResult(136, backIntent);
            finish();
        }
        else if (actionId == FINISH_ACTIVITY) {

            Intent backIntent = new Intent();
            setResult(RESULT_OK, backIntent);
            finish();

        }

    }


    /**
     * When parent.exitApp is set, a back press first arms the flag and shows a toast, and a second
     * press within 2000 ms finishes with result 148. For example, presses at 0 s and 1.5 s exit,
     * while a second press at 2.5 s only arms the flag again. Otherwise rlData slides right and
     * the toolbar flies out with FINISH_ACTIVITY.
     */
    @Override
    public void callback_onBackClicked() {
        if (parent.exitApp) {
            if (doubleBackPressedOnce) {
                Intent backIntent = new Intent();
                setResult(148, backIntent);
                finish();

            } else {
                doubleBackPressedOnce = true;
                Toast.makeText(this, "Press back to exit", Toast.LENGTH_SHORT).show();
                mHandler.postDelayed(mRunnable, 2000);
            }
        } else {

            loaderShowBlock();
            ObjectAnimator oaActivityOut = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(oaActivityOut);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
                }
            });
            animatorSet.start();
        }

    }

    /**
     * Expects a JSON object with a string "cmd"; a missing "cmd" makes get return null and the
     * call throws. The raw text is kept in the inherited hasReturnIntentData and jsonObjStr before
     * it is parsed, and any unknown command falls back to the plain back handling.
     */
    public void callback_onBackClicked(String jsonStr) {

        hasReturnIntentData = true;
        jsonObjStr = jsonStr;

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObject response = gson.fromJson(jsonStr, JsonObject.class);
        String cmd = response.get("cmd").getAsString();
        if (cmd.equals("canStartTransactionReply")) {
            // The "data" element is turned back into JSON text, so parent receives a string, not a
            // JsonElement.
            String studentBooking = gson.toJson(response.get("data"));
            // institution 87 gets a gateway setup notice instead of a transaction
            if (sharedPrefs.getInstitutionId() == 87) {
                wvDetails.loadUrl("javascript:sysMsg.showSysTrayMsg(\"Please setup your payment gateway\", \"Contact us about setting up account to automatically link to your payment gateway such PayTM or Instamojo\");");
            }
            else
                parent.canStartTransactionReply(studentBooking);
        }
        else if (cmd.equals("showBookingSuccess")){
            // Both "data" and "freePreview" must be numeric; any other value makes getAsInt throw.
            int data = response.get("data").getAsInt();
            int free_preview = response.get("freePreview").getAsInt();
            parent.showBookingSuccess(data, free_preview);
        }
        else
            callback_onBackClicked();

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes RESULT_OK, 140, 141 and 142 from a request-code-1 child all set isReturn so
        // onResume plays the slide-in-from-left; the base class sees only the other results. A 142
        // page (makePendingPayment) hands back its "returnJson" command, taken as this page's own.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            isReturn = true;

        } else if (requestCode == 1 && resultCode == 140) {
            isReturn = true;

        } else if (requestCode == 1 && resultCode == 141) {
            isReturn = true;

        } else if (requestCode == 1 && resultCode == 142) {
            isReturn = true;
            callback_onBackClicked(data.getStringExtra("returnJson"));

        } else
            super.onActivityResult(requestCode, resultCode, data);

    }
}
