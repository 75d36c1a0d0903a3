/*
 * Verifies the OTP sent for clearing a session and lets the user ask for it again. The contact
 * number arrives in the intent and is shown on screen. The Continue button (id 1) sends it with
 * the typed OTP to verifyOtp, and the Resend text (id 4) sends it alone to resendOtp, which uses
 * the same OTP request endpoint as ClearSessionAct. A successful verification leaves through
 * animateActivityOut(147), while errors appear inline or as toasts, and populatePage reveals the
 * content once both the data and animation flags are set.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClearActiveSession;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClearActiveSession.Anim.ResetSessionAnim;
import com.rallavex.engageapp.shawn.NewFeatures.ClearActiveSession.Data.OtpItem;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data.ResetPasswordItem;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetSessionAct extends ResetSessionAnim implements ClickCallback {
    public RelativeLayout rlData;
    TextView tvMobile;
    EditText etEnterOtp;
    Button btnContinue;
    TextView tvOtpError;
    TextView tvResend;

    String contact_number;
    /**
     * Static, so resends are counted across every instance of this screen for as long as the
     * process lives, not per visit.
     */
    static int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_session);
        Bundle extra = getIntent().getExtras();

        // Without extras bundleError() is called and contact_number remains null.
        if (extra != null) {
            contact_number = extra.getString("contact_number", "");
        } else {
            bundleError();
        }

        rlData = findViewById(R.id.rlData);
        tvMobile = findViewById(R.id.tvMobile);
        tvMobile.setText(contact_number);
        etEnterOtp = findViewById(R.id.etEnterOtp);
        tvOtpError = findViewById(R.id.tvOtpError);

        btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1, btnContinue, 0.8f, 1f));

        tvResend = findViewById(R.id.tvResend);
        // Id 4 routes taps to the resend case of clickCallback.
        tvResend.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 4, tvResend, 0.75f));

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Recover Password", Toolbars.BTM_NONE, R.array.mainNavBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        populatePage(true, false);
    }

    /**
     * Same two-flag gate as the clear-session screen, but here only the content animation runs,
     * with no loader call.
     */
    public void populatePage(boolean isDataRecv, boolean animFinished) {
        if (isDataRecv) {
            this.isDataRecv = true;
        }
        if (animFinished) {
            this.isAnimFinished = true;
        }
        if (this.isDataRecv && this.isAnimFinished) {
            animateDataIn();
        }
    }

    public void verifyOtp(String otpItem) {
        // The loader is shown before the request; the error and failure paths hide it, and on
        // success it stays up while the screen animates out.
        loaderShowBlock(true, false, "Verifying O.T.P, Please wait....");
        Callback<BasePacket> verifyOtpCallback = new Callback<BasePacket>() {
            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
                if (response.isSuccessful()) {
                    animateActivityOut(147);
                } else {
                    loaderHideNonAnim();
                    try {
                        Gson gson = new Gson();
                        // If the error body cannot be parsed into a message, the exception is
                        // caught and tvOtpError keeps its previous text.
                        ErrorMsg error = gson.fromJson(response.errorBody().charStream(), ErrorMsg.class);
                        tvOtpError.setText(error.message);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {
                loaderHide();
                connFailure(t.getMessage());
            }
        };
        apiService.verifyClearSessionOtp(otpItem).enqueue(verifyOtpCallback);
    }

    public void resendOtp(String otpItem) {
        Callback<BasePacket> resendOtpCallback = new Callback<BasePacket>() {
            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
                // Success only confirms with a toast; count was raised before the request, so a
                // resend that fails still uses up an attempt.
                if (response.isSuccessful()) {
                    Toast.makeText(ResetSessionAct.this, "You will receive OTP shortly", Toast.LENGTH_LONG).show();
                } else {
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {
                connFailure(t.getMessage());
            }
        };
        apiService.getClearSessionOtp(otpItem).enqueue(resendOtpCallback);
    }

    @Override
    public void clickCallback(int viewId) {
        switch (viewId) {
            case 1:
                if (StaticHelperFunctions.isDoubleClick(btnContinue.getId())) {
                    return;
                }

                boolean check = true;
                // An empty field only shows a toast and nothing is sent.
                if (etEnterOtp.getText().toString().equals("")) {
                    Toast.makeText(ResetSessionAct.this, "Please enter the OTP.", Toast.LENGTH_LONG).show();
                    check = false;
                }
                if (check) {
                    // verify OTP and go to the next page
                    ResetPasswordItem resetPasswordItem = new ResetPasswordItem();
                    resetPasswordItem.otp = etEnterOtp.getText().toString();
                    resetPasswordItem.contact_number = contact_number;
                    Gson gson = new Gson();
                    verifyOtp(gson.toJson(resetPasswordItem));
                }
                break;

            case 4:
                if (StaticHelperFunctions.isDoubleClick(tvResend.getId())) {
                    return;
                }

                // With count starting at 0, the first three taps clear the typed OTP and request a
                // new one; the fourth shows the limit toast.
                if (count < 3) {
                    count++;
                    etEnterOtp.getText().clear();
                    OtpItem otpItem = new OtpItem();
                    otpItem.contact_number = contact_number;
                    Gson gson = new Gson();
                    resendOtp(gson.toJson(otpItem));
                } else {
                    Toast.makeText(ResetSessionAct.this, "Only 3 attempts allowed, Try again later.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
