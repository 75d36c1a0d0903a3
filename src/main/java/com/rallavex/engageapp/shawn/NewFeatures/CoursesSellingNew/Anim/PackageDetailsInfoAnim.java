/*
 * Drives the enter and exit animations and the navigation for a package details screen. Its views
 * and data belong to a PackageDetailsInfoAct, which this class takes as parent in initTopToolbar.
 * onResume parks the rlData panel where the entrance should begin and starts the toolbar animation
 * with LOAD_PAGE, which callback_from_toolbar answers by having the parent populate the page;
 * animateDataIn is the matching step that moves the panel into view. Leaving goes through
 * animateActivityOut or the back handler, which slide the panel away first and then give
 * animateToolbars an action code. Child screens opened with request code 1 return through
 * onActivityResult, which sets isReturn so the next onResume enters from the left.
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
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackageDetailsInfoAct;
import com.rallavex.engageapp.shawn.NewFeatures.InstaMojo.InstaMojoAct;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.SignUpAct;
import com.rallavex.engageapp.util.AnimationUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class PackageDetailsInfoAnim extends BaseActivity implements ToolbarCallback {

    /**
     * Action codes for callback_from_toolbar, which tests its branches in order and takes the
     * first match, so one of these equal to LOAD_PAGE would be handled as a page load.
     */
    final public static int INSTAMOJO_GATEWAY = 102;

    final public static int CCAVENUE_GATEWAY = 103;

    final public static int PAYTM_GATEWAY = 104;

    final public static int TRANSACTION_SUCCESS = 110;

    final public static int SIGN_UP_USER = 111;

    /**
     * Set by the first back press while parent.exitApp is true and cleared by mRunnable 2000 ms
     * later; a second press while it is still true exits.
     */
    public boolean doubleBackPressedOnce = false;

    /**
     * Assigned only in initTopToolbar by casting the callback, so the callback must be a
     * PackageDetailsInfoAct and initTopToolbar must run before onResume or any handler touches
     * parent or animationUtil.
     */
    PackageDetailsInfoAct parent;
    AnimationUtil animationUtil;

    /**
     * Used here only to run a JavaScript call in onActivityResult; this class never assigns it, so
     * it has to be set before a 142 result with canStartTransactionReply arrives.
     */
    public WebView wvDetails;

    @Override
    protected void initTopToolbar(ToolbarCallback ua, int which_menu, String which_title, int show_edit, int show_share) {
        super.initTopToolbar(ua, which_menu, which_title, show_edit, show_share);

        parent = (PackageDetailsInfoAct) ua;
        animationUtil = new AnimationUtil();
    }

    /**
     * Resets isDataRecv and isAnimFinished, then puts rlData where animateDataIn will start it:
     * one screen width to the right on first load, one to the left after a return, or in place but
     * transparent otherwise, the last case passing 400 to animateToolbars where the slides pass 0.
     */
    protected void onResume() {
        super.onResume();
        // Turns off the system window transition so the only motion is the panel and toolbar
        // animation that follows.
        overridePendingTransition(0, 0);
        isDataRecv = false;
        isAnimFinished = false;
        if (isFirstLoad == true) {
            parent.rlData.setTranslationX(screenWidth);
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
        } else {
            if (isReturn == true) {
                parent.rlData.setTranslationX(-screenWidth);
                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
            } else {
                parent.rlData.setTranslationX(0);
                parent.rlData.setAlpha(0);
                animateToolbars(Toolbars.KEEP_TOOLBAR_DROP_DOWN, Toolbars.BTM_NONE, LOAD_PAGE, 400);
            }
        }
    }

    /**
     * Must follow onResume, because each branch starts from the offset onResume set and tests the
     * same flags in the same order. A first load slides in from the right with overshoot and
     * clears isFirstLoad, a return slides in from the left and clears isReturn, and otherwise the
     * panel fades from alpha 0 to 1. With screenWidth 1080, a first load moves translationX from
     * 1080 to 0.
     */
    public void animateDataIn() {
        ObjectAnimator oaData;
        AnimatorSet asData = new AnimatorSet();
        if (isFirstLoad) {
            isFirstLoad = false;
            oaData = animationUtil.oaHelper(parent.rlData, "translationX", screenWidth, 0, 350, 0, new OvershootInterpolator());
        } else {
            if (isReturn) {
                isReturn = false;
                oaData = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", -screenWidth, 0, 350, 0, AnimationUtil.ani);
            } else {
                oaData = animationUtil.oaHelper(parent.rlData, "alpha", 0f, 1f, 350, 0, new DecelerateInterpolator());
            }
        }
        asData.play(oaData);
        // The loader is hidden only when the entrance ends, so the screen stays blocked for the
        // whole slide or fade.
        asData.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loaderHide();
            }
        });
        asData.start();
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread creating the
     * activity and mRunnable runs on that thread.
     */
    private Handler mHandler = new Handler();
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackPressedOnce = false;
        }
    };

    /**
     * Read by callback_from_toolbar to fill extras for TransactionResultAct and CCAvenueAct; they
     * must hold the right values before the matching action is dispatched.
     */
    public int payment_id, status, freePreview;
    public String instaMojoDetails, paytmDetails, ccAvenueDetails;

    /**
     * loaderShowBlock runs first so input stays blocked during the exit. rlData slides from 0 to
     * minus one screen width, and only after that ends do the toolbars fly out with what_next as
     * their action. Pass a code that callback_from_toolbar handles, e.g. PAYTM_GATEWAY to open
     * PayTmAct.
     */
    public void animateActivityOut(final int what_next) {
        loaderShowBlock();
        ObjectAnimator oaData = animationUtil.oaHelper(findViewById(R.id.rlData), "translationX", 0, -screenWidth, 350, 0, AnimationUtil.ani);
        AnimatorSet asData = new AnimatorSet();
        asData.play(oaData);
        asData.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, what_next, 0);

            }
        });
        asData.start();
    }

    public String package_id;

    /**
     * Every child screen opens with request code 1, the only request code onActivityResult acts
     * on. 136 and FINISH_ACTIVITY open nothing; they close this screen with result 136 or
     * RESULT_OK for the caller.
     */
    @Override
    public void callback_from_toolbar(int which_action) {
        if (which_action == LOAD_PAGE) {
            parent.populatePage(false, true);
        } else if (which_action == PAYTM_GATEWAY) {
            Intent goCC = new Intent(this, PayTmAct.class);
            goCC.putExtra("paytmDetails", paytmDetails);
            goCC.putExtra("isFromBuyFlow", true);
            startActivityForResult(goCC, 1);
        } else if (which_action == INSTAMOJO_GATEWAY) {
            Intent goIntent = new Intent(this, InstaMojoAct.class);
            goIntent.putExtra("instaMojoDetails", parent.instaMojoDetails);
            goIntent.putExtra("isFromBuyFlow", true);
            startActivityForResult(goIntent, 1);
        } else if (which_action == TRANSACTION_SUCCESS) {
            Intent goSuccess = new Intent(this, TransactionResultAct.class);
            goSuccess.putExtra("payment_id", payment_id);
            goSuccess.putExtra("status", status);
            goSuccess.putExtra("freePreview", freePreview);
            goSuccess.putExtra("isFromBuyFlow", true);
            startActivityForResult(goSuccess, 1);
        } else if (which_action == NEXT_ACTIVITY) {
            Intent goRegistration = new Intent(this, RegistrationAct.class);
            goRegistration.putExtra("packages_id", package_id);
            startActivityForResult(goRegistration, 1);
        } else if (which_action == SIGN_UP_USER) {
            Intent goSignup = new Intent(this, SignUpAct.class);
            goSignup.putExtra("details_page", 1);
            goSignup.putExtra("packages_id", package_id);
            // Reads parent.bundleItem, so it must be loaded before SIGN_UP_USER is dispatched.
            goSignup.putExtra("institution_bundle_id", parent.bundleItem.institution_bundle_id);
            goSignup.putExtra("bundle_name", parent.bundleItem.bundle_name);
            startActivityForResult(goSignup, 1);
        } else if (which_action == CCAVENUE_GATEWAY) {
            Intent goCC = new Intent(this, CCAvenueAct.class);
            goCC.putExtra("ccAvenueDetails", ccAvenueDetails);
            goCC.putExtra("payment_id", payment_id);
            startActivityForResult(goCC, 1);
        } else if (which_action == 136) {
            Intent goIntent = new Intent();
            setResult(136, goIntent);
            finish();
        } else if (which_action == FINISH_ACTIVITY) {
            Intent goIntent = new Intent();
            setResult(RESULT_OK, goIntent);
            finish();
        }
    }

    /**
     * When parent.exitApp is set, the first press arms doubleBackPressedOnce and shows a toast,
     * and a second press within 2000 ms finishes with result 148. Presses at 0 and 1.5 s exit, but
     * a second press at 2.5 s only arms the flag again. Otherwise the panel slides right and the
     * toolbars end the activity through FINISH_ACTIVITY.
     */
    @Override
    public void callback_onBackClicked() {
        if (parent.exitApp) {
            if (doubleBackPressedOnce) {
                Intent goIntent = new Intent();
                setResult(148, goIntent);
                finish();
            } else {
                this.doubleBackPressedOnce = true;
                Toast.makeText(this, "Press back to exit", Toast.LENGTH_SHORT).show();
                mHandler.postDelayed(mRunnable, 2000);
            }

        } else {
            loaderShowBlock();
            ObjectAnimator oaData = animationUtil.oaHelper(parent.rlData, "translationX", 0, screenWidth, 350, 0, new AnticipateInterpolator());
            AnimatorSet asData = new AnimatorSet();
            asData.play(oaData);
            asData.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
                }
            });
            asData.start();
        }
    }

    /**
     * Only request code 1 is examined. RESULT_OK, 140, 141 and 142 all set isReturn so the next
     * onResume enters from the left; 142 also carries a returnJson extra whose cmd member picks
     * the follow-up call on the parent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1 && resultCode == RESULT_OK) {
            isReturn = true;
        } else if (requestCode == 1 && resultCode == 140) {
            isReturn = true;
        } else if (requestCode == 1 && resultCode == 141) {
            isReturn = true;
        } else if (requestCode == 1 && resultCode == 142) {
            isReturn = true;
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // data must be non-null and carry a returnJson string holding an object with a cmd
            // member, or these reads throw.
            JsonObject callbackObj = gson.fromJson(data.getStringExtra("returnJson"), JsonObject.class);
            String cmdReply = callbackObj.get("cmd").getAsString();
            if (cmdReply.equals("canStartTransactionReply")) {
                // The data member is turned back into a JSON string because
                // canStartTransactionReply takes text; disableHtmlEscaping keeps characters such
                // as < and = literal instead of unicode escapes.
                String getJson = gson.toJson(callbackObj.get("data"));
                // For institution id 87 the transaction is not started: a message is shown in
                // wvDetails through a JavaScript call, and the method returns before
                // super.onActivityResult.
                if(sharedPrefs.getInstitutionId() == 87){
                    wvDetails.loadUrl("javascript:sysMsg.showSysTrayMsg(\"Please setup your payment gateway\", \"Contact us about setting up account to automatically link to your payment gateway such PayTM or Instamojo\");");
                    return;
                }else {
                    parent.canStartTransactionReply(getJson);
                }
            } else if (cmdReply.equals("showBookingSuccess")) {
                // Expects data and freePreview members that Gson can read as ints.
                parent.showBookingSuccess(callbackObj.get("data").getAsInt(), callbackObj.get("freePreview").getAsInt());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
