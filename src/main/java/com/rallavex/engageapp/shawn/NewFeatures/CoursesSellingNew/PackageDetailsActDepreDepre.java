/*
 * Shows the chosen bundle's name from the launching intent and forwards gateway replies and
 * booking results out of the screen. onCreate copies the intent extras into bundleItem, then sets
 * up the toolbar and wvDetails. This activity fetches nothing, so each onResume reports the data
 * side as ready and the entry animation finishes. canStartTransactionReply and showBookingSuccess
 * write the payment fields that animateActivityOut needs and then leave with the matching screen
 * code.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim.PackageDetailsAnimDepre;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BundleItem;
import com.rallavex.engageapp.util.Constants;

import org.json.JSONObject;

/**
 * Deprecated package details screen, kept for its Anim; nothing starts it (PackageDetailAct and
 * PackageDetailsInfoAct replace it). It shows the bundle's name and passes a transaction reply on
 * to the institute's payment gateway screen.
 */
public class PackageDetailsActDepreDepre extends PackageDetailsAnimDepre {

    public RelativeLayout rlData;
    public BundleItem bundleItem;
    public boolean exitApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details_info);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvDetails = (WebView) findViewById(R.id.wvDetails);

        // A fresh item holds only the id and name from the intent, which default to 0 and "" when
        // absent.
        bundleItem = new BundleItem();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bundleItem.institution_bundle_id = extras.getInt("institution_bundle_id", 0);
            bundleItem.bundle_name = extras.getString("bundle_name", "");
            exitApp = extras.getBoolean("exitApp", false);
        } else {
            // Without extras the method returns before the name, toolbar and web view are set up.
            bundleError();
            return;
        }
        ((TextView) findViewById(R.id.tvCourseName)).setText(bundleItem.bundle_name);

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, bundleItem.bundle_name, Toolbars.BTM_NONE, R.array.mainNavBar);
        initWebView(wvDetails, app.enableCache, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The details came with the intent, so the data flag is always given here.
        populatePage(true, false);
    }

    public void canStartTransactionReply(String replyJSON) {
        // Stops on null or on the JSON empty string, whose two characters are a pair of double
        // quotes, so there is nothing to pay.
        if (replyJSON == null || replyJSON.equals("\"\"")) {
            return;
        }
        try {
            // optInt keeps the current payment_id when the key is absent; a parse error is only
            // printed, and the reply is still routed below.
            payment_id = new JSONObject(replyJSON).optInt("payment_id", payment_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The institute's gateway setting picks which field gets the raw reply and which code goes
        // to animateActivityOut; any other value shows a toast and the screen stays.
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
            Toast.makeText(this, "This payment method is not available in the app", Toast.LENGTH_LONG).show();
        }
    }

    public void showBookingSuccess(int paymentId, int freePreview) {
        payment_id = paymentId;
        // All three fields are set before animateActivityOut so it can read them.
        status = Constants.PAYMENT_SUCCESSFUL;
        this.freePreview = freePreview;
        animateActivityOut(TRANSACTION_SUCCESS);
    }

    /**
     * Either flag can arrive first, and animateDataIn runs only once both are set.
     */
    public void populatePage(boolean isFromDataCallback, boolean isFromAnimCallback) {
        if (isFromDataCallback) isDataRecv = true;
        if (isFromAnimCallback) isAnimFinished = true;
        // For example, a data call (true, false) only sets isDataRecv; a later anim call (false,
        // true) completes the pair and runs animateDataIn. This method never clears the flags.
        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }
}
