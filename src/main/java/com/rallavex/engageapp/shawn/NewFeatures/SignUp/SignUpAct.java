/*
 * Runs the sign-up screen, which takes a name and contact number, or a Google or Facebook login,
 * and decides where the user goes next. A tap on Continue goes through clickCallback, then
 * checkValidation, then a digit rule, then continueSignUp. continueSignUp asks the server whether
 * the number is already known, using isAlreadyRegistered when OTP sign-up is enabled and
 * studentSearch otherwise. A new number leads to OTP verification, and a known one opens a dialog
 * pointing the user to Log In. Google results come back through onActivityResult and
 * handleSignInResult, and Facebook results through its callback. Both social paths end in
 * socialSigninPkt, which stores the API key and logged-in flags before leaving the screen.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavex.LoginAct;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data.OtpItem;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Anim.SignUpAnim;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SignUpResponseItem;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SocialSignInItem;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SocialSignInResponsePkt;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpAct extends SignUpAnim implements ClickCallback {
    static final private String TAG = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        if (getIntent().getExtras() != null) {
            details_page = getIntent().getExtras().getInt("details_page", -1);
            // Most store screens put the package as the text "packages_id"
            String packagesId = getIntent().getExtras().getString("packages_id", "");
            // Bundle.getInt returns the default only when "bundle_id" is absent or not an int, so
            // the parsed "packages_id" text is a fallback. For example, extras holding only
            // packages_id "42" give bundle_id 42. A non-numeric packages_id makes Integer.parseInt
            // throw here, even when bundle_id is present, because the default is computed first.
            bundle_id = getIntent().getExtras().getInt("bundle_id", packagesId.isEmpty() ? -1 : Integer.parseInt(packagesId));
            institution_bundle_id = getIntent().getExtras().getInt("institution_bundle_id", -1);
            bundle_name = getIntent().getExtras().getString("bundle_name", "");
        }

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Sign Up", Toolbars.BTM_NONE, R.array.mainNavBar);

        svData = findViewById(R.id.svData);

        etName = findViewById(R.id.etName);
        etContactEmail = findViewById(R.id.etContactEmail);
        tvError = findViewById(R.id.tvError);
        btnContinue = findViewById(R.id.btnContinue);
        // The index passed to getViewClickAnim is the value clickCallback later receives: 1 for
        // Continue, 3 for the sign-up row, and 4 and 5 for the policy links further down.
        btnContinue.setOnTouchListener(ViewClickerAnim.getViewClickAnim(SignUpAct.this, 1, btnContinue, 0.8f, 1.0f));
        llSignUp = findViewById(R.id.llSignUp);
        llSignUp.setOnTouchListener(ViewClickerAnim.getViewClickAnim(SignUpAct.this, 3, llSignUp, 0.8f, 1.0f));
        tvTermsCondition=findViewById(R.id.tvTermsCondition);
        tvPrivacyPolicy=findViewById(R.id.tvPrivacyPolicy);
        rlPolicy=findViewById(R.id.rlPolicy);
        tvTermsCondition.setOnTouchListener(ViewClickerAnim.getViewClickAnim(SignUpAct.this, 4, tvTermsCondition, 0.75f));
        tvPrivacyPolicy.setOnTouchListener(ViewClickerAnim.getViewClickAnim(SignUpAct.this, 5, tvPrivacyPolicy, 0.75f));
        llOr=findViewById(R.id.llOr);
        // The policy row is shown when at least one URL exists, and each link is then hidden on
        // its own when its URL is null.
        if(sharedPrefs.getSupportItem().terms_condition_url!=null||sharedPrefs.getSupportItem().privacy_policy_url!=null)
            rlPolicy.setVisibility(View.VISIBLE);
        if(sharedPrefs.getSupportItem().terms_condition_url==null)
            tvTermsCondition.setVisibility(View.GONE);
        if(sharedPrefs.getSupportItem().privacy_policy_url==null){
            tvPrivacyPolicy.setVisibility(View.GONE);
        }


        initFacebook();
        initGoogle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the Google sign-in activity, so any
        // loader still on screen is cleared here.
        loaderHide();
        populatePage(true, false);
    }

    /**
     * Content animates in only after both flags have been set by separate calls. onResume sets the
     * data flag, and a call passing isDataInflated true sets the other. Flags are never cleared
     * here, so after both are set every later call animates again.
     */
    public void populatePage(boolean isAwtInflated, boolean isDataInflated) {
        if (isAwtInflated)
            this.isDataRecv = true;

        if (isDataInflated)
           this.isAnimFinished = true;

        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }

    /**
     * Called from clickCallback only after the number has passed the pattern and digit checks,
     * while the blocking loader is showing. Each exit path either hides the loader or hands off to
     * an API callback.
     */
    public void continueSignUp(){
        int valid=0;
        if(etName.getText().toString().equals("")){
            Toast.makeText(this, "Name can't be left blank.", Toast.LENGTH_LONG).show();
            loaderHideNonAnim();
        }
        else if(etContactEmail.getText().toString().equals("")) {
            Toast.makeText(this, "Contact number can't be left blank.", Toast.LENGTH_LONG).show();
            loaderHideNonAnim();
        }

        else valid=1;

        if(valid!=0) {
            // Stores the entered values in fields before the asynchronous call starts, so they
            // keep the submitted text even if the inputs change later.
            name=etName.getText().toString();
            contact=etContactEmail.getText().toString();

            // The two branches read success the other way round. In this branch a successful
            // isAlreadyRegistered means the number is new. In the else branch a successful
            // studentSearch means an account already exists.
            if ( sharedPrefs.getSupportItem().enable_otp_signup == 1 ) {
                OtpItem otpItem = new OtpItem();
                otpItem.contact_number = contact;
                otpItem.institution_id = inst_id = sharedPrefs.getInstitutionId();

                String signup = new Gson().toJson(otpItem);


                apiService.isAlreadyRegistered(signup).enqueue(new Callback<ErrorMsg>() {
                    @Override
                    public void onResponse(Call<ErrorMsg> call, Response<ErrorMsg> response) {
                        if (response.isSuccessful()) {
                            loaderHideNonAnim();
                            animateActivityOut(VERIFY_OTP);
                        } else if (!response.isSuccessful()) {
                            try {
                                ErrorMsg msg = new Gson().fromJson(response.errorBody().charStream(), ErrorMsg.class);
                                // Error code 10011 marks the number as already registered. Any
                                // other code goes to the generic handleApiError.
                                if (msg.code == 10011) {
                                    loaderHideNonAnim();
                                    tvError.setText("This no is already registered");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SignUpAct.this);
                                    builder.setMessage("Seems like you already have an account with us. Please Log In to continue.")
                                            .setCancelable(false)
                                            .setPositiveButton("Log In", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // The Log In button passes 147 to animateActivityOut
                                                    // in both branches.
                                                    animateActivityOut(147);
                                                }
                                            })
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                    // The buttons are looked up only after show(), because
                                    // AlertDialog.getButton returns null until the dialog has been
                                    // shown.
                                    Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                    nbutton.setTextColor(getResources().getColor(R.color.CSEred));
                                    Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                    pbutton.setTextColor(getResources().getColor(R.color.CSEgreen));
                                } else {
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
            } else {
                // Sends the raw contact text rather than a JSON body.
                apiService.studentSearch(contact).enqueue(new Callback<BasePacket>() {
                    @Override
                    public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
                        if (response.isSuccessful()) {
                            loaderHideNonAnim();
                            tvError.setText("This no is already registered");
                            AlertDialog.Builder builder = new AlertDialog.Builder(SignUpAct.this);
                            builder.setMessage("Seems like you already have an account with us. Please Log In to continue.")
                                    .setCancelable(false)
                                    .setPositiveButton("Log In", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            animateActivityOut(147);
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                            nbutton.setTextColor(getResources().getColor(R.color.CSEred));
                            Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                            pbutton.setTextColor(getResources().getColor(R.color.CSEgreen));
                        } else if (!response.isSuccessful()) {
                            try {
                                ErrorMsg msg = new Gson().fromJson(response.errorBody().charStream(), ErrorMsg.class);
                                // Code 10004 means no student was found for the number, so the
                                // user is new and moves on to OTP verification.
                                if (msg.code == 10004) {
                                    loaderHideNonAnim();
                                    animateActivityOut(VERIFY_OTP);
                                } else {
                                    handleApiError(response.code(), response.errorBody());
                                }
                            } catch (Exception e) {
                                handleApiError(response.code(), response.errorBody());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BasePacket> call, Throwable t) {
                        connFailure(t.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Set by clickCallback just before checkValidation runs, and checkValidation reads it without
     * any null check.
     */
    String enteredContact;
    /**
     * Returns 1 when enteredContact matches Android's Patterns.PHONE and 0 otherwise. That pattern
     * allows separators such as spaces, dashes, dots, parentheses and a leading plus, which is why
     * the caller still counts the digits.
     */
    private int checkValidation() {
        Pattern PHONE_PATTERN = Patterns.PHONE;
        Matcher matcher = PHONE_PATTERN.matcher(enteredContact);
        boolean isPhoneNumber= matcher.matches();
        int valid=0;
        if(isPhoneNumber) valid=1;
        else valid=0;
        return valid;
    }

    @Override
    public void clickCallback(int callbackIndex) {
        if (callbackIndex == 1 ) {
            // isDoubleClick, keyed on the button's view id, drops rapid repeat taps so only one
            // request is started.
            if (StaticHelperFunctions.isDoubleClick(btnContinue.getId()))
                return;

            // The loader is shown before validation, so each rejection path below must hide it
            // again.
            loaderShowBlock(true, false, "Please wait...");

            enteredContact = etContactEmail.getText().toString();
            result=checkValidation();
            if(result==1){
                // a valid number has exactly ten digits and starts with 6-9
                int count=0;
                for(int i=0; i<enteredContact.length(); i++) {
                    if(Character.isDigit(enteredContact.charAt(i))) {
                        count=count+1;
                    }
                }
                // getNumericValue returns -1 for a non-digit, so a number starting with "+" or "("
                // fails the test below.
                int firstdigit = Character.getNumericValue(enteredContact.charAt(0));
                // Examples: "98765 43210" has 10 digits and starts with 9, so it passes. "+91
                // 9876543210" has 12 digits and fails. "5123456789" starts with 5 and fails.
                if( count!=10 ||firstdigit<6){
                    loaderHideNonAnim();
                    tvError.setText("Enter a valid contact number.");
                }
                else
                    continueSignUp();
            }
            else if (result==2){
                animateActivityOut(VERIFY_OTP);
            }
            else{
                loaderHideNonAnim();
                tvError.setText("Enter valid contact details");
            }
        }
        else if ( callbackIndex == 2 ) {
            // The Google result arrives in onActivityResult under RC_SIGN_IN.
            loaderShowBlock(true, false, "Please Wait...");

            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else if (callbackIndex == 3 ) {
          // The -1 test only holds when the intent had extras. Without extras,
          // institution_bundle_id keeps Java's default of 0, so this branch opens LoginAct.
          if (institution_bundle_id != -1) {
                Intent intent = new Intent(this, LoginAct.class);
                startActivityForResult(intent, 1);
            }
            else {
                animateActivityOut(130);
            }
        }

        else if (callbackIndex == 4 ) {
            animateActivityOut(124);
        } else if (callbackIndex == 5 ) {
            animateActivityOut(125);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 64206 is the Facebook login request code
        if (requestCode == 64206)
            callbackManager.onActivityResult(requestCode, resultCode, data);
        else if (requestCode == RC_SIGN_IN) {
            // Google results are read from the returned intent, and handleSignInResult turns
            // failures into an ApiException.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

        // super is called after the Facebook or Google handling for every request code, including
        // codes neither branch matches.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. The catch then
            // hides the loader and logs the status code.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            SocialSignInItem socialSignInItem = new SocialSignInItem();
            socialSignInItem.institute_id = sharedPrefs.getInstitutionId();
            sharedPrefs.setGoogleToken(account.getIdToken());
            // getIdToken returns null unless the sign-in options requested an ID token, which
            // initGoogle does with the server client id.
            socialSignInItem.id_token = account.getIdToken();
            String socialsignin = new Gson().toJson(socialSignInItem);
            socialSigninPkt(socialsignin);

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            loaderHideNonAnim();
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Shared by the Google and Facebook paths. It posts the JSON built from SocialSignInItem.
     */
    public void socialSigninPkt(String signupPkt) {
        apiService.socialSignin(signupPkt).enqueue(new Callback<SocialSignInResponsePkt>() {
            @Override
            public void onResponse(Call<SocialSignInResponsePkt> call, Response<SocialSignInResponsePkt> response) {
                if (response.isSuccessful()) {
                    // Assumes a successful response has a non-null body that contains
                    // signUpResponseItem.
                    SignUpResponseItem signUpResponseItem = response.body().signUpResponseItem;
                    // Saves the API key and marks the user as logged in and no longer first-time
                    // before passing 128 to animateActivityOut.
                    sharedPrefs.setApiKey(signUpResponseItem.apikey);
                    sharedPrefs.setLoggedIn(true);
                    sharedPrefs.setFirstTime(false);
                    animateActivityOut(128);
                } else {
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<SocialSignInResponsePkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Must run before any Google sign-in tap, because clickCallback(2) uses mGoogleSignInClient.
     */
    public void initGoogle() {
        sign_in_button = findViewById(R.id.sign_in_button);

        // The server's support settings decide whether the Google button is visible, and only the
        // value 1 shows it.
        if(sharedPrefs.getSupportItem().enable_google_login==1)
            sign_in_button.setVisibility(View.VISIBLE);
        else
            sign_in_button.setVisibility(View.GONE);


        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through clickCallback so the Google sign-in shows the same blocking loader
                // as the other paths.
                clickCallback(2);
            }
        });
    }

    public void initFacebook() {
        loginButton = findViewById(R.id.login_button);

        if(sharedPrefs.getSupportItem().enable_fb_login==1)
            loginButton.setVisibility(View.VISIBLE);
        else
            loginButton.setVisibility(View.GONE);

        // Only the "email" read permission is requested from Facebook.
        loginButton.setReadPermissions(Arrays.asList(EMAIL));

        // The callback manager has to exist before onActivityResult forwards Facebook results to
        // it. Without it the registered callback would never fire.
        callbackManager = CallbackManager.Factory.create();
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Sends the Facebook access token with the institution id. Unlike the Google path,
                // this token is not saved to shared prefs.
                SocialSignInItem socialSignInItem = new SocialSignInItem();
                socialSignInItem.institute_id = sharedPrefs.getInstitutionId();
                socialSignInItem.facebook_token = loginResult.getAccessToken().getToken();
                String socialsignin = new Gson().toJson(socialSignInItem);
                socialSigninPkt(socialsignin);
            }

            @Override
            public void onCancel() {
                Log.v(TAG, "Facebook login was canceled");
            }

            @Override
            public void onError(FacebookException exception) {
                // On a Facebook error the user sees a toast and is taken back through
                // callback_onBackClicked.
                Toast.makeText(SignUpAct.this, "Something went wrong... please try again " , Toast.LENGTH_LONG).show();
                callback_onBackClicked();
            }

        });



    }

    /**
     * Created in initFacebook and used by onActivityResult to deliver Facebook login results.
     */
    CallbackManager callbackManager;

    private static final String EMAIL = "email";

    LoginButton loginButton;

    public SignInButton sign_in_button;

    /**
     * Set from the "institution_bundle_id" extra, where -1 means none was given. It decides where
     * the sign-up row leads in clickCallback.
     */
    public int institution_bundle_id;

    public String bundle_name;

    public TextView tvError, tvPrivacyPolicy, tvTermsCondition;
    public ScrollView svData;
    public EditText etContactEmail, etName;
    public TextView btnContinue;
    public LinearLayout llSignUp;
    RelativeLayout rlPolicy;
    LinearLayout llOr;

}
