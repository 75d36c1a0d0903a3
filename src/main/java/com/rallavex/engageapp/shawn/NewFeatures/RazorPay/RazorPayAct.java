/*
 * Runs a Razorpay Checkout payment for an order described by a JSON string from the intent, then
 * leaves through an exit animation after Checkout reports success or failure. onCreate reads the
 * extras, preloads Checkout and calls startPayment. startPayment builds the Checkout options from
 * that JSON, optional bundle details, and the stored user and logo data. Checkout reports back
 * through onPaymentSuccess or onPaymentError, which record the outcome in status before animating
 * out.
 */
package com.rallavex.engageapp.shawn.NewFeatures.RazorPay;

import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.RazorPay.Anim.RazorPayAnim;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;

public class RazorPayAct extends RazorPayAnim implements PaymentResultListener {

    public RelativeLayout rlData;
    private static final String TAG = "RazorPayAct";
    public String razorPayDetails = "";
    public int payment_id;
    public int status;
    public int isPartPayment;
    /**
     * Stays -1 unless the extras carry isPartPayment; isPartPayment itself stays 0 when that key
     * is absent.
     */
    public int part_id = -1;
    public String bundle_details = "";
    public boolean isFromBuyFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_razor_pay);
        initTopToolbar(  this
                ,Toolbars.NONE_GONE
                ,"Payment"
                ,Toolbars.BTM_NONE
                ,R.array.mainNavBar
        );

        rlData = findViewById(R.id.rlData);

        Bundle extras  = getIntent().getExtras();
        if (extras != null)
        {
            razorPayDetails = extras.getString("razorPayDetails");
            bundle_details = extras.getString("bundle_details");
            // A missing payment_id becomes -1.
            payment_id = extras.getInt("payment_id",-1);

            if (extras.containsKey("isPartPayment"))
            {
                isPartPayment = extras.getInt("isPartPayment",-1);
                part_id = extras.getInt("part_id",-1);
            }
            isFromBuyFlow = extras.getBoolean("isFromBuyFlow");
        }
        else
        {
            bundleError();
        }
        Checkout.preload(RazorPayAct.this);
        startPayment();


    }







    public void startPayment() {
        try {
            // key is read outside the inner try, so a parse failure or missing key ends in the
            // outer catch, and an empty razorPayDetails, as when no extras arrived, fails this
            // way. A missing currency, amount or razorpay_order_id fails in the inner try instead.
            // Either way a toast is shown and checkout.open is never reached.
            JSONObject jdata = new JSONObject(razorPayDetails);

            /**
             * Instantiate Checkout
             */
            Checkout checkout = new Checkout();

            /**
             * Set key id
             */
            checkout.setKeyID(jdata.getString("key"));


            /**
             * Pass your payment options to the Razorpay Checkout as a JSONObject
             */
            try {
                JSONObject options = new JSONObject();


                // Only a null bundle_details skips the description; an empty or non-JSON string,
                // or one without name, throws into the inner catch and no checkout opens.
                if (this.bundle_details != null){
                    JSONObject json_bundle_details = new JSONObject(this.bundle_details);
                    options.put("description", json_bundle_details.getString("name"));
                }

                options.put("name", getResources().getString(R.string.app_name));
                // The stored logo is used only when present and, after trimming, starting with
                // https, though the untrimmed value is what is sent; otherwise a fixed image URL
                // is used.
                if(sharedPrefs.getSupportItem().logo_details!=null && sharedPrefs.getSupportItem().logo_details.logo_url !=null && sharedPrefs.getSupportItem().logo_details.logo_url.trim().startsWith("https")){
                    options.put("image", sharedPrefs.getSupportItem().logo_details.logo_url);
                }else{
                    options.put("image","https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
                }


                options.put("currency", jdata.getString("currency"));
                // amount is passed on exactly as the string in the order JSON, with no numeric
                // conversion.
                options.put("amount", jdata.getString("amount"));

                options.put("order_id",jdata.getString("razorpay_order_id") );
                options.put("payment_capture",1 );
                JSONObject preFill = new JSONObject();
                preFill.put("email", sharedPrefs.getUserEmail());
                preFill.put("contact", sharedPrefs.getUserContact());
                options.put("prefill", preFill);

                // The activity is both the host and the PaymentResultListener, so Checkout reports
                // the result through the two methods below.
                checkout.open(this, options);
            } catch(Exception e) {
                Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by Razorpay Checkout when the payment succeeds.
     */
    @SuppressWarnings("unused")
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {

            // Both callbacks pass TRANSACTION_SUCCESS as the exit step, so only status tells the
            // outcomes apart: 3 for success, 2 for failure or for an exception in this handler.
            status = 3;
            animateActivityOut(TRANSACTION_SUCCESS);

        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
            status = 2;
            animateActivityOut(TRANSACTION_SUCCESS);
        }
    }

    /**
     * Called by Razorpay Checkout when the payment fails.
     */
    @SuppressWarnings("unused")
    @Override
    public void onPaymentError(int code, String response) {
        try {
            // The failure code and response text are shown in a toast before the screen animates
            // out.
            Toast.makeText(this, "Payment failed: " + code + " " + response, Toast.LENGTH_SHORT).show();
            status = 2;
            animateActivityOut(TRANSACTION_SUCCESS);
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
            status = 2;
            animateActivityOut(TRANSACTION_SUCCESS);
        }
    }

}
