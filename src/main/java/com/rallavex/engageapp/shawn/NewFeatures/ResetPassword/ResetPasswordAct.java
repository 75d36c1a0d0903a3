/*
 * Screen where the user enters the reset OTP and a new password twice. onCreate reads
 * contact_number and selectedUserId from the extras and maps touch ids 1 to 4 to continue, the two
 * show-password toggles and resend. Continue checks that the fields are filled and match, then
 * posts them to verifyResetOtp. On success it stores the API key and login flags and animates out
 * with step 126; error codes are shown under the password fields. Resend posts contact_number to
 * getResetOtp again, at most three times.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ResetPassword;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Anim.ResetPasswordAnim;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data.OtpItem;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data.RecoverPasswordPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data.ResetPasswordItem;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data.VerifiedOtpResponse;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data.VerifiedOtpResponsePkt;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordAct extends ResetPasswordAnim implements ClickCallback {

    Button btnContinue;
    EditText etEnterOtp, etPassword, etRePassword;
    TextView tvPasswordError,tvResend;
    public RelativeLayout rlData;
    String contact_number;
    int selectedUserId;
    /**
     * Static, so the resend counter is shared by every instance and lasts for the whole process.
     * Reopening the screen does not reset the three-resend limit.
     */
    static int count;
    /**
     * Track whether each password field is currently shown as plain text.
     */
    boolean isShowPass, isShowRePass;;

    ImageView ivViewPassword,ivViewPassword1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            contact_number = bundle.getString("contact_number", "");
            // Defaults to -1 when the extra is absent.
            selectedUserId = bundle.getInt("selectedUserId", -1);
        } else {
            // A missing bundle is reported, but setup continues with null contact_number.
            bundleError();
        }

        rlData = findViewById(R.id.rlData);

        etEnterOtp = findViewById(R.id.etEnterOtp);
        etPassword = findViewById(R.id.etPassword);
        etRePassword = findViewById(R.id.etRePassword);

        tvPasswordError = findViewById(R.id.tvPasswordError);

        btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1,
                btnContinue, 0.8F, 1.0F));

        ivViewPassword = findViewById(R.id.ivViewPassword);
        ivViewPassword.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 2,
                ivViewPassword, 0.75F));

        ivViewPassword1 = findViewById(R.id.ivViewPassword1);
        ivViewPassword1.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 3,
                ivViewPassword1, 0.75F));

        tvResend = findViewById(R.id.tvResend);
        tvResend.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 4,
                tvResend, 0.75F));

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Reset Password", Toolbars.BTM_NONE, R.array.mainNavBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Toggle state is reset on every resume.
        isShowPass= false;
        isShowRePass= false;
        // Marks data as received; the panel animates in once the animation side also reports
        // finished.
        populatePage(true, false);
    }

    public void populatePage(boolean isThisADataResponse, boolean isThisAnAnimResponse) {
        if (isThisADataResponse) {
            isDataRecv = true;
        }

        if (isThisAnAnimResponse) {
            isAnimFinished = true;
        }

        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }

    /**
     * Verify the OTP and set the new password
     */
    public void verifyOtp(String body) {
        apiService.verifyResetOtp(body).enqueue(new Callback<VerifiedOtpResponsePkt>() {
            @Override
            public void onResponse(Call<VerifiedOtpResponsePkt> call, Response<VerifiedOtpResponsePkt> response) {
                if(response.isSuccessful()){
                    VerifiedOtpResponse verifiedOtpResponse= response.body().verifiedOtpResponse;
                    // A successful reset also logs the user in: the returned API key is stored and
                    // the logged-in and first-time flags are set before leaving.
                    sharedPrefs.setApiKey(verifiedOtpResponse.apikey);
                    sharedPrefs.setLoggedIn(true);
                    sharedPrefs.setFirstTime(false);
                    // Step 126 is passed to animateActivityOut, which forwards it to the toolbar
                    // callback.
                    animateActivityOut(126);
                }
                if (!response.isSuccessful()){
                    try {
                        Gson gson = new Gson();
                        ErrorMsg errorMsg = gson.fromJson(
                                response.errorBody().charStream(), ErrorMsg.class);
                        // 16009 gets a fixed invalid-OTP message; every other code shows the
                        // server's message. If the error body cannot be parsed, nothing is shown.
                        if (errorMsg.code == 16009){
                            tvPasswordError.setText("Invalid OTP, Please try again.");
                        }else if (errorMsg.code==47001){
                            tvPasswordError.setText(errorMsg.message);
                        }else {
                            tvPasswordError.setText(errorMsg.message);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<VerifiedOtpResponsePkt> call, Throwable t) {
                connFailure(t.getMessage());
            }

        });

    }


    /**
     * Calls the same endpoint as the recovery screen, with only contact_number; success just shows
     * a toast.
     */
    public void resendOtp(String body) {
        apiService.getResetOtp(body).enqueue(new Callback<RecoverPasswordPkt>() {
            @Override
            public void onResponse(Call<RecoverPasswordPkt> call, Response<RecoverPasswordPkt> response) {
                if(response.isSuccessful()){
                    Toast.makeText(ResetPasswordAct.this,"You will receive OTP shortly", Toast.LENGTH_LONG).show();
                }else {
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<RecoverPasswordPkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });

    }

    //CallBacks
    @Override
    public void clickCallback(int clickedId) {
        if (clickedId == 1) {
            if (StaticHelperFunctions.isDoubleClick(btnContinue.getId())) {
                return;
            }

            //Validate inputs and reset the password
            boolean check= true;
            // Only the first empty field is reported, checked in the order OTP, password, then
            // re-entry.
            if (etEnterOtp.getText().toString().equals("")){
                Toast.makeText(ResetPasswordAct.this,"Please enter the OTP.", Toast.LENGTH_LONG).show();
                check = false;
            }else if (etPassword.getText().toString().equals("")){
                Toast.makeText(ResetPasswordAct.this,"Please enter the password.", Toast.LENGTH_LONG).show();
                check = false;
            }else if (etRePassword.getText().toString().equals("")){
                Toast.makeText(ResetPasswordAct.this,"Please re-enter the password.", Toast.LENGTH_LONG).show();
                check = false;
            }

            if (check){
                // The two entries must match exactly; both go in the body as password and
                // confirm_password.
                if (etPassword.getText().toString().equals(etRePassword.getText().toString())){
                    ResetPasswordItem resetPasswordItem = new ResetPasswordItem();
                    resetPasswordItem.otp = etEnterOtp.getText().toString();
                    resetPasswordItem.contact_number =contact_number;
                    resetPasswordItem.password = etPassword.getText().toString();
                    resetPasswordItem.confirm_password = etRePassword.getText().toString();
                    Gson gson = new Gson();
                    String jsonInString = gson.toJson(resetPasswordItem);
                    verifyOtp(jsonInString);
                }else {
                    tvPasswordError.setText("Password do not match.");
                }
            }
        }

        if (clickedId == 2) {
            // Each tap flips visibility. For example, the first tap after resume finds isShowPass
            // false, so a null transformation shows plain text, the icon goes to full alpha and
            // the flag becomes true. The next tap masks the field and dims the icon to 0.3.
            if (isShowPass){
                etPassword.setTransformationMethod(new PasswordTransformationMethod());
                ivViewPassword.setAlpha(0.3f);
            }else {
                etPassword.setTransformationMethod(null);
                ivViewPassword.setAlpha(1f);
            }
            isShowPass=!isShowPass;
        }

        if (clickedId == 3) {
            // Same toggle for the re-entry field with its own flag and icon.
            if (isShowRePass){
                etRePassword.setTransformationMethod(new PasswordTransformationMethod());
                ivViewPassword1.setAlpha(0.3f);
            }else {
                etRePassword.setTransformationMethod(null);
                ivViewPassword1.setAlpha(1f);
            }
            isShowRePass=!isShowRePass;
        }

        if (clickedId == 4) {
            if (StaticHelperFunctions.isDoubleClick(tvResend.getId())) {
                return;
            }
            OtpItem otpItem = new OtpItem();

            // Counts 0, 1 and 2 pass and are raised to 3, so the fourth tap only shows the toast.
            // The count rises before the request, so failed sends also use an attempt. The OTP
            // field is cleared so an old code is not resubmitted.
            if (count<3){
                count=count+1;
                etEnterOtp.getText().clear();
                otpItem.contact_number = contact_number;
                Gson gson = new Gson();
                String jsonInString = gson.toJson(otpItem);
                resendOtp(jsonInString);
            }else {
                Toast.makeText(ResetPasswordAct.this,"Only 3 attempts allowed, Try again later.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
