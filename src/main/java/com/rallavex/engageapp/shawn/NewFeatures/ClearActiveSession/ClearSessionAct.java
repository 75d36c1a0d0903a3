/*
 * Lets a user request an OTP to clear an active session by entering a mobile number. onCreate
 * reads a prefilled number from the intent and wires the Continue button to clickCallback with id
 * 1. populatePage fills the field and reveals the page only once both the data flag and the
 * animation flag are set. On Continue the text is validated, wrapped in an OtpItem as JSON and
 * sent by requestOtp, whose success moves on with animateActivityOut(VERIFY_OTP) and whose error
 * shows the server message in tvError.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClearActiveSession;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClearActiveSession.Anim.ClearSessionAnim;
import com.rallavex.engageapp.shawn.NewFeatures.ClearActiveSession.Data.OtpItem;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClearSessionAct extends ClearSessionAnim implements ClickCallback {
    public RelativeLayout rlData;
    TextView etContactEmail;
    TextView tvError;
    Button btnContinue;
    public Dialog dialog;
    String contactNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_session);

        // contactNo stays null when the intent has no extras; with extras and no "contactNo" key
        // it becomes an empty string.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            contactNo = extra.getString("contactNo", "");
        }

        rlData = findViewById(R.id.rlData);
        etContactEmail = findViewById(R.id.etContactEmail);
        tvError = findViewById(R.id.tvError);

        btnContinue = findViewById(R.id.btnContinue);
        // Id 1 here is the viewId that clickCallback switches on.
        btnContinue.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1, btnContinue, 0.8f, 1f));

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Clear Session", Toolbars.BTM_NONE, R.array.mainNavBar);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the data flag is raised here; the animation flag comes from a separate call with
        // animFinished true, and whichever arrives second triggers the fill.
        populatePage(true, false);
    }

    /**
     * Flags only ever go from false to true here, so the two calls can arrive in either order and
     * a repeated call does not clear them.
     */
    public void populatePage(boolean isDataRecv, boolean animFinished) {
        if (isDataRecv) {
            this.isDataRecv = true;
        }
        if (animFinished) {
            this.isAnimFinished = true;
        }
        if (this.isDataRecv && this.isAnimFinished) {
            if (contactNo != "") {
                etContactEmail.setText(contactNo);
            }
            animateDataIn();
            loaderHide();
        }
    }

    public void requestOtp(String otpItem) {
        Callback<BasePacket> contactOtpCallback = new Callback<BasePacket>() {
            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
                // The loader is hidden without animation before leaving for the OTP verification
                // step.
                if (response.isSuccessful()) {
                    loaderHideNonAnim();
                    animateActivityOut(VERIFY_OTP);
                }

                // If the error body cannot be read or parses to null, reading message throws and
                // the catch hands the response to the generic handler.
                if (!response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        ErrorMsg errorMsg = gson.fromJson(response.errorBody().charStream(), ErrorMsg.class);
                        loaderHideNonAnim();
                        tvError.setText(errorMsg.message);
                    } catch (Exception e) {
                        handleApiError(response.code(), response.errorBody());
                    }
                }
            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {
                connFailure(t.getMessage());
            }
        };
        apiService.getClearSessionOtp(otpItem).enqueue(contactOtpCallback);
    }


    /**
     * Returns 1 when the entered text matches Android's PHONE pattern and 0 otherwise.
     */
    private int checkValidation() {
        if(Patterns.PHONE.matcher(str).matches()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void clickCallback(int viewId) {
        switch (viewId) {
            case 1:
                if (StaticHelperFunctions.isDoubleClick(btnContinue.getId())) {
                    return;
                }
                // The blocking loader is shown before validation, so each rejecting branch below
                // hides it again.
                loaderShowBlock(true, false, "Sending OTP, Please wait....");
                str = etContactEmail.getText().toString();

                int validationResult = checkValidation();
                if(validationResult == 1) {
                    // Digits are counted on their own, so separators do not matter: the request is
                    // sent only with exactly 10 digits, and a number carrying a two-digit country
                    // code has 12 and is rejected.
                    int count = 0;
                    int length = str.length();
                    for (int i = 0; i < length; i++) {
                        if (Character.isDigit(str.charAt(i))) {
                            count++;
                        }
                    }

                    if (count == 10) {
                        OtpItem otpItem = new OtpItem();
                        otpItem.contact_number = str;
                        Gson gsonOtpItem = new Gson();
                        requestOtp(gsonOtpItem.toJson(otpItem));
                    } else {
                        tvError.setText("Please enter a valid mobile number");
                        loaderHideNonAnim();
                    }
                } else if(validationResult == 2) {
                    animateActivityOut(VERIFY_OTP);
                } else {
                    loaderHideNonAnim();
                    tvError.setText("Please enter a valid phone number or email");
                }

                break;
        }
    }
}
