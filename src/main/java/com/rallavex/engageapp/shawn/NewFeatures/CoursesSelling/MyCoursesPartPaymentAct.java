/*
 * Shows one course's instalments in a server page and routes a part's payment to the gateway
 * screen the institute uses. onCreate either loads an address the caller supplied or builds the
 * package page from payment_id and the stored credentials. The page then calls
 * canStartTransactionReply or showBookingSuccess from script; both hop to the UI thread, update
 * payment_id (and partId) and the details fields, then start an exit animation. The exit's target
 * is chosen by the stored gateway number. populatePage waits for resume and the entry animation
 * before revealing the content.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Anim.MyCoursesPartPaymentAnim;
import com.rallavex.engageapp.util.Constants;

import org.json.JSONObject;

/**
 * One purchased course with its instalments (parts), shown by the server's package page. The page
 * starts the payment of a pending part through canStartTransactionReply, whose details go to the
 * institute's payment gateway screen, or reports a booking settled without a gateway through
 * showBookingSuccess.
 */
public class MyCoursesPartPaymentAct extends MyCoursesPartPaymentAnim {

    public RelativeLayout rlData;
    WebView wvPackageDetail;
    /**
     * The gateway details of the part being paid, as the page sent them (also kept in the Anim's
     * per-gateway fields).
     */
    public String paymentDetails;
    /**
     * Filled only when the stored gateway is Razorpay.
     */
    public String razorPayDetails;
    /**
     * Stays -1 until a reply carries "part_id".
     */
    public int partId = -1;
    /**
     * Both come from the caller; when url is empty the package page address is built instead.
     */
    String url, getParams;
    boolean showToolbar = true;
    String toolbarTitle = "My Course";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_courses_part_payment);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvPackageDetail = (WebView) findViewById(R.id.wvPackageDetail);

        // Either a booking id (the app's own lists) or the page address the web page asked for
        // (AndroidConnAct "loadPackageDetail").
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // payment_id is inherited; it is 0 when the caller sends none.
            payment_id = extras.getInt("payment_id", 0);
            url = extras.getString("url");
            getParams = extras.getString("getParams", "");
            showToolbar = extras.getBoolean("showToolbar", true);
            // An empty or missing title keeps "My Course".
            if (extras.getString("toolbarTitle") != null && !extras.getString("toolbarTitle").equals("")) {
                toolbarTitle = extras.getString("toolbarTitle");
            }
        }

        initTopToolbar(this, showToolbar ? Toolbars.SIMPLE_TOOLBAR : Toolbars.NONE_GONE, toolbarTitle, Toolbars.BTM_NONE, R.array.mainNavBar);
        initWebView(wvPackageDetail, app.enableCache, true);
        wvPackageDetail.loadUrl(getWebviewUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        populatePage(true, false);
    }

    private String getWebviewUrl() {
        // Example: url ".../page.php" with getParams "id=3" gives ".../page.php?id=3"; with no
        // getParams the url is used as is; with no url the package page is built from payment_id,
        // the API key, the org id and the stored gateway number.
        if (url != null && !url.equals("")) {
            if (getParams != null && !getParams.equals("")) {
                return url + "?" + getParams;
            }
            return url;
        }
        return app.BASE_DOMAIN + "webviews/app/students/packagedetail.php?payment_id=" + payment_id +
                "&apikey=" + sharedPrefs.getApiKey() +
                "&ORGID=" + sharedPrefs.getOrgId() +
                "&paymentGatewayId=" + sharedPrefs.getPaymentGateway();
    }

    /**
     * Either flag can arrive first, and animateDataIn runs only once both are set.
     */
    public void populatePage(boolean isFromDataCallback, boolean isFromAnimCallback) {
        if (isFromDataCallback) isDataRecv = true;
        if (isFromAnimCallback) isAnimFinished = true;
        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }

    /**
     * The gateway's order details for a part as JSON (with "payment_id" and "part_id"). The
     * two-character string "" means there is nothing to pay.
     */
    @JavascriptInterface
    public void canStartTransactionReply(final String replyJSON) {
        // These checks run on the bridge thread; everything that changes fields or starts an exit
        // is posted to the UI thread.
        if (replyJSON == null || replyJSON.equals("\"\"")) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reply = new JSONObject(replyJSON);
                    // Missing keys keep the current values; malformed JSON keeps both and still
                    // goes on with the raw text.
                    payment_id = reply.optInt("payment_id", payment_id);
                    partId = reply.optInt("part_id", partId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Kept for every gateway, including a value that only gets the toast.
                paymentDetails = replyJSON;
                // Unlike DetailsPageAct, Razorpay has its own branch here.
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
                    Toast.makeText(MyCoursesPartPaymentAct.this, "This payment method is not available in the app", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The page reports the part settled without a gateway (e.g. by credits); the result screen
     * reads the booking back from the server.
     */
    @JavascriptInterface
    public void showBookingSuccess(final int paymentId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payment_id = paymentId;
                // Success is set directly, with payment_id taken from the page's argument rather
                // than from a reply.
                status = Constants.PAYMENT_SUCCESSFUL;
                animateActivityOut(TRANSACTION_SUCCESS);
            }
        });
    }
}
