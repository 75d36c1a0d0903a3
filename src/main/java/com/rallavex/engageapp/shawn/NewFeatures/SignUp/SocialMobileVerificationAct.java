/*
 * Asks a user who is already signed in, whose email is shown with a logout option, to verify a
 * mobile number. A number that passes the phone pattern and the ten-digit rule is sent to
 * isAlreadyRegistered. The user moves to NEXT_ACTIVITY only when the server accepts the number,
 * and server error codes become inline messages. A number passed in the intent is filled in and
 * checked automatically once the page content is shown.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp;

import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data.OtpItem;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Anim.SocialMobileVerificationAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialMobileVerificationAct extends SocialMobileVerificationAnim implements ClickCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_mobile_verification);

        // Each extra is read only when its key exists, so a missing key leaves the field's initial
        // value, such as an empty contactNo.
        if (getIntent().getExtras() != null) {
            if(getIntent().getExtras().containsKey("courses_details_page"))
                courses_details_page = getIntent().getExtras().getInt("courses_details_page", -1);
            if(getIntent().getExtras().containsKey("packages_id"))
                packages_id = getIntent().getExtras().getInt("packages_id", -1);
            if(getIntent().getExtras().containsKey("contactNo"))
                contactNo = getIntent().getExtras().getString("contactNo","");

        }

        svData = findViewById(R.id.svData);

        etContactNo = findViewById(R.id.etContactNo);
        tvError = findViewById(R.id.tvError);
        tvBtnCont = findViewById(R.id.tvBtnCont);
        tvBtnCont.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1, tvBtnCont, 0.8f, 1.0f));

        tvLoggedName = findViewById(R.id.tvLoggedName);
        tvLoggedName.setText("" + sharedPrefs.getUserEmail());

        tvLogout = findViewById(R.id.tvLogout);
        tvLogout.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 2, tvLogout, 0.8f, 1.0f));

        initTopToolbar(this, Toolbars.NONE_GONE, "Mobile Verification", Toolbars.BTM_NONE, R.array.mainNavBar);
    }


    @Override
    protected void onResume() {
        super.onResume();
        populatePage(true, false);
    }

    public void populatePage(boolean isAwtInflated, boolean isDataInflated) {
        if (isAwtInflated)
            this.isDataRecv = true;

        if (isDataInflated)
            this.isAnimFinished = true;

        if (isDataRecv && isAnimFinished) {
            // A prefilled number is submitted automatically, with no tap, when isReturn is false.
            // Any number that passes validation then sends an OTP request straight away.
            if (!isReturn && !contactNo.equals(""))  {
                etContactNo.setText(contactNo);
                validateContactNo(contactNo);
            }
            animateDataIn();
        }
    }

    /**
     * The loader is shown only here, after validation has passed, so rejected numbers never need
     * to hide it.
     */
    public void requestOtp(String contactNo) {
        loaderShowBlock(true, false, "Sending OTP, Please wait....");
        OtpItem otpItem = new OtpItem();
        otpItem.contact_number = contactNo;
        otpItem.institution_id = sharedPrefs.getInstitutionId();

        String signup = new Gson().toJson(otpItem);

        apiService.isAlreadyRegistered(signup).enqueue(new Callback<ErrorMsg>() {
            @Override
            public void onResponse(Call<ErrorMsg> call, Response<ErrorMsg> response) {
                // Success means the number is free to use, so the flow continues to NEXT_ACTIVITY.
                if (response.isSuccessful()) {
                    loaderHideNonAnim();
                    animateActivityOut(NEXT_ACTIVITY);
                } else if (!response.isSuccessful()) {
                    try {
                        ErrorMsg msg = new Gson().fromJson(response.errorBody().charStream(), ErrorMsg.class);
                        // Code 10011 means the number belongs to another account, and code 1001
                        // means the attempt limit was reached. Both keep the user on this screen.
                        if (msg.code == 10011) {
                            loaderHideNonAnim();
                            tvError.setText("This number is already registered, Please try again with different contact number.");
                        }
                        else if(msg.code == 1001){
                            loaderHideNonAnim();
                            tvError.setText("Only 3 attempts allowed, Try again later.");
                        }
                        else {
                            handleApiError(response.code(), response.errorBody());
                        }
                    } catch (Exception e) {
                        handleApiError(response.code(), response.errorBody());
                    }
                }
            }

            @Override
            public void onFailure(Call<ErrorMsg> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Holds the latest number, taken first from the intent extra and replaced by the field's text
     * on each Continue tap.
     */
    public String contactNo="";

    @Override
    public void clickCallback(int callbackIndex) {
        if (callbackIndex == 1 ) {

            if (StaticHelperFunctions.isDoubleClick(tvBtnCont.getId()))
                return;

            contactNo = etContactNo.getText().toString();
            validateContactNo(contactNo);

        } else if (callbackIndex == 2 ) {
            if (StaticHelperFunctions.isDoubleClick(tvLogout.getId()))
                return;

            logoutUser();
        }
    }

    /**
     * Uses the same rule as the sign-up screen. For example, "98765 43210" passes, while
     * "4123456789" starts with 4 and is rejected, and so are "+91 9876543210" and "(987) 654-3210"
     * because of the leading character.
     */
    private void validateContactNo(String contactNo){
        if (Patterns.PHONE.matcher(contactNo).matches()) {
            // a valid number has exactly ten digits and starts with 6-9
            int count=0;
            for(int i=0; i<contactNo.length(); i++) {
                if(Character.isDigit(contactNo.charAt(i))) {
                    count=count+1;
                }
            }
            int firstdigit = Character.getNumericValue(contactNo.charAt(0));
            if( count!=10 ||firstdigit<6){
                tvError.setText("Enter a valid contact number.");
            }
            else
                requestOtp(contactNo);
        }
        else{
            tvError.setText("Enter a valid contact number.");
        }
    }

    public TextView tvError, tvLoggedName, tvLogout;
    public ScrollView svData;
    public EditText etContactNo;
    public TextView tvBtnCont;

}
