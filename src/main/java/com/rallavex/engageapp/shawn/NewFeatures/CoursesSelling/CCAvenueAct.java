/*
 * Runs a CCAvenue checkout in a WebView for order details that the calling screen passes as a JSON
 * extra. onCreate parses those details and installs a page watcher, then, if the details parsed,
 * asks the portal for the order's RSA key. The key's answer feeds openPaymentPage, which builds
 * the encrypted form and posts it to the WebView. A failed request, a bad key or an encryption
 * error all end in paymentNotStarted, while reaching a return address or confirming Back leaves
 * for the result screen. The isFinished flag is shared by those exits so that only the first one
 * runs.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Anim.CCAvenueAnim;
import com.rallavex.engageapp.shawn.retrofit_interfaces.PaymentGateway;
import com.rallavex.engageapp.util.Constants;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * CCAvenue web checkout. The order's amount is encrypted with the RSA key the institute's portal
 * issues for the order (GetRSA.php), and CCAvenue's payment page is opened in the WebView with it.
 * Nothing is decided here: when CCAvenue sends the user back to the order's redirect or cancel
 * address, the result screen reads the booking's status from the server.
 */
public class CCAvenueAct extends CCAvenueAnim {

    /**
     * Form target used only when the details carry no "transaction_url".
     */
    private static final String TRANSACTION_URL = "https://secure.ccavenue.com/transaction/initTrans";

