/*
 * Runs the last step of sign-up. It collects a password, an optional email, an optional referral
 * code, an OTP and a state, then posts them as JSON to one of two sign-up endpoints. onCreate
 * reads the name, contact and routing extras, fits the screen to the server support flags and
 * starts a states request. Taps reach clickCallback, which blocks double clicks and then signs up,
 * toggles password visibility or resends the OTP. A successful sign-up stores the returned api key
 * and login flags before animating out; failures are mapped from server error codes onto the error
 * views.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data.OtpItem;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Anim.VerifyOtpAnim;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SignUpItem;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SignUpNoOtpItem;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SignUpResponseItem;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SignUpResponsePkt;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.StatesItem;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.StatesPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gets button taps through ClickCallback. The number given to each ViewClickerAnim touch listener
 * in onCreate matches the case in clickCallback that handles that view.
 */
public class VerifyOtpAct extends VerifyOtpAnim implements ClickCallback {

    public RelativeLayout rlData;
    public TextView tvName, tvContact;
    public EditText etPassword;
    public EditText tvOtp;
    public TextView tvBtnCont;
    public TextView tvError, tvErrorState;
    public EditText tvEmail;
    /**
     * False means the password is masked. clickCallback case 2 flips it after each toggle.
     */
    boolean isShowPass;
    ImageView ivViewPassword;
    String name, contact;
    /**
     * Read from the "result" extra. It decides whether the contact is copied into the request:
     * only the values 1 and 2 set contact_number.
     */
    int result;
    public TextView tvResend;
    public EditText etReferralCode;
    public TextView tvReferralError;
    /**
     * Static, so the resend count is shared by every instance of this activity in the process.
     * Nothing here resets it, so a later visit starts from the earlier count.
     */
    static int count;
    LinearLayout llResendOtp, llStateLayout, llStateErr;
    Spinner spState;
    List<String> statesPktList;
    /**
     * Holds the chosen state's id as a string, not its name. It stays "" until the spinner
     * listener fires, and it is sent as-is in both request types.
     */
    String selected_state="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        // When there are no extras, bundleError() is called, but setup still goes on below and
        // name, contact and result keep their defaults.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // inst_id is only used for the resend-OTP request (SignUpAct sets it with the first
            // OTP request). Sign-up itself takes the institution id from sharedPrefs.
            inst_id = mBundle.getInt("inst_id", -1);
            name = mBundle.getString("name", "");
            contact = mBundle.getString("contact", "");
            result = mBundle.getInt("result", -1);
            if(mBundle.containsKey("details_page"))
                details_page = mBundle.getInt("details_page", -1);

