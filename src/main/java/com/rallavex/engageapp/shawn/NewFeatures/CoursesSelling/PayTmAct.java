/*
 * Takes a JSON string of payment parameters from the launching intent, copies its fields into a
 * parameter map and starts a transaction through PaytmPGService, on the staging service when the
 * App's isDebug flag is set and on production otherwise. When the SDK returns a response bundle,
 * its keys are copied into a JSON object and posted to the server with the stored API key and org
 * id. The server's reply sets the inherited payment_id, status and part_id before the screen
 * leaves through animateActivityOut. Every SDK error, cancel or network callback also leaves
 * through animateActivityOut, after a toast or message. initViews runs only after
 * onStartTransaction returns, so tvMessage is bound after the SDK is launched but before any
 * asynchronous callback can use it.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Anim.PayTmActAnim;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.PaytmTransactionResponse;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.PaytmTransactionResponsePkt;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayTmAct extends PayTmActAnim {
    /**
     * Parsed form of the details string; replaced on each onStartTransaction call.
     */
    JSONObject paytmDetails;
    TextView tvMessage;
    /**
     * Parameters handed to PaytmOrder, rebuilt from scratch on each onStartTransaction call.
     */
    Map<String, String> paramMap;
    /**
     * Read from the "isFromBuyFlow" extra, false when the extra is absent.
     */
    public Boolean isFromBuyFlow;
    public RelativeLayout rlData;
    String detailsString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_tm);
        String nameOfActivity = "Payment";
        initTopToolbar(this, Toolbars.NONE_GONE, nameOfActivity, Toolbars.BTM_NONE, R.array.mainNavBar);
        final Bundle extras = getIntent().getExtras();
        if(extras!= null) {
            detailsString = extras.getString("paytmDetails");
            // payment_id is only set when the extra exists, and a "payment_id" key in the details
            // JSON later overrides it.
            if(extras.containsKey("payment_id")) {
                payment_id = extras.getInt("payment_id", -1);
            }
            if(extras.containsKey("isPartPayment")) {
                // part_id is read only alongside isPartPayment; getInt gives -1 when a key is
                // missing.
                isPartPayment = extras.getInt("isPartPayment", -1);
                part_id = extras.getInt("part_id", -1);
            }
            isFromBuyFlow = extras.getBoolean("isFromBuyFlow", false);
            // The payment starts inside onCreate, before the views are bound.
            onStartTransaction(detailsString);
        }
        else bundleError();
        // Runs on both branches, including after bundleError.
        initViews();
    }

    /**
     * Builds the order map from the JSON, then launches the SDK payment UI with a callback that
     * routes every outcome either to PostPaytmResponse or straight to animateActivityOut.
     */
    public void onStartTransaction(String detailsString) {

        PaytmPGService Service = null;
        // The cast holds because the application object is an App.
        if(((App)getApplication()).isDebug) {
            Service = PaytmPGService.getStagingService();
        }
        else {
            Service = PaytmPGService.getProductionService();
        }
        // All of these keys except EMAIL, MOBILE_NO and payment_id are required; a missing one
        // throws, and the screen then leaves without starting a transaction.
        try {
            // Malformed JSON throws JSONException here and lands in the catch below, as does a
            // missing required key from getString.
            paytmDetails = new JSONObject(detailsString);
            paramMap = new HashMap<>();
            paramMap.put("MID", paytmDetails.getString("MID"));
            paramMap.put("ORDER_ID", paytmDetails.getString("ORDER_ID"));
            paramMap.put("CUST_ID", paytmDetails.getString("CUST_ID"));
            paramMap.put("INDUSTRY_TYPE_ID", paytmDetails.getString("INDUSTRY_TYPE_ID"));
            paramMap.put("CHANNEL_ID", paytmDetails.getString("CHANNEL_ID"));
            paramMap.put("TXN_AMOUNT", paytmDetails.getString("TXN_AMOUNT"));
            paramMap.put("WEBSITE", paytmDetails.getString("WEBSITE"));
            paramMap.put("CALLBACK_URL",paytmDetails.getString("CALLBACK_URL"));
            // EMAIL and MOBILE_NO are copied only when present, so the order map can lack them.
            if(paytmDetails.has("EMAIL"))
            paramMap.put("EMAIL", paytmDetails.getString("EMAIL"));
            if(paytmDetails.has("MOBILE_NO"))
            paramMap.put("MOBILE_NO", paytmDetails.getString("MOBILE_NO"));
            paramMap.put("CHECKSUMHASH", paytmDetails.getString("CHECKSUMHASH"));
            // The value is read as a string and parsed, e.g. "42" gives 42; a non-numeric value
            // throws NumberFormatException and takes the catch path.
            if(paytmDetails.has("payment_id"))
                payment_id = Integer.parseInt(paytmDetails.getString("payment_id"));
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Invalid payment details", Toast.LENGTH_LONG).show();
            // Returns RESULT_OK with an empty intent; the return keeps the SDK from starting with
            // a partly built map.
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }

        // paramMap holds every required key here, since a parse failure returns above.
        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order,null);


        // Only onTransactionResponse defers leaving until the server replies; every other callback
        // below leaves at once.
        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    /*Call Backs*/
                    public void someUIErrorOccurred(String inErrorMessage) {
                        Toast.makeText(getBaseContext(), inErrorMessage, Toast.LENGTH_LONG).show();
                        animateActivityOut(TRANSACTION_SUCCESS);
                    }

                    // Flattens the SDK's result bundle into JSON so it can be posted as one
                    // string.
                    public void onTransactionResponse(Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction : " + inResponse);
                        JSONObject finalObject = new JSONObject();
                        Set<String> keys = inResponse.keySet();
                        for (String key : keys) {
                            try {
                                // A key whose value cannot be put is shown in a toast and skipped,
                                // and the rest of the object is still posted.
                                finalObject.put(key, inResponse.get(key));
                            } catch(JSONException e) {
                                Toast.makeText(PayTmAct.this, ""+e,Toast.LENGTH_LONG).show();
                            }
                        }
                        PostPaytmResponse(finalObject.toString());
                    }

                    public void networkNotAvailable() {
                        Toast.makeText(getBaseContext(), "Network not available! Please try Again... ", Toast.LENGTH_LONG).show();
                        animateActivityOut(TRANSACTION_SUCCESS);
                    }

                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Toast.makeText(getBaseContext(), inErrorMessage, Toast.LENGTH_LONG).show();
                        animateActivityOut(TRANSACTION_SUCCESS);
                    }

                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                        Log.d("LOG", "Payment Transaction Failed " + inErrorMessage+inFailingUrl);
                        Toast.makeText(getBaseContext(), inErrorMessage, Toast.LENGTH_LONG).show();
                        animateActivityOut(TRANSACTION_SUCCESS);
                    }

                    public void onBackPressedCancelTransaction() {
                        // tvMessage is set by initViews, which has run by the time the user can
                        // press back here.
                        tvMessage.setText("Transaction Failed!");
                        animateActivityOut(TRANSACTION_SUCCESS);
                    }

                    public void onTransactionCancel(String inErrorMessage,
                                                    Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                        Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                        animateActivityOut(TRANSACTION_SUCCESS);
                    }
                });
    }

    /**
     * Posts the SDK result to the server and applies the server's verdict, not the SDK's, to
     * payment_id, status and part_id.
     */
    public void PostPaytmResponse(String json) {

        // The blocking loader stays up until a successful HTTP reply is parsed; non-2xx replies go
        // to handleApiError and network failures to connFailure.
        loaderShowBlock(true, true, "Processing Your transaction....\n Please wait...");

        apiService.paytmResponse(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(),json)
                .enqueue(new Callback<PaytmTransactionResponsePkt>() {
                    @Override
                    public void onResponse(Call<PaytmTransactionResponsePkt> call, Response<PaytmTransactionResponsePkt> response) {
                        if (response.isSuccessful()) {
                            PaytmTransactionResponse responsePkt = response.body().paymentResponse;
                            // payment_id takes the server value whatever the status is.
                            payment_id = responsePkt.paymentId;
                            // Status 3 shows "Transaction Successful"; any other value, e.g. 2,
                            // shows "Transaction Failed!"; both branches store status and part_id,
                            // hide the loader and leave.
                            if (responsePkt.status == 3) {
                                tvMessage.setText("Transaction Successful");
                                status = responsePkt.status;
                                part_id = responsePkt.part_id;
                                loaderHideNonAnim();
                                animateActivityOut(TRANSACTION_SUCCESS);
                            } else {
                                status = responsePkt.status;
                                tvMessage.setText("Transaction Failed!");
                                part_id = responsePkt.part_id;
                                loaderHideNonAnim();
                                animateActivityOut(TRANSACTION_SUCCESS);
                            }
                        } else
                            handleApiError(response.code(), response.errorBody());
                    }

                    @Override
                    public void onFailure(Call<PaytmTransactionResponsePkt> call, Throwable t) {
                        connFailure(t.getMessage());
                    }
                });
    }

    /**
     * Binds the views used by the callbacks; rlData is public so other code can reach the layout.
     */
    public void initViews() {
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
    }
}
