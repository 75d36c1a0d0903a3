/*
 * Password recovery screen where the user enters a phone number to request a reset OTP. onCreate
 * reads an optional prefilled contactNo, binds the views and wires the continue button to click id
 * 1. onResume marks data as received, and the page fills in once the animation side also reports
 * finished. Continue validates the number and posts it to getResetOtp. If the reply carries an
 * account list, a dialog lets the user pick an account, which re-requests the OTP for that user;
 * otherwise the screen animates out with VERIFY_OTP.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ResetPassword;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.AccountListItem;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.AccountListPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.LoginActAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Anim.RecoverPasswordAnim;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data.OtpItem;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data.RecoverPasswordPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ColorTintCompat;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecoverPasswordAct extends RecoverPasswordAnim implements ClickCallback {

    Button btnContinue;
    TextView etContactEmail, tvError;
    public RelativeLayout rlData;
    String contactNo;
    /**
     * Stays -1 until an account row is tapped in the chooser dialog.
     */
    public int selectedUserId = -1;
    /**
     * Created by initDialog only after an account-list reply; click id 6 dismisses it.
     */
    public Dialog dialog;
    ArrayList<AccountListItem> accountListItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // contactNo is left null when the activity was started without extras.
            contactNo = bundle.getString("contactNo", "");
        }

        rlData = findViewById(R.id.rlData);
        etContactEmail = findViewById(R.id.etContactEmail);
        tvError = findViewById(R.id.tvError);

        btnContinue = findViewById(R.id.btnContinue);
        // Touches on the button are reported to clickCallback with id 1 and a press-scale effect.
        btnContinue.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1,
                btnContinue, 0.8F, 1.0F));

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Recover Password", Toolbars.BTM_NONE, R.array.mainNavBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only marks data as received; the page is filled in once populatePage is also called with
        // isThisAnAnimResponse true.
        populatePage(true, false);
    }

    public void populatePage(boolean isThisADataResponse, boolean isThisAnAnimResponse) {
        if (isThisADataResponse) {
            isDataRecv = true;
        }

        if (isThisAnAnimResponse) {
            isAnimFinished = true;
        }

        // Both flags must be set, in either order. For example, onResume sets isDataRecv, and when
        // the animation later reports isAnimFinished the field is prefilled and the panel animated
        // in.
        if (isDataRecv && isAnimFinished) {
            if (contactNo!=""){
                etContactEmail.setText(contactNo);
            }

            animateDataIn();
            loaderHide();
        }
    }

    /**
     * Request a password reset OTP
     */
    public void requestOtp(String body) {
        // Used for the first request (body holds contact_number) and again after an account is
        // chosen (body holds username, user_id and persistent_login).
        apiService.getResetOtp(body).enqueue(new Callback<RecoverPasswordPkt>() {
            @Override
            public void onResponse(Call<RecoverPasswordPkt> call, Response<RecoverPasswordPkt> response) {
                if(response.isSuccessful()){
                    AccountListPkt accountListpkt = response.body().accountListpkt;
                    // A non-null account list means a choice is needed, so a fresh dialog is built
                    // and shown. Without a list the flow moves on to OTP verification.
                    if (accountListpkt!=null){
                        accountListItem = accountListpkt.getAccountList();
                        initDialog(accountListItem);
                        dialog.show();
                    }else {
                        loaderHideNonAnim();
                        animateActivityOut(VERIFY_OTP);
                    }
                }
                if (!response.isSuccessful()){
                    try {
                        Gson gson = new Gson();
                        // The error body is read as an ErrorMsg. Code 10004 shows the server's
                        // message inline; other codes and parse failures go to handleApiError.
                        ErrorMsg errorMsg = gson.fromJson(
                                response.errorBody().charStream(), ErrorMsg.class);
                        if (errorMsg.code == 10004){
                            loaderHideNonAnim();
                            tvError.setText(errorMsg.message);
                        }else {
                            handleApiError(response.code(), response.errorBody());
                        }
                    } catch (Exception e) {
                        handleApiError(response.code(), response.errorBody());
                    }
                }
            }

            @Override
            public void onFailure(Call<RecoverPasswordPkt> call, Throwable t) {
                // Network failures are reported through connFailure with the throwable's message.
                connFailure(t.getMessage());
            }
        });

    }

    /**
     * Reads the `str` field, which clickCallback must set first. Returns 1 when it matches
     * Android's phone pattern, otherwise 0.
     */
    private int checkValidation() {
        if (Patterns.PHONE.matcher(str).matches()) {
            return 1;
        } else {
            return 0;
        }
    }

    //CallBacks
    @Override
    public void clickCallback(int clickedId) {
        if (clickedId == 1) {
            if (StaticHelperFunctions.isDoubleClick(btnContinue.getId())) {
                return;
            }

            //Send OTP
            loaderShowBlock(true,false,"Sending OTP, Please wait....");
            str =  etContactEmail.getText().toString();
            int entryType = checkValidation();
            if (entryType==1){
                // The phone pattern allows separators, so digits are counted separately. "98765
                // 43210" has 10 digits and is sent as typed, spaces included; "+91 98765 43210"
                // has 12 digits and is rejected.
                int count=0;
                int textLength = str.length();
                //counts the digits of the entered number to validate its length
                for (int i=0;i<textLength;i++){
                    if (Character.isDigit(str.charAt(i)))
                        count++;
                }
                if (count== 10) {
                    OtpItem otpItem = new OtpItem();
                    otpItem.contact_number = str;
                    Gson gson = new Gson();
                    String jsonInString = gson.toJson(otpItem);
                    requestOtp(jsonInString);
                }else {
                    tvError.setText("Please enter a valid mobile number");
                    loaderHideNonAnim();
                }
            }else if (entryType==2){
                animateActivityOut(VERIFY_OTP);
            }else {
                loaderHideNonAnim();
                tvError.setText("Please enter a valid phone number or email");
            }
        } else if (clickedId == 6) {
            // Id 6 comes from the dialog's cancel text.
            dialog.dismiss();
            loaderHide();
        }
    }

    /**
     * Builds a dialog at 95% of the screen width; on a 1080 px wide screen that is 1026 px. It
     * lists the accounts, and tapping a row requests an OTP for that account.
     */
    public void initDialog(final ArrayList<AccountListItem> accountListItem) {

        //get screen width
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int dialogWidth = (int) (displaymetrics.widthPixels * 0.95);

        //Initialize dialog
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_choose_accounts);
        dialog.getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The shape backgrounds must be GradientDrawables for these casts. A zero-width stroke
        // removes the outer border.
        GradientDrawable bgShape = (GradientDrawable) dialog.findViewById(R.id.llDlg).getBackground();
        bgShape.setStroke(0, 16777215);

        bgShape = (GradientDrawable) dialog.findViewById(R.id.rlSignin).getBackground();
        // Gives the sign-in block a 1 dp outline.
        bgShape.setStroke(ColorTintCompat.dpToPx(1), -1118482);

        // The dialog cannot be dismissed by back or an outside tap, only through the cancel text.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);


        TextView tvBtnOk = dialog.findViewById(R.id.tvBtnCancel);
        tvBtnOk.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 6, tvBtnOk, 0.75F));

        /**
         * Accounts Recyclerview
         */
        RecyclerView rvOfferings = dialog.findViewById(R.id.rvAccounts);
        rvOfferings.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvOfferings.setLayoutManager(mLayoutManager);

        LoginActAdapter mAdapter = new LoginActAdapter(this, accountListItem);
        rvOfferings.setAdapter(mAdapter);

        rvOfferings.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index the same list given to the adapter, so a tapped row maps to its
                // account.
                AccountListItem accountList = accountListItem.get(position);
                JSONObject json = new JSONObject();;
                try {
                    // The username is the field's text at tap time, not necessarily what was first
                    // submitted.
                    json.put("username", etContactEmail.getText().toString());
                    json.put("user_id", accountList.userId);
                    // The chosen id is recorded before the request is sent.
                    selectedUserId = accountList.userId;
                    json.put("persistent_login", true);
                    requestOtp(json.toString());
                } catch (Exception e) {
                    // JSON building errors go to parseJsonError instead of sending a request.
                    parseJsonError(e.getMessage() );
                }
            }
        }));
    }


}
