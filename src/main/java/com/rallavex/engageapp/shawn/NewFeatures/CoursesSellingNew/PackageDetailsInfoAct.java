/*
 * Loads one course bundle by the id given in the intent and shows its name, description, banner
 * and HTML overview. onCreate reads the extras, sets up the toolbar and the web view, then starts
 * loadBundle. That callback replaces bundleItem with the server's copy, fills the views, and
 * reports data arrival to populatePage. populatePage joins this data signal with the entry
 * animation's signal and runs animateDataIn when both have come. The two @JavascriptInterface
 * methods are called off the UI thread, so they post to it before setting payment fields kept
 * outside this class and switching screen.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim.PackageDetailsInfoAnim;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BundleItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BundlePkt;
import com.rallavex.engageapp.util.Constants;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Details of one course bundle when the institute has blocked buying in the app: its picture,
 * name, description and overview (in wvDetails), with no buy action. A page shown in wvDetails,
 * or a web screen returning "canStartTransactionReply" / "showBookingSuccess", can still hand a
 * transaction to the institute's payment gateway screen through the two methods below.
 */
public class PackageDetailsInfoAct extends PackageDetailsInfoAnim {

    public RelativeLayout rlData;
    public BundleItem bundleItem;
    public boolean exitApp;
    ImageView ivBanner;
    TextView tvCourseName, tvDesc;
    /**
     * Set when the bundle request has answered, whether it succeeded or not. onResume checks it so
     * that a return to the screen restores the data flag only after data has actually come.
     */
    boolean isPageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details_info);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvDetails = (WebView) findViewById(R.id.wvDetails);
        ivBanner = (ImageView) findViewById(R.id.ivBanner);
        tvCourseName = (TextView) findViewById(R.id.tvCourseName);
        tvDesc = (TextView) findViewById(R.id.tvDesc);

        bundleItem = new BundleItem();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys fall back to id 0 and an empty name. The name only titles the toolbar
            // until the server's bundle arrives.
            bundleItem.institution_bundle_id = extras.getInt("institution_bundle_id", 0);
            bundleItem.bundle_name = extras.getString("bundle_name", "");
            exitApp = extras.getBoolean("exitApp", false);
        } else {
            // Without extras there is no id to load, so setup stops here after bundleError.
            bundleError();
            return;
        }

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, bundleItem.bundle_name, Toolbars.BTM_NONE, R.array.mainNavBar);
        initWebView(wvDetails, app.enableCache, true);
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

    private void loadBundle() {
        // The bundle is requested by institution_bundle_id alone.
        apiService.getOrgBundles(bundleItem.institution_bundle_id).enqueue(new Callback<BundlePkt>() {
            @Override
            public void onResponse(Call<BundlePkt> call, Response<BundlePkt> response) {
                // The answer may come after the activity is destroyed; its views are then left
                // untouched.
                if (isDestroyed())
                    return;
                if (response.isSuccessful() && response.body() != null && response.body().bundle != null) {
                    BundleItem bundle = response.body().bundle;
                    // When the server leaves the id as 0 or the name as null, the intent's values
                    // fill them in, so the toolbar still has a name.
                    if (bundle.institution_bundle_id == 0) {
                        bundle.institution_bundle_id = bundleItem.institution_bundle_id;
                    }
                    if (bundle.bundle_name == null) {
                        bundle.bundle_name = bundleItem.bundle_name;
                    }
                    bundleItem = bundle;
                    // package_id takes bundle_id as a string. This is not the
                    // institution_bundle_id used for the request.
                    package_id = String.valueOf(bundleItem.bundle_id);
                    showBundle();
                } else {
                    Toast.makeText(PackageDetailsInfoAct.this, "The course details could not be loaded, please try again", Toast.LENGTH_LONG).show();
                }
                // Set and reported on both outcomes, so the page does not keep waiting for data
                // after a failed load.
                isPageLoaded = true;
                populatePage(true, false);
            }

            @Override
            public void onFailure(Call<BundlePkt> call, Throwable t) {
                connFailure(t.getMessage());
                isPageLoaded = true;
                populatePage(true, false);
            }
        });
    }

    private void showBundle() {
        tvToolbarName.setText(bundleItem.bundle_name);
        tvCourseName.setText(bundleItem.bundle_name);
        tvDesc.setText(bundleItem.bundle_description);
        Glide.with(this).load(bundleItem.img_url).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.error_download).into(ivBanner);
        // A null overview loads as an empty page. With a null base URL, relative links in the
        // overview have no base to resolve against.
        wvDetails.loadDataWithBaseURL(null, bundleItem.bundle_overview == null ? "" : bundleItem.bundle_overview, "text/html", "UTF-8", null);
    }

    /**
     * The gateway's order details as JSON (with the booking's "payment_id"). The two-character
     * string "" means there is nothing to pay. The details go to the gateway the institute uses.
     */
    @JavascriptInterface
    public void canStartTransactionReply(final String replyJSON) {
        // A null reply is ignored in the same way.
        if (replyJSON == null || replyJSON.equals("\"\"")) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // optInt keeps the current payment_id when the key is missing or not a number.
                    // Malformed JSON is caught and printed, and the reply still goes on to the
                    // gateway below.
                    payment_id = new JSONObject(replyJSON).optInt("payment_id", payment_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The whole reply, not only the id, is stored in the field for the configured
                // gateway before its screen is opened.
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
                    Toast.makeText(PackageDetailsInfoAct.this, "This payment method is not available in the app", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * A booking settled without a gateway (e.g. a free preview enrolment); the result screen reads
     * the booking back from the server.
     */
    @JavascriptInterface
    public void showBookingSuccess(final int paymentId, final int freePreview) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three fields are set before animateActivityOut with TRANSACTION_SUCCESS.
                payment_id = paymentId;
                status = Constants.PAYMENT_SUCCESSFUL;
                PackageDetailsInfoAct.this.freePreview = freePreview;
                animateActivityOut(TRANSACTION_SUCCESS);
            }
        });
    }

    /**
     * Either flag can arrive first, and animateDataIn runs only once both are set.
     */
    public void populatePage(boolean isFromDataCallback, boolean isFromAnimCallback) {
        if (isFromDataCallback) isDataRecv = true;
        if (isFromAnimCallback) isAnimFinished = true;
        // The flags are never cleared in this method, so each later call after both are set runs
        // animateDataIn again, as happens through onResume.
        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }
}