    public RelativeLayout rlData;
    /**
     * Starts from the "payment_id" extra (0 if absent) and is replaced by the details' own
     * "payment_id" when they have one.
     */
    public int payment_id;
    /**
     * No path in this class sets anything but pending; the outcome is never taken from the page.
     */
    public int status = Constants.PAYMENT_PENDING;
    /**
     * Stays -1 when the caller sends no "part_id" extra.
     */
    public int part_id = -1;
    WebView wvCCAvenue;
    /**
     * Null when the extra is missing or is not a JSON object, which makes onCreate close the
     * screen before any request.
     */
    JSONObject ccAvenueDetails;
    /**
     * An empty address turns its check off, because every URL starts with the empty string.
     */
    String redirectUrl = "", cancelUrl = "";
    /**
     * Set by the first exit, so later page loads, Back or a late failure cannot start a second
     * exit animation.
     */
    boolean isFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccavenue);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvCCAvenue = (WebView) findViewById(R.id.wvCCAvenue);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            payment_id = extras.getInt("payment_id", 0);
            part_id = extras.getInt("part_id", -1);
            try {
                // A missing extra yields "", which JSONObject rejects, so it lands in the catch
                // and ccAvenueDetails ends up null.
                ccAvenueDetails = new JSONObject(extras.getString("ccAvenueDetails", ""));
                payment_id = ccAvenueDetails.optInt("payment_id", payment_id);
                redirectUrl = ccAvenueDetails.optString("redirect_url", "");
                cancelUrl = ccAvenueDetails.optString("cancel_url", "");
            } catch (Exception e) {
                ccAvenueDetails = null;
            }
        }

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Payment", Toolbars.BTM_NONE, R.array.mainNavBar);
        initWebView(wvCCAvenue, false, true);
        wvCCAvenue.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // CCAvenue has finished with the order once it sends the user back to the
                // institute's redirect (paid or failed) or cancel address.
                if (!isFinished && ((!redirectUrl.equals("") && url.startsWith(redirectUrl)) || (!cancelUrl.equals("") && url.startsWith(cancelUrl)))) {
                    // Example: a load of the redirect address followed by a query string matches
                    // by prefix; the flag then stops the return page's further loads from exiting
                    // again.
                    isFinished = true;
                    status = Constants.PAYMENT_PENDING;
                    animateActivityOut(TRANSACTION_RESULT);
                }
            }
        });

        // Checked after the toolbar and WebView are set up; the return keeps getRSAKey from
        // reading null details.
        if (ccAvenueDetails == null) {
            Toast.makeText(this, "The payment details are missing, please try again", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The request is asynchronous; nothing loads in the WebView until its answer arrives.
        getRSAKey();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume after the entry animation calls animateDataIn again, since both flags only
        // ever turn true.
        populatePage(true, false);
    }

    /**
     * The portal scripts sit under the site's root, not under the API's base URL.
     */
    private void getRSAKey() {
        // Built per request with no converter factory, so the answer comes back as a raw
        // ResponseBody to be read as text.
        PaymentGateway paymentGateway = new Retrofit.Builder()
                .baseUrl(app.ROOT_DOMAIN + "/")
                // answers reach the screen on the main thread
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(PaymentGateway.class);
        // Arguments go in the order PaymentGateway.getRSAKey declares them; the billing country
        // falls back to "India" when the details have none.
        paymentGateway.getRSAKey(app.PORTAL_NAME,
                ccAvenueDetails.optString("access_code", ""),
                ccAvenueDetails.optString("order_id", ""),
                sharedPrefs.getName(),
                sharedPrefs.getUserContact(),
                sharedPrefs.getUserEmail(),
                ccAvenueDetails.optString("billing_country", "India")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx answer or an empty body is turned into an exception, so it takes
                    // the same path as a key that fails to decode.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new Exception("no key");
                    }
                    // Exceptions from openPaymentPage (bad Base64, wrong key format, encryption)
                    // also reach the catch below.
                    openPaymentPage(response.body().string().trim());
                } catch (Exception e) {
                    paymentNotStarted();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // connFailure reports the network error; the screen then closes back to the
                // checkout as well.
                connFailure(t.getMessage());
                paymentNotStarted();
            }
        });
    }

    private void openPaymentPage(String rsaKey) throws Exception {
        // Example: amount "1500.00" with no currency gives "amount=1500.00&currency=INR"; a
        // missing amount gives "amount=" and is still sent.
        String plain = "amount=" + ccAvenueDetails.optString("amount", "") + "&currency=" + ccAvenueDetails.optString("currency", "INR");
        // The key text must be Base64 of an X.509 SubjectPublicKeyInfo; any decode or spec error
        // throws back to onResponse.
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
        // PKCS#1 v1.5 padding caps the plaintext at the key's byte length minus 11, e.g. 245 bytes
        // for a 2048-bit key, well above this short string.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // NO_WRAP keeps the Base64 on one line, so no newline ends up inside the form value.
        String encVal = Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);

        // Each value is percent-encoded for the form body; enc_val needs it too, since its '+',
        // '/' and '=' would otherwise be misread.
        String postData = "access_code=" + URLEncoder.encode(ccAvenueDetails.optString("access_code", ""), "UTF-8") +
                "&merchant_id=" + URLEncoder.encode(ccAvenueDetails.optString("merchant_id", ""), "UTF-8") +
                "&order_id=" + URLEncoder.encode(ccAvenueDetails.optString("order_id", ""), "UTF-8") +
                "&redirect_url=" + URLEncoder.encode(redirectUrl, "UTF-8") +
                "&cancel_url=" + URLEncoder.encode(cancelUrl, "UTF-8") +
                "&enc_val=" + URLEncoder.encode(encVal, "UTF-8");
        // postUrl sends postData as the POST body; the details may name another transaction
        // address.
        wvCCAvenue.postUrl(ccAvenueDetails.optString("transaction_url", TRANSACTION_URL), postData.getBytes("UTF-8"));
    }

    /**
     * No payment page could be opened, so nothing was paid: back to the checkout.
     */
    private void paymentNotStarted() {
        Toast.makeText(this, "Could not start the payment, please try again", Toast.LENGTH_LONG).show();
        // Marking the screen finished first means a Back press during the exit animation closes
        // without the cancel dialog.
        isFinished = true;
        animateActivityOut(FINISH_ACTIVITY);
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
     * Back asks before leaving CCAvenue's page; leaving goes to the result screen, which shows
     * what the server has for the booking.
     */
    public void show_alert() {
        // Once an exit has started, Back closes straight away instead of asking.
        if (isFinished) {
            animateActivityOut(FINISH_ACTIVITY);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("Do you want to cancel this transaction?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Set before leaving, so a return-address load arriving meanwhile does not
                        // start a second exit.
                        isFinished = true;
                        status = Constants.PAYMENT_PENDING;
                        animateActivityOut(TRANSACTION_RESULT);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // "No" keeps the user on CCAvenue's page.
                        dialog.cancel();
                    }
                })
                .show();
    }
}