            if(mBundle.containsKey("bundle_id"))
                bundle_id = String.valueOf(mBundle.getInt("bundle_id", -1));

        } else {
            bundleError();
        }

        isShowPass=false;
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        tvName = (TextView) findViewById(R.id.tvName);
        tvContact = (TextView) findViewById(R.id.tvContact);
        etPassword = (EditText) findViewById(R.id.etPassword);
        tvOtp = (EditText) findViewById(R.id.tvOtp);
        tvBtnCont = (TextView) findViewById(R.id.tvBtnCont);

        // 1 routes to the sign-up case of clickCallback. The view scales to 0.80 on press and back
        // to 1.0.
        tvBtnCont.setOnTouchListener(ViewClickerAnim.getViewClickAnim(VerifyOtpAct.this,1,tvBtnCont,0.80f,1.0f));

        ivViewPassword = (ImageView) findViewById(R.id.ivViewPassword);
        ivViewPassword.setOnTouchListener(ViewClickerAnim.getViewClickAnim(VerifyOtpAct.this,2,ivViewPassword,0.75f));

        tvError = (TextView) findViewById(R.id.tvError);
        tvErrorState = findViewById(R.id.tvErrorState);
        tvEmail = (EditText) findViewById(R.id.tvEmail);
        tvResend = (TextView) findViewById(R.id.tvResend);
        etReferralCode = (EditText) findViewById(R.id.tvReferralCode);
        tvResend.setOnTouchListener(ViewClickerAnim.getViewClickAnim(VerifyOtpAct.this,3,ivViewPassword,0.75f));

        tvReferralError = (TextView) findViewById(R.id.tvReferralError);
        llResendOtp = (LinearLayout) findViewById(R.id.llResendOtp);

        llStateLayout = findViewById(R.id.llStateLayout);
        llStateErr = findViewById(R.id.llStateErr);
        spState = findViewById(R.id.spState);

        // With OTP sign-up off, the OTP field and the resend row are hidden. signUpStudent then
        // skips the OTP check and uses the no-OTP request.
        if(sharedPrefs.getSupportItem().enable_otp_signup==1){
            initTopToolbar(VerifyOtpAct.this, Toolbars.SIMPLE_TOOLBAR, "OTP Verification", Toolbars.BTM_NONE, R.array.mainNavBar);
        }else {
            initTopToolbar(VerifyOtpAct.this, Toolbars.SIMPLE_TOOLBAR, "Sign Up", Toolbars.BTM_NONE, R.array.mainNavBar);
            tvOtp.setVisibility(View.GONE);
            llResendOtp.setVisibility(View.GONE);
        }
        // The referral field and its error line are shown only when the credit system flag is 1.
        // Otherwise the referral code is sent as an empty string.
        if(sharedPrefs.getSupportItem().enableCreditSystem==1){
            etReferralCode.setVisibility(View.VISIBLE);
            tvReferralError.setVisibility(View.VISIBLE);
        }else {
            etReferralCode.setVisibility(View.GONE);
            tvReferralError.setVisibility(View.GONE);
        }
        // Called after spState and the state layouts are bound, because the response callback
        // configures or hides those views.
        getStates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only sets the data flag. The header appears once the animation flag is also set, by a
        // separate populatePage call.
        populatePage(true,false);
    }

    /**
     * The flags are sticky: a true argument sets its field, and a false one never clears it. The
     * two flags can arrive in separate calls in either order, and the header is filled only once
     * both are true.
     */
    public void populatePage(boolean var_isDataRecv,boolean var_isAnimFinished){
        if(var_isDataRecv)
            isDataRecv=true;
        if(var_isAnimFinished)
            isAnimFinished=true;

        if(isDataRecv && isAnimFinished) {
            // Only the first word of the name is shown
            String name1;
            // For a name such as "alpha beta", indexOf finds the space at index 5, and
            // substring(0, 5) gives "alpha". A name with no space is shown whole.
            if(name.indexOf(' ') == -1){
                name1 = name;
            }else{
                int mid = name.indexOf(' ');
                if (mid >= 0) {
                    name1 = name.substring(0, mid);
                }else{
                    name1="";
                }
            }

            tvName.setText(name1);
            // The contact is shown with a fixed +91- prefix.
            tvContact.setText("+91-" + contact);
            animateDataIn();
        }
    }

    /**
     * Each failed check hides the loader that clickCallback showed before calling this method.
     * Blank password and blank OTP are exclusive branches, so tvError gets only one of those
     * messages. The state check runs on its own and writes to tvErrorState.
     */
    public void signUpStudent(){
        boolean is_validated = true;
        if(etPassword.getText().toString().equals("")){
            is_validated = false;
            tvError.setText("Password can't be left blank.");
            loaderHideNonAnim();
        }
        else if(sharedPrefs.getSupportItem().enable_otp_signup==1 && tvOtp.getText().toString().equals("")){
            is_validated = false;
            tvError.setText("OTP can't be left blank.");
            loaderHideNonAnim();
        }
        // The state check applies only while the state layout is visible. It fails when nothing is
        // selected or when the selected item's text equals the placeholder inserted in getStates.
        if(llStateLayout.getVisibility()==View.VISIBLE && (spState.getSelectedItem()==null || spState.getSelectedItem().toString().equalsIgnoreCase("Select your state"))){
            is_validated = false;
            tvErrorState.setText("Select your state");
            loaderHideNonAnim();
        }

        if(is_validated){
            if(sharedPrefs.getSupportItem().enable_otp_signup==0){
                SignUpNoOtpItem signUpNoOtpItem=new SignUpNoOtpItem();
                // Both result branches set the same field. For any other result value,
                // contact_number is left unset.
                if(result==1){
                    signUpNoOtpItem.contact_number = contact;
                }else if(result==2){
                    signUpNoOtpItem.contact_number = contact;
                }
                signUpNoOtpItem.name = name;
                signUpNoOtpItem.institute_id = sharedPrefs.getInstitutionId();
                signUpNoOtpItem.password = etPassword.getText().toString();
                signUpNoOtpItem.referral_code = etReferralCode.getText().toString();
                signUpNoOtpItem.role=1;
                signUpNoOtpItem.email="";
                signUpNoOtpItem.state = selected_state;
                // Email is optional. When it is empty the request goes out with email "", and when
                // it is filled it must match Patterns.EMAIL_ADDRESS or the request is not sent.
                if(!tvEmail.getText().toString().equals("")){
                    if (Patterns.EMAIL_ADDRESS.matcher(tvEmail.getText().toString()).matches()){
                        signUpNoOtpItem.email = tvEmail.getText().toString();
                        sendNoOtpItem(signUpNoOtpItem);
                    }else{
                        loaderHideNonAnim();
                        tvError.setText("Please enter a valid email.");
                    }
                }else{ sendNoOtpItem(signUpNoOtpItem); }
            }else {
                SignUpItem signUpItem = new SignUpItem();
                if(result==1){
                    signUpItem.contact_number = contact;
                }else if(result==2){
                    signUpItem.contact_number = contact;
                }
                signUpItem.name = name;
                signUpItem.institute_id = sharedPrefs.getInstitutionId();
                signUpItem.password = etPassword.getText().toString();
                // The OTP is parsed as an int here. The check above only rules out an empty field.
                signUpItem.otp = Integer.parseInt(tvOtp.getText().toString());
                signUpItem.referral_code = etReferralCode.getText().toString();
                signUpItem.state = selected_state;
                // The same optional-email rule as the no-OTP branch applies. Here the email field
                // is left at its default when the box is empty, instead of being set to "".
                if(!tvEmail.getText().toString().equals("")){
                    if (Patterns.EMAIL_ADDRESS.matcher(tvEmail.getText().toString()).matches()){
                        signUpItem.email = tvEmail.getText().toString();
                        sendItem(signUpItem);
                    }else{
                        loaderHideNonAnim();
                        tvError.setText("Please enter a valid email.");
                    }
                }else{
                    sendItem(signUpItem);
                }
            }
        }
    }

    public void sendItem(SignUpItem signUpItem){
        Gson gson = new Gson();
        String json_str = gson.toJson(signUpItem);
        sendSignUpPkt(json_str);
    }

    /**
     * On success the loader is left showing, and the api key, the logged-in flag and the
     * first-time flag are stored before the activity animates out.
     */
    public void sendSignUpPkt(String json_str){
        Call<SignUpResponsePkt> call = apiService.signUpResponse(json_str);
        call.enqueue(new Callback<SignUpResponsePkt>() {
            @Override
            public void onResponse(Call<SignUpResponsePkt> call, Response<SignUpResponsePkt> response) {

                if(response.isSuccessful()){

                    SignUpResponseItem pkt = response.body().signUpResponseItem;

                    sharedPrefs.setApiKey(pkt.apikey);
                    sharedPrefs.setLoggedIn(true);
                    sharedPrefs.setFirstTime(false);

                    // The exit argument depends on details_page: 133 when it is 1, otherwise 127,
                    // including the -1 default.
                    if(details_page==1){
                        animateActivityOut(133);
                    }else{
                        animateActivityOut(127);
                    }
                }

                if(!response.isSuccessful()){
                    loaderHideNonAnim();

                    // getApiError turns the error body into an ErrorMsg. A null result or an
                    // unknown code falls back to the generic OTP message. Code 27004 writes to the
                    // referral error line instead of tvError.
                    ErrorMsg errorMsg = getApiError(response.code(), response.errorBody());

                    if (errorMsg == null){
                        tvError.setText("Error validating OTP.Please try again...");
                    }else if (errorMsg.code == 12001){
                        tvError.setText("This email is already taken.");
                    }else if (errorMsg.code == 16009){
                        tvError.setText("Invalid OTP, Please try again.");
                    }else if (errorMsg.code == 27004){
                        tvReferralError.setText("Invalid Referral Code. Please try again");
                    }else{
                        tvError.setText("Error validating OTP.Please try again...");
                    }

                }

            }

            @Override
            public void onFailure(Call<SignUpResponsePkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Fills the state spinner only when the GST flag is 1, and hides the state rows otherwise. A
     * failed response, or a null list, leaves the state layout as inflated.
     */
    public void getStates(){

        Call<StatesPkt> call = apiService.getStatesOfIndia();
        call.enqueue(new Callback<StatesPkt>() {
            @Override
            public void onResponse(Call<StatesPkt> call, Response<StatesPkt> response) {
                if(response.isSuccessful()){

                    final ArrayList<StatesItem> statesItems = response.body().states;
                    if (statesItems != null){
                        if (sharedPrefs.getSupportItem().enable_gst == 1){
                            StatesItem statesItemTemp = new StatesItem();
                            statesItemTemp.id = 0;
                            statesItemTemp.state = "Select your state";
                            // The placeholder goes in at index 0 with id 0, so the spinner
                            // positions still line up with statesItems. Picking the placeholder
                            // therefore sets selected_state to "0".
                            statesItems.add(0,statesItemTemp);
                            ArrayAdapter<StatesItem> arrayAdapter = new ArrayAdapter<StatesItem>(getApplicationContext(),
                                    android.R.layout.simple_spinner_item, statesItems);
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spState.setAdapter(arrayAdapter);
                            // The false argument selects the placeholder without an animation. The
                            // listener is attached only after this.
                            spState.setSelection(0,false);
                            spState.setOnItemSelectedListener(
                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                                        // Maps the spinner position back into the same list given
                                        // to the adapter, so the position must index statesItems
                                        // directly.
                                        selected_state = String.valueOf(statesItems.get(position).id);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }

                                });
                        }else {
                            llStateLayout.setVisibility(View.GONE);
                            llStateErr.setVisibility(View.GONE);
                        }
                    }
                }

                if (!response.isSuccessful()) {
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<StatesPkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Each case first drops a repeat tap through StaticHelperFunctions.isDoubleClick, keyed by the
     * view's id.
     */
    @Override
    public void clickCallback(int whichClick) {
        switch (whichClick) {
            case 1:
                if(StaticHelperFunctions.isDoubleClick(tvBtnCont.getId())){
                    return;
                }
                // The blocking loader is shown before validation. Every path in signUpStudent that
                // stops early hides it again.
                loaderShowBlock(true,false,"Please wait...");
                signUpStudent();
                break;
            case 2:
                if(StaticHelperFunctions.isDoubleClick(ivViewPassword.getId())){
                    return;
                }
                // Showing the password removes the transformation and sets the icon to full
                // opacity. Masking puts back PasswordTransformationMethod and dims the icon to
                // 0.3.
                if(isShowPass){
                    etPassword.setTransformationMethod(new PasswordTransformationMethod());
                    ivViewPassword.setAlpha(0.3f);
                }else {
                    etPassword.setTransformationMethod(null);
                    ivViewPassword.setAlpha(1.0f);
                }
                isShowPass=!isShowPass;
                break;
            case 3:
                if(StaticHelperFunctions.isDoubleClick(tvResend.getId())){
                    return;
                }
                // Allows three resends per process: count goes 0→1→2→3, and the fourth tap shows
                // the toast instead.
                if(count<3){
                    loaderShowBlock(true,false,"Re-Sending OTP please wait...");
                    count++;
                    OtpItem otpItem = new OtpItem();
                    otpItem.contact_number = contact;
                    // Uses inst_id from the extras, not the institution id in sharedPrefs that
                    // sign-up uses.
                    otpItem.institution_id = inst_id;
                    String json_str1 = new Gson().toJson(otpItem);
                    resendOtp(json_str1);
                }else{
                    Toast.makeText(VerifyOtpAct.this,"Only 3 attempts allowed, Try again later.",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Posts the OTP request JSON to isAlreadyRegistered. Success only hides the loader and shows a
     * toast.
     */
    public void resendOtp(String json_str){

        Call<ErrorMsg> call = apiService.isAlreadyRegistered(json_str);
        call.enqueue(new Callback<ErrorMsg>() {
            @Override
            public void onResponse(Call<ErrorMsg> call, Response<ErrorMsg> response) {
                if(response.isSuccessful()){

                    loaderHideNonAnim();
                    Toast.makeText(VerifyOtpAct.this,"You will receive OTP shortly",Toast.LENGTH_LONG).show();

                }else if(!response.isSuccessful()){

                    Gson gson = new Gson();
                    // The error body is parsed directly with Gson, not through getApiError. Codes
                    // 10011 and 1001 get their own messages, and anything else, including a null
                    // parse, goes to handleApiError.
                    ErrorMsg errorMsg = gson.fromJson(response.errorBody().charStream(), ErrorMsg.class);
                    if (errorMsg != null && errorMsg.code == 10011) {
                        loaderHideNonAnim();
                        tvError.setText("This number is already registered, Please try again with different contact number.");
                    }else if(errorMsg != null && errorMsg.code==1001){
                        loaderHideNonAnim();
                        tvError.setText("Only 3 attempts allowed, Try again later.");
                    }else{
                        handleApiError(response.code(),response.errorBody());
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
     * Builds the JSON and enqueues the call in one method, with no separate send step like
     * sendItem/sendSignUpPkt.
     */
    public void sendNoOtpItem(SignUpNoOtpItem signUpItem){
        Gson gson = new Gson();
        String json_str = gson.toJson(signUpItem);

        Call<SignUpResponsePkt> call = apiService.signUpNoOtp(json_str);
        call.enqueue(new Callback<SignUpResponsePkt>() {
            @Override
            public void onResponse(Call<SignUpResponsePkt> call, Response<SignUpResponsePkt> response) {

                if(response.isSuccessful()){

                    SignUpResponseItem pkt = response.body().signUpResponseItem;
                    sharedPrefs.setApiKey(pkt.apikey);
                    sharedPrefs.setLoggedIn(true);
                    sharedPrefs.setFirstTime(false);
                    // The no-OTP path always exits with 133, whatever details_page holds.
                    animateActivityOut(133);

                }

                if(!response.isSuccessful()){

                    loaderHideNonAnim();

                    Gson gson = new Gson();
                    // A null parse, or any code other than 12001 and 27004, shows the generic
                    // message. 27004 writes to the referral error line instead of tvError.
                    ErrorMsg errorMsg = gson.fromJson(response.errorBody().charStream(), ErrorMsg.class);
                    if (errorMsg != null && errorMsg.code == 12001){
                        tvError.setText("This email is already taken.");
                    }else if (errorMsg != null && errorMsg.code == 27004){
                        tvReferralError.setText("Invalid Referral Code. Please try again");
                    }else{
                        tvError.setText("Error validating. Please try again...");
                    }

                }

            }

            @Override
            public void onFailure(Call<SignUpResponsePkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

}
