/*
 * Verifies a one-time code sent to a contact number, and lets the user ask for a new code. Taps on
 * the two buttons reach clickCallback with id 1 (continue) or 2 (resend). Continue leads to
 * verifyOtp and resend leads to resendOtp. Each posts JSON through apiService and reports failures
 * in tvError, with a red tint on the title image. The page content is shown only after
 * populatePage has seen both the data flag and the animation flag set. Resends are capped by a
 * static counter, so the cap holds across every instance of this screen in the process.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data.OtpItem;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Anim.SocialOtpVerificationAnim;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SocialOtpItem;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialOtpVerificationAct extends SocialOtpVerificationAnim implements ClickCallback{

    public ScrollView svData;
    TextView tvContact,tvBtnCont,tvResend,tvError;
    EditText etOtp;
    ImageView ivTitleImage;

    /**
     * Counts resend requests. Because it is static, it is not reset when the activity is recreated
     * or opened again. With values 0, 1 and 2 a resend goes out and the count is raised, so the
     * fourth press onward is refused.
     */
    static int count=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_otp_verification);

        // Without extras there is no contact number to verify, so bundleError handles that case.
        // In that case contactNo keeps whatever value the base class gave it.
        Bundle b=getIntent().getExtras();
        if (b!=null){
            contactNo=b.getString("contactNo","");
            // The course and package ids are read only when both keys are present. Otherwise both
            // keep their inherited values.
            if(b.containsKey("courses_details_page")&&b.containsKey("packages_id")) {
                courses_details_page=b.getInt("courses_details_page",-1);
                packages_id=b.getInt("packages_id",-1);
            }
        }else {
            bundleError();
        }


        // Read here so the resend payload can carry the institution id.
        inst_id= sharedPrefs.getInstitutionId();

        svData=findViewById(R.id.svData);
        tvContact=findViewById(R.id.tvContact);
        etOtp=findViewById(R.id.etOtp);
        tvError=findViewById(R.id.tvError);
        tvBtnCont=findViewById(R.id.tvBtnCont);
        // The id 1 passed here is the value clickCallback switches on for the continue action, and
        // 2 below is the resend action.
        tvBtnCont.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this,1,tvBtnCont, 0.8F,1.0F));

        tvResend=findViewById(R.id.tvResend);
        tvResend.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this,2,tvResend, 0.8F,1.0F));

        ivTitleImage=findViewById(R.id.ivTitleImage);

        initTopToolbar(this,Toolbars.SIMPLE_TOOLBAR,"Mobile Verification",Toolbars.BTM_NONE,R.array.mainNavBar);

    }
    @Override
    protected void onResume() {
        super.onResume();
        populatePage(true,false);
    }

    /**
     * Called with fromNet from onResume and, presumably, with fromAnim from the animation side.
     * Each flag is only ever set to true, so the view is filled once both calls have happened, in
     * either order.
     */
    public void populatePage(boolean fromNet, boolean fromAnim) {
        if(fromNet){
            isDataRecv=true;
        }
        if(fromAnim){
            isAnimFinished=true;
        }
        if(isDataRecv&&isAnimFinished){

            tvContact.setText("" + contactNo);
            animateDataIn();
        }

    }

    public void verifyOtp(){
        SocialOtpItem otpItem=new SocialOtpItem();
        otpItem.contact_number= contactNo;
        // The entered text must parse as an int. Blank input is already rejected in clickCallback
        // before this method runs.
        otpItem.otp=Integer.parseInt(etOtp.getText().toString());
        otpItem.email= sharedPrefs.getUserEmail();

        Gson gson=new Gson();
        String tempJson=gson.toJson(otpItem);
        // The JSON body carries contact number, OTP and the stored user email. It is sent with the
        // stored API key and org id.
        Call<ErrorMsg> call=apiService.socialOtpVerification(sharedPrefs.getApiKey(),sharedPrefs.getOrgId(),tempJson);
        call.enqueue(new Callback<ErrorMsg>() {
            @Override
            public void onResponse(Call<ErrorMsg> call, Response<ErrorMsg> response) {
                if(response.isSuccessful()){
                    // On success the loader is left as is and the screen animates out with 127 as
                    // its argument.
                    animateActivityOut(127);
                }
                if(!response.isSuccessful()){
                    loaderHideNonAnim();
                    Gson gson=new Gson();
                    // The error body is parsed straight into ErrorMsg. A body that yields null
                    // falls through to the generic message below.
                    ErrorMsg errorMsg=gson.fromJson(response.errorBody().charStream(), ErrorMsg.class);
                    // Code 16009 gets the specific invalid-OTP text. Every other failure shows the
                    // generic validation message.
                    if(errorMsg!=null && errorMsg.code == 16009) {
                        if (errorMsg.code == 16009) {
                            ivTitleImage.setColorFilter(getResources().getColor(R.color.CSEred));
                            tvError.setText("Invalid OTP, Please try again.");
                        } else {
                            handleApiError(response.code(), response.errorBody());
                        }
                    }else {
                        ivTitleImage.setColorFilter(getResources().getColor(R.color.CSEred));
                        tvError.setText("Error validating OTP.Please try again...");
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
     * Sends the contact number and institution id to the isAlreadyRegistered endpoint, and treats
     * a successful reply as the new OTP being on its way.
     */
    public void resendOtp(String tempJson){
        Call<ErrorMsg> call=apiService.isAlreadyRegistered(tempJson);
        call.enqueue(new Callback<ErrorMsg>() {
            @Override
            public void onResponse(Call<ErrorMsg> call, Response<ErrorMsg> response) {
                if(response.isSuccessful()){
                    loaderHideNonAnim();
                    Toast.makeText(SocialOtpVerificationAct.this,"You will receive OTP shortly",Toast.LENGTH_LONG).show();
                }else if(!response.isSuccessful()){
                    ErrorMsg errorMsg=getApiError(response.code(), response.errorBody());
                    // Code 10011 and code 1001 each show their own message in tvError. Any other
                    // error code, or an unparsed body, goes to handleApiError.
                    if(errorMsg!=null && errorMsg.code==10011){
                        loaderHideNonAnim();
                        ivTitleImage.setColorFilter(getResources().getColor(R.color.CSEred));
                        tvError.setText("This number is already registered, Please try again with different contact number.");
                    }else if(errorMsg!=null && errorMsg.code==1001){
                        loaderHideNonAnim();
                        ivTitleImage.setColorFilter(getResources().getColor(R.color.CSEred));
                        tvError.setText("Only 3 attempts allowed, Try again later.");
                    }else {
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

    @Override
    public void clickCallback(int pressedId) {
        
        // The ids come from the touch listeners set up in onCreate.
        switch (pressedId){
            case 1:
                // continue btn
                loaderShowBlock(true,false,"Verifying OTP please wait...");
                ivTitleImage.setColorFilter(getResources().getColor(R.color.CSEgreen));
                if(etOtp.getText().toString().equals("")){
                    ivTitleImage.setColorFilter(getResources().getColor(R.color.CSEred));
                    tvError.setText("OTP can't be left blank");
                    loaderHideNonAnim();
                }else {
                    verifyOtp();
                }
                
                break;
                
            case 2:
                //resend otp
                if(StaticHelperFunctions.isDoubleClick(tvResend.getId())){
                    return;
                }

                // The counter is raised before the request is sent, so a request that fails still
                // uses up an attempt.
                if(count<3) {
                    loaderShowBlock(true,false,"Re-Sending OTP please wait...");
                    ivTitleImage.setColorFilter(getResources().getColor(R.color.CSEgreen));
                    count++;

                    // The old code is cleared so the user types the newly sent one.
                    etOtp.getText().clear();
                    OtpItem otpItem = new OtpItem();
                    otpItem.contact_number = contactNo;
                    otpItem.institution_id = inst_id;

                    Gson gson = new Gson();
                    String tempJson = gson.toJson(otpItem);
                    resendOtp(tempJson);
                }else {
                    ivTitleImage.setColorFilter(getResources().getColor(R.color.CSEred));
                    Toast.makeText(this,"Only 3 attempts allowed, Try again later.",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
