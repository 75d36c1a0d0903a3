/*
 * Reads the checkout flags and the gateway JSON from the intent, then either loads the payment
 * page or closes at once when the JSON or its "longurl" is missing. A WebViewClient checks every
 * page start against the redirect address; the first match sets isFinished and passes the query's
 * payment ids to checkPaymentStatus. Every outcome, whether checked, unchecked or left by back,
 * goes through showResult. Its toolbar animation ends in callback_from_toolbar, which opens the
 * result screen with the stored status.
 */
package com.rallavex.engageapp.shawn.NewFeatures.InstaMojo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.TransactionResultAct;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.rallavex.engageapp.util.Constants;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instamojo web checkout: the payment request's page ("longurl" of instaMojoDetails) runs in the
 * WebView. When Instamojo sends the user back to the request's redirect address with its payment
 * id, the server is asked to check that payment with Instamojo (instamojo/status); only its answer
 * counts as paid. The result screen then shows the booking as the server has it.
 */
public class InstaMojoAct extends BaseActivity implements ToolbarCallback {

    /**
     * Step code that is given to animateToolbars and comes back through callback_from_toolbar. It
     * is used for every result, including pending ones.
     */
    private static final int TRANSACTION_SUCCESS = 101;

    public RelativeLayout rlData;
    WebView wvInstaMojo;
    JSONObject instaMojoDetails;
    String redirectUrl = "";
    int payment_id;
    /**
     * Stays pending unless the server check answers successfully.
     */
    int status = Constants.PAYMENT_PENDING;
    int isPartPayment;
    /**
     * Defaults to -1 and is passed to the result screen unchanged.
     */
    int part_id = -1;
    boolean isFromBuyFlow;
    boolean isFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_mojo);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvInstaMojo = (WebView) findViewById(R.id.wvInstaMojo);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isFromBuyFlow = extras.getBoolean("isFromBuyFlow", false);
            isPartPayment = extras.getInt("isPartPayment", 0);
            part_id = extras.getInt("part_id", -1);
            try {
                // A missing extra gives an empty string, which does not parse as JSON, so
                // instaMojoDetails becomes null and the check below closes the screen.
                instaMojoDetails = new JSONObject(extras.getString("instaMojoDetails", ""));
                payment_id = instaMojoDetails.optInt("payment_id", 0);
                // Without a redirect address the client never matches, so only back can end the
                // payment.
                redirectUrl = instaMojoDetails.optString("redirect_url", "");
            } catch (Exception e) {
                instaMojoDetails = null;
            }
        }

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Payment", Toolbars.BTM_NONE, R.array.mainNavBar);
        initWebView(wvInstaMojo, false, true);
        wvInstaMojo.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // startsWith matches the redirect address with its query string added. isFinished
                // makes the check run once, even if the redirect page starts loading again.
                if (!isFinished && !redirectUrl.equals("") && url.startsWith(redirectUrl)) {
                    isFinished = true;
                    Uri uri = Uri.parse(url);
                    // getQueryParameter gives null for an absent key; a null payment id is then
                    // shown as pending without asking the server.
                    checkPaymentStatus(uri.getQueryParameter("payment_id"), uri.getQueryParameter("payment_request_id"));
                }
            }
        });

        // Checked after the client is set up. When there is nothing to load, the caller gets
        // RESULT_OK with an empty intent, as with FINISH_ACTIVITY.
        if (instaMojoDetails == null || instaMojoDetails.optString("longurl", "").equals("")) {
            Toast.makeText(this, "The payment details are missing, please try again", Toast.LENGTH_LONG).show();
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }
        wvInstaMojo.loadUrl(instaMojoDetails.optString("longurl"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the activity transition so only the toolbar animation plays; its LOAD_PAGE step
        // hides the loader in callback_from_toolbar.
        overridePendingTransition(0, 0);
        animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_IN, Toolbars.BTM_NONE, LOAD_PAGE, 0);
    }

    /**
     * A payment without an Instamojo payment id (the user left the page) is not checked.
     */
    private void checkPaymentStatus(String imPaymentId, String imPaymentRequestId) {
        if (imPaymentId == null || imPaymentId.equals("")) {
            showResult(Constants.PAYMENT_PENDING);
            return;
        }
        // Blocks the screen until the server answers; both callbacks hide the loader before
        // showing the result.
        loaderShowBlock(true, false, "Please wait while we confirm your payment...");
        apiService.checkPaymentStatus(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), imPaymentId,
                imPaymentRequestId == null ? "" : imPaymentRequestId).enqueue(new Callback<BasePacket>() {
            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
                loaderHideNonAnim();
                // Only the HTTP status decides: a successful response counts as paid, anything
                // else as pending. The body is not read.
                showResult(response.isSuccessful() ? Constants.PAYMENT_SUCCESSFUL : Constants.PAYMENT_PENDING);
            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {
                loaderHideNonAnim();
                connFailure(t.getMessage());
                showResult(Constants.PAYMENT_PENDING);
            }
        });
    }

    private void showResult(int paymentStatus) {
        // Stored before the animation so that callback_from_toolbar puts the right value into the
        // result screen's extras.
        status = paymentStatus;
        animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_LEFT_OUT, Toolbars.BTM_NONE, TRANSACTION_SUCCESS, 0);
    }

    @Override
    public void callback_from_toolbar(int type) {
        if (type == LOAD_PAGE) {
            loaderHide();
        } else if (type == TRANSACTION_SUCCESS) {
            Intent intent = new Intent(this, TransactionResultAct.class);
            intent.putExtra("payment_id", payment_id);
            intent.putExtra("status", status);
            intent.putExtra("part_id", part_id);
            intent.putExtra("isFromBuyFlow", isFromBuyFlow);
            // The extra is added only when the value is 1; for any other value the result screen
            // gets no isPartPayment extra.
            if (isPartPayment == 1)
                intent.putExtra("isPartPayment", isPartPayment);
            startActivityForResult(intent, 1);
        } else if (type == FINISH_ACTIVITY) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Leaving Instamojo's page goes to the result screen, as on the other gateway screens; once
     * the payment is over, back just closes this screen.
     */
    @Override
    public void callback_onBackClicked() {
        // isFinished is also true while the server check is running, so back at that time closes
        // the screen without waiting for the result.
        if (isFinished) {
            animateToolbars(Toolbars.KEEP_TOOLBAR_FLY_RIGHT_OUT, Toolbars.BTM_NONE, FINISH_ACTIVITY, 0);
        } else {
            isFinished = true;
            showResult(Constants.PAYMENT_PENDING);
        }
    }
}
