/*
 * Reads the bundle id, name and two flags from the intent, builds the bundle's JSON details from
 * them, and sets up the toolbar, the web view and the bridge parent. It then requests the bundle's
 * full record and loads the purchase page from the callback, with the server's values when a
 * bundle arrived and the intent's values otherwise. A started transaction stores the raw reply in
 * the field for the saved gateway and runs the exit animation to that gateway's step. A
 * gateway-free booking records the payment id, status and preview flag first. populatePage joins
 * the data callback and the animation callback.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Interfaces.AndroidConnInterface;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.SupportItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim.PaymentInitAnim;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BundleItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BundlePkt;
import com.rallavex.engageapp.util.Constants;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checkout for one bundle. The server's purchase page runs in wvDetails and answers through
 * AndroidConnAct (finishActivityWithResult / openMiniCmd "goBackWithData"), which PaymentInitAnim
 * turns into canStartTransactionReply or showBookingSuccess here. The reply to a started
 * transaction is handed to the institute's payment gateway screen.
 */
public class PaymentInitAct extends PaymentInitAnim implements AndroidConnInterface {

    public RelativeLayout rlData;
    public BundleItem bundleItem;
    public JSONObject bundle_details_object;
    /**
     * Set only by canStartTransactionReply for the Razorpay gateway; the other gateways' replies
     * go into inherited fields.
     */
    public String razorPayDetails;
    public boolean exitApp;
    public boolean enrolledAsFreePreview;
    /**
     * Stays false until the purchase page has been requested, so onResume does not give the data
     * flag while the bundle request is still pending.
     */
    boolean isPageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_init);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvDetails = (WebView) findViewById(R.id.wvDetails);

        bundleItem = new BundleItem();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing id becomes 0 and a missing name an empty string; loadBundle replaces both
            // if the server returns a bundle.
            bundleItem.institution_bundle_id = extras.getInt("institution_bundle_id", 0);
            bundleItem.bundle_name = extras.getString("bundle_name", "");
            exitApp = extras.getBoolean("exitApp", false);
            enrolledAsFreePreview = extras.getBoolean("enrolledAsFreePreview", false);
        } else {
            // With no extras there is no bundle to buy, so onCreate returns before the toolbar,
            // web view and bridge are set up.
            bundleError();
            return;
        }
        // Built from the intent values first, so bundle_details_object is already filled if
        // loadBundle's request fails.
        bundle_details_object = getBundleDetails(bundleItem);

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, bundleItem.bundle_name, Toolbars.BTM_NONE, R.array.mainNavBar);
        initWebView(wvDetails, app.enableCache, true);
        // Registered before the first page load, so the purchase page's replies can reach this
        // activity.
        setAndroidParent(this, wvDetails);
        loadBundle();
    }

    @Override
    protected void onResume() {
        // super.onResume clears both populatePage flags, so the data flag is given again here.
        super.onResume();
        if (isPageLoaded) {
            populatePage(true, false);
        }
    }

    /**
     * The bundle's own record gives the name and price shown by the gateways; the purchase page is
     * loaded either way, since it reads the bundle from the server itself.
     */
    private void loadBundle() {
        apiService.getOrgBundles(bundleItem.institution_bundle_id).enqueue(new Callback<BundlePkt>() {
            @Override
            public void onResponse(Call<BundlePkt> call, Response<BundlePkt> response) {
                // An unsuccessful status, an empty body or a body without a bundle keeps the
                // intent values and skips the title update.
                if (response.isSuccessful() && response.body() != null && response.body().bundle != null) {
                    // The whole item is replaced by the server's, so any field the server leaves
                    // out is lost, not merged.
                    bundleItem = response.body().bundle;
                    bundle_details_object = getBundleDetails(bundleItem);
                    tvToolbarName.setText(bundleItem.bundle_name);
                }
                showPurchasePage();
            }

            @Override
            public void onFailure(Call<BundlePkt> call, Throwable t) {
                // A network failure is reported but still shows the page, with details built from
                // the intent values.
                connFailure(t.getMessage());
                showPurchasePage();
            }
        });
    }

    private void showPurchasePage() {
        loadUrl(getWebviewUrl());
        // Set before populatePage, so every later onResume gives the data flag again.
        isPageLoaded = true;
        populatePage(true, false);
    }

    /**
     * The bundle as the gateways read it ("name" is the payment description).
     */
    private JSONObject getBundleDetails(BundleItem bundle) {
        JSONObject details = new JSONObject();
        try {
            // A put that throws is only logged; the keys added before it stay, and the object is
            // returned either way.
            details.put("name", bundle.bundle_name);
            details.put("institution_bundle_id", bundle.institution_bundle_id);
            details.put("bundle_id", bundle.bundle_id);
            details.put("cost", bundle.cost);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return details;
    }

    private String getWebviewUrl() {
        // The support settings are read here only for the credit and promo flags of the query.
        SupportItem supportItem = sharedPrefs.getSupportItem();
        // Example: for bundle 12 with a free preview the query begins
        // institution_bundle_id=12&enrolledAsFreePreview=1. The gateway id is the same saved value
        // that canStartTransactionReply later switches on.
        return app.BASE_DOMAIN + "webviews/app/students/purchasepackage.php?institution_bundle_id=" + bundleItem.institution_bundle_id +
                "&enrolledAsFreePreview=" + (enrolledAsFreePreview ? 1 : 0) +
                "&apikey=" + sharedPrefs.getApiKey() +
                "&ORGID=" + sharedPrefs.getOrgId() +
                "&paymentGatewayId=" + sharedPrefs.getPaymentGateway() +
                "&isCreditsEnabled=" + supportItem.enableCreditSystem +
                "&isPromoEnabled=" + supportItem.promoCodeEnabled +
                "&flavor_url=" + app.FLAVOR_BASE_URL;
    }

    @Override
    public void loadUrl(String url) {
        wvDetails.loadUrl(url);
    }

    /**
     * The page's answer to a purchase: the gateway's order details as JSON (with the booking's
     * "payment_id"). The two-character string "" means there is nothing to pay. The details go to
     * the gateway the institute uses; the payment itself is made and confirmed there.
     */
    public void canStartTransactionReply(String replyJSON) {
        // A null reply also returns here; neither case changes payment_id or opens a gateway.
        if (replyJSON == null || replyJSON.equals("\"\"")) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(replyJSON);
            // Keeps the current payment_id when the key is absent. A reply that does not parse is
            // logged, and the raw string is still handed to the gateway below.
            payment_id = reply.optInt("payment_id", payment_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The saved gateway decides the target, not anything in the reply. The stored value is the
        // raw reply string, not the parsed object.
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
        } else if (gateway == Constants.RAZORPAY_GATEWAY) {
            razorPayDetails = replyJSON;
            animateActivityOut(RAZORPAY_GATEWAY);
        } else {
            // An unknown gateway only shows a toast; the screen stays open, with payment_id
            // keeping the value just read.
            Toast.makeText(this, "This payment method is not available in the app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The page reports a booking that needed no gateway (e.g. a free preview enrolment or one paid
     * in full by credits); the result screen reads the booking back from the server.
     */
    public void showBookingSuccess(int paymentId, int freePreview) {
        // The three inherited fields are set before animateActivityOut, so they are already in
        // place when its TRANSACTION_SUCCESS step runs.
        payment_id = paymentId;
        status = Constants.PAYMENT_SUCCESSFUL;
        this.freePreview = freePreview;
        animateActivityOut(TRANSACTION_SUCCESS);
    }

    /**
     * Either flag can arrive first, and animateDataIn runs only once both are set.
     */
    public void populatePage(boolean isFromDataCallback, boolean isFromAnimCallback) {
        // Example: data arrives first as (true, false) and nothing shows; the animation's (false,
        // true) then finds both flags set and calls animateDataIn.
        if (isFromDataCallback) isDataRecv = true;
        if (isFromAnimCallback) isAnimFinished = true;
        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }
}
