/*
 * Shows one package's details from a server page and offers the purchase from two sides. The Buy
 * button reaches clickCallback, which leaves for sign-up or the next screen. The page's own script
 * may instead call canStartTransactionReply or showBookingSuccess; these move to the UI thread,
 * store the order details or booking id in fields inherited from DetailsPageActAnim, and start the
 * matching exit animation. populatePage reveals the content and sets the Buy button's visibility
 * only after both resume and the entry animation have reported in.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Anim.DetailsPageActAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.util.Constants;

import org.json.JSONObject;

/**
 * Package details of the old browse flow, shown by the server's page in wvDetails, with a Buy
 * button that goes on to registration (or sign-up for a visitor). The page can also start a
 * transaction itself through canStartTransactionReply / showBookingSuccess, as the registration
 * page does; the details go to the institute's payment gateway screen.
 */
public class DetailsPageAct extends DetailsPageActAnim implements ClickCallback {

    /**
     * The type passed to the click animator and matched in clickCallback.
     */
    private static final int CLICK_BUY = 1;

    /**
     * Cleared when a child page cancels the purchase (result 141) and set again when it completes
     * (140).
     */
    public static boolean canPurchasePackage = true;

    public RelativeLayout rlData;
    Button btnBuy;
    /**
     * Falls back to the signed-in user's institution when the caller sends none.
     */
    int inst_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_page);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvDetails = (WebView) findViewById(R.id.wvDetails);
        btnBuy = (Button) findViewById(R.id.btnBuy);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra's key is "packages_id"; a missing one leaves an empty id that is still
            // sent to the page.
            package_id = extras.getString("packages_id", "");
            inst_id = extras.getInt("inst_id", sharedPrefs.getInstitutionId());
        } else {
            package_id = "";
            inst_id = sharedPrefs.getInstitutionId();
        }

        initTopToolbar(this, Toolbars.NONE_GONE, "Package Details", Toolbars.BTM_NONE, R.array.mainNavBar);
        initWebView(wvDetails, app.enableCache, true);
        btnBuy.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, CLICK_BUY, btnBuy, 0.85f));
        wvDetails.loadUrl(getWebviewUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        populatePage(true, false);
    }

    private String getWebviewUrl() {
        // Example: package_id "12" and inst_id 7 give "packagedetails.php?package_id=12&inst_id=7"
        // after the base domain's webviews path.
        return app.BASE_DOMAIN + "webviews/app/packagedetails.php?package_id=" + package_id + "&inst_id=" + inst_id;
    }

    /**
     * Either flag can arrive first, and animateDataIn runs only once both are set.
     */
    public void populatePage(boolean isFromDataCallback, boolean isFromAnimCallback) {
        if (isFromDataCallback) isDataRecv = true;
        if (isFromAnimCallback) isAnimFinished = true;
        if (isDataRecv && isAnimFinished) {
            // Visibility follows the flag's value at reveal time, so a change while this screen is
            // shown appears only on the next reveal.
            btnBuy.setVisibility(canPurchasePackage ? View.VISIBLE : View.GONE);
            animateDataIn();
        }
    }

    @Override
    public void clickCallback(int type) {
        // Taps the helper reports as a repeat on this button's id are dropped before any exit
        // starts.
        if (StaticHelperFunctions.isDoubleClick(btnBuy.getId())) {
            return;
        }
        if (type == CLICK_BUY) {
            // A visitor signs up first where the institute allows it; otherwise the registration
            // page registers (or asks to sign in) before payment.
            if (!sharedPrefs.isLoggedIn() && sharedPrefs.getSupportItem().enable_signup == 1) {
                animateActivityOut(SIGN_UP_USER);
            } else {
                animateActivityOut(NEXT_ACTIVITY);
            }
        }
    }

    /**
     * The gateway's order details as JSON (with the booking's "payment_id"). The two-character
     * string "" means there is nothing to pay.
     */
    @JavascriptInterface
    public void canStartTransactionReply(final String replyJSON) {
        // JavaScript-interface calls arrive on a WebView background thread, hence the hop to the
        // UI thread below; these checks run before it.
        if (replyJSON == null || replyJSON.equals("\"\"")) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Malformed JSON keeps the earlier payment_id and still goes on with the raw
                    // text as the gateway details.
                    payment_id = new JSONObject(replyJSON).optInt("payment_id", payment_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The gateway comes from the stored settings, not from the reply; only Paytm,
                // Instamojo and CCAvenue have a screen here, and any other value gets the toast
                // while the user stays.
                int gateway = sharedPrefs.getPaymentGateway();
                if (gateway == Constants.PAYTM_GATEWAY) {
                    paytmDetails = replyJSON;
                    animateActivityOut(PAYTM_GATEWAY);
                } else if (gateway == Constants.INSTAMOJO_GATEWAY) {
                    instaMojoDetails = replyJSON;
                    animateActivityOut(INSTAMOJO_GATEWAY);
                } else if (gateway == Constants.CCAVENUE_GATEWAY) {
                    ccAvenueDetails = replyJSON;
                    animateActivityOut(CCAVENUE_GATEWAY);
                } else {
                    Toast.makeText(DetailsPageAct.this, "This payment method is not available in the app", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The page reports a booking settled without a gateway; the result screen reads the booking
     * back from the server.
     */
    @JavascriptInterface
    public void showBookingSuccess(final int paymentId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payment_id = paymentId;
                // Unlike the gateway paths, this one sets success itself before leaving.
                status = Constants.PAYMENT_SUCCESSFUL;
                animateActivityOut(TRANSACTION_SUCCESS);
            }
        });
    }
}
