/*
 * Runs the sign-in screen: it checks email and password, posts them as JSON to the login API, and
 * also accepts Google and Facebook sign-ins, whose tokens go to a social sign-in endpoint.
 * onCreate picks a first-time or returning-user layout, then wires views, listeners and both
 * social providers. Touch handlers built by ViewClickerAnim report a view number to clickCallback,
 * which runs the matching action. A login response either stores the API key and leaves the
 * screen, or returns several accounts, shown in a dialog whose choice calls the login API again
 * with a user_id. Activity results go first to the Facebook callback manager, then to the Google
 * handler.
 */
package com.rallavex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.Anim.LoginActivityAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.AccountListItem;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.AccountListPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.LoginActAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.LoginData;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.LoginPkt;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SignUpResponseItem;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SocialSignInItem;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SocialSignInResponsePkt;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ColorTintCompat;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.NewUtils.ImgDLCallback;
import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;
import com.rallavex.engageapp.shawn.Sqlite.UserImageHandler;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.klassroom.konnect.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives numbered taps through ClickCallback.clickCallback and the result of a stored user-image
 * lookup through ImgDLCallback.imgDLCompleteCallback.
 */
public class LoginAct extends LoginActivityAnim implements ClickCallback, ImgDLCallback {

    private final static String TAG = "";
    EditText etEmail, etPassword;
    View rlActivity, clModal;
    ImageView ivUserPicture;
    TextView tvEmailError, tvPasswordError, tvForgot, tvSignUp, tvTermsCondition, tvPrivacyPolicy;
    TextView tvBtnLogin;
    View ivViewPassword;
    public ScrollView svContent;

    /**
     * True while the password is shown as plain text; initViews resets it to false and view number
     * 2 flips it.
     */
    boolean isShowPass;
    /**
     * Records which layout is in use, so the animator set up in onCreate matches it.
     */
    boolean isHasPrevious;

    /**
     * Accounts returned when the credentials match more than one user; the chooser dialog reads
     * items from here by position.
     */
    ArrayList<AccountListItem> accountListItem;

    /**
     * Account chooser; initDialog builds a new one on each multi-account response, and view number
     * 6 dismisses it.
     */
    public Dialog dialog;
    /**
     * Dialog that asks the user to clear active sessions; view 9 dismisses it and view 10013
     * dismisses it and moves on.
     */
    public Dialog sessionDialog;

    InputMethodManager imm;
    /**
     * Filled from the "contactNo" intent extra, which defaults to an empty string when the key is
     * absent.
     */
    String contact_no;
    /**
     * Set during password recovery when the typed text looks like a ten-digit phone number.
     */
    public String contactNo;

    /**
     * Created in initFacebook; onActivityResult forwards every result to it, so initFacebook has
     * to run in onCreate before any result can arrive.
     */
    CallbackManager callbackManager;
    private static final String EMAIL = "email";
    LoginButton loginButton;
    RelativeLayout rlTc;
    TextView tvSignUpMessageForNoSignup;
    LinearLayout llPartition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A first-time user gets the plain layout; otherwise the returning-user layout is used,
        // which shows a stored picture.
        if (sharedPrefs.isFirstTime()) {
            setContentView(R.layout.login_first_time);
            isHasPrevious = false;
        } else {
            setContentView(R.layout.login_has_previous);
            isHasPrevious = true;
            ivUserPicture = findViewById(R.id.ivUserPicture);

            // If no stored user row exists for the saved id, the code falls back to the first-time
            // layout and resets the first-time flag, so later launches skip this lookup.
            UserImageHandler uih = new UserImageHandler(this, this);
            UserSQL imgBytes = uih.getUser(sharedPrefs.getUserId(), this, 1);
            if (imgBytes == null) {
                setContentView(R.layout.login_first_time);
                sharedPrefs.setFirstTime(true);
                isHasPrevious = false;
            }
        }

        // initViews has to run before initListeners, because the listeners use the views it looks
        // up.
        initViews();
        initListeners();
        initFacebook();
        initGoogle();
        initTopToolbar(this, Toolbars.NONE_GONE, "", Toolbars.BTM_NONE, R.array.mainNavBar);

        loadAnimator(isHasPrevious);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // With no extras at all, contact_no stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            contact_no = bundle.getString("contactNo", "");
        }

        if (contact_no != "")
            etEmail.setText(contact_no);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any loader still showing when the screen comes back into view, then plays the
        // enter animation again.
        loaderHide();
        animateDataIn();
    }

    public void initViews() {
        tvBtnLogin = findViewById(R.id.tvBtnLogin);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);

        clModal = findViewById(R.id.clModal);

        ivViewPassword = findViewById(R.id.ivViewPassword);

        tvEmailError = findViewById(R.id.tvEmailError);
        tvPasswordError = findViewById(R.id.tvPasswordError);

        rlActivity = findViewById(R.id.rlActivity);

        svContent = findViewById(R.id.svContent);

        tvForgot = findViewById(R.id.tvForgot);
        tvSignUp = findViewById(R.id.tvSignUp);
        tvSignUpMessageForNoSignup = findViewById(R.id.tvSignUpMessageForNoSignup);
        tvTermsCondition = findViewById(R.id.tvTermsCondition);
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        llPartition = findViewById(R.id.llPartition);
        rlTc = findViewById(R.id.rlTc);

        // Each link reports its own number to clickCallback: forgot password 3, sign-up 5, terms
        // 7, privacy 8.
        tvForgot.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 3, tvForgot, 0.75f));
        tvSignUp.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 5, tvSignUp, 0.75f));
        tvTermsCondition.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 7, tvTermsCondition, 0.75f));
        tvPrivacyPolicy.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 8, tvPrivacyPolicy, 0.75f));

        isShowPass = false;

        // When sign-up is disabled, the link and its divider are hidden and the message tells new
        // users where to register, using the signin_msg string.
        if (sharedPrefs.getSupportItem().enable_signup == 1){
            tvSignUp.setVisibility(View.VISIBLE);
            llPartition.setVisibility(View.VISIBLE);
        } else {
            tvSignUp.setVisibility(View.GONE);
            llPartition.setVisibility(View.GONE);

            String signin_msg = getResources().getString(R.string.signin_msg);
            tvSignUpMessageForNoSignup.setText("New User goto "+signin_msg+" and register");
        }

        // The terms row shows if either URL is set, then each link is hidden on its own if its URL
        // is null. For example, with only a privacy URL the row is visible but the terms link is
        // hidden.
        if (sharedPrefs.getSupportItem().terms_condition_url != null ||
                sharedPrefs.getSupportItem().privacy_policy_url != null){
            rlTc.setVisibility(View.VISIBLE);
        }

        if (sharedPrefs.getSupportItem().terms_condition_url == null){
            tvTermsCondition.setVisibility(View.GONE);
        }

        if (sharedPrefs.getSupportItem().privacy_policy_url == null){
            tvPrivacyPolicy.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        // Whenever the scroll view is laid out again, this scrolls the login button to the top of
        // the view. The work is posted so it runs after the layout pass, when positions are
        // current.
        svContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Rect rect = new Rect();
                        // getDrawingRect gives the button's bounds in its own coordinates, and the
                        // offset call turns them into the scroll view's content coordinates, so
                        // rect.top is the button's distance from the top of the content.
                        tvBtnLogin.getDrawingRect(rect);
                        svContent.offsetDescendantRectToMyCoords(tvBtnLogin, rect);
                        svContent.smoothScrollTo(0, rect.top);
                    }
                });
            }
        });

        svContent.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = svContent.getScrollY();
                int scrollX = svContent.getScrollX();
            }
        });

        // The login button sends 1 and the eye icon sends 2 to clickCallback.
        tvBtnLogin.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1, tvBtnLogin, 0.75f));
        ivViewPassword.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 2, ivViewPassword, 0.75f));

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key starts the same login as the button; returning false
                // leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handleLogin();
                }
                return false;
            }
        });
    }

    /**
     * Both fields are checked before returning, so an empty email and an empty password show both
     * error texts at once.
     */
    public void handleLogin() {
        boolean isError = false;

        tvEmailError.setText("");
        tvPasswordError.setText("");

        if (etEmail.getText().toString().equals("")) {
            isError = true;
            tvEmailError.setText("Please enter your email");
        }

        if (etPassword.getText().toString().equals("")) {
            isError = true;
            tvPasswordError.setText("Please enter your password");
        }

        if (isError) {
            return;
        }

        // Hides the soft keyboard before the blocking loader appears.
        View v = getCurrentFocus();
        if (v != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Request body: username is the raw email-field text, which may be a phone number, plus
        // the password and persistent_login set to true.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", etEmail.getText().toString());
            jsonObject.put("password", etPassword.getText().toString());
            jsonObject.put("persistent_login", true);
        } catch (Exception e) {
        }

        // The loader stays up until an error path hides it or the screen animates out.
        loaderShowBlock();
        callLoginApi(jsonObject.toString());
    }

    /**
     * Used both by the first login and by the account chooser; in the chooser case the body also
     * carries user_id.
     */
    public void callLoginApi(String body) {
        apiService.login(body).enqueue(new Callback<LoginPkt>() {
            @Override
            public void onResponse(Call<LoginPkt> call, Response<LoginPkt> response) {
                if (response.isSuccessful()) {
                    // loginData present means one account matched; if it is absent, the body is
                    // read as an account list.
                    LoginData loginData = response.body().loginData;
                    if (loginData != null) {
                        sharedPrefs.setApiKey(loginData.apikey);
                        sharedPrefs.setLoggedIn(true);
                        // Clearing the first-time flag makes the next launch use the
                        // returning-user layout.
                        sharedPrefs.setFirstTime(false);

                        animOutNext();
                    } else {
                        // Several accounts share these credentials: let the user pick one
                        AccountListPkt accountListpkt = response.body().accountListpkt;

                        accountListItem = accountListpkt.getAccountList();

                        // The loader from handleLogin is still showing here; the dialog's cancel
                        // button (view 6) hides it.
                        initDialog(accountListItem);
                        dialog.show();
                    }
                } else {
                    loaderHide();
                    try {
                        // The error body is parsed as ErrorMsg. Code 10013 opens the
                        // clear-sessions dialog, any other code shows its message under the
                        // password, and a parse failure shows the generic text.
                        ErrorMsg errorMsg = new Gson().fromJson(response.errorBody().charStream(), ErrorMsg.class);
                        if (errorMsg.code == 10013){
                            clearActiveSessionDialog("Please clear your all active sessions to continue.");
                        } else {
                            tvPasswordError.setText(errorMsg.message);
                        }
                    } catch (Exception e) {
                        tvPasswordError.setText("Login/Password error, please try again");
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginPkt> call, Throwable t) {
                // Network or conversion failure: the loader is hidden and the generic error is
                // shown.
                loaderHide();
                tvPasswordError.setText("Login/Password error, please try again");
            }
        });
    }

    @Override
    public void clickCallback(int viewNumber) {
        if (viewNumber == 1) {
            handleLogin();
        } else if (viewNumber == 2) {
            // Showing the password again applies the masking transformation and dims the icon to
            // 0.3 alpha; hiding it removes the transformation and makes the icon opaque.
            if (isShowPass) {
                etPassword.setTransformationMethod(new PasswordTransformationMethod());
                ivViewPassword.setAlpha(0.3f);
            } else {
                etPassword.setTransformationMethod(null);
                ivViewPassword.setAlpha(1f);
            }

            isShowPass = !isShowPass;
        } else if (viewNumber == 3) {
            // Password recovery. If the field matches Android's phone pattern, its digits are
            // counted. For example, "9876543210" has 10 digits and a first character worth 9,
            // which is above 5, so contactNo is set; "5123456789" is not kept. Both branches open
            // recovery.
            String email = etEmail.getText().toString();

            if (Patterns.PHONE.matcher(email).matches()) {
                int count = 0;
                int size = email.length();
                for (int i = 0; i < size; i++) {
                    if (Character.isDigit(email.charAt(i))) {
                        count++;
                    }
                }

                if (count == 10) {
                    if (Character.getNumericValue(email.charAt(0)) > 5)
                        contactNo = email;
                }
                animateActivityOut(RECOVER_PASSWORD);
            } else {
                animateActivityOut(RECOVER_PASSWORD);
            }

        } else if (viewNumber == 4) {
            // The loader shows while Google's sign-in screen is open; the result comes back to
            // onActivityResult under RC_SIGN_IN.
            loaderShowBlock(true, false, "Please Wait...");
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else if (viewNumber == 5) {
            // The sign-up, terms and privacy links each pass their own code to animateActivityOut.
            animateActivityOut(131);
        } else if (viewNumber == 6) {
            // Cancelling the account chooser also hides the loader left over from the first login
            // call.
            dialog.dismiss();
            loaderHide();
        } else if (viewNumber == 7) {
            animateActivityOut(124);
        } else if (viewNumber == 8) {
            animateActivityOut(125);
        } else if (viewNumber == 9) {
            sessionDialog.dismiss();
        } else if (viewNumber == 10013) {
            // The clear-session button passes its own number on to animateActivityOut.
            sessionDialog.dismiss();
            animateActivityOut(10013);
        }
    }

    /**
     * Returns 144 after a first-time login or 145 otherwise. It calls super.finish directly, so
     * the overridden finish cannot replace the code with RESULT_OK.
     */
    public void finishLogin(boolean isFirstTime) {
        // Pass the result back and close
        Intent data = new Intent();

        if (isFirstTime)
            setResult(144, data);
        else
            setResult(145, data);

        super.finish();
    }

    /**
     * Any close that goes through this override reports RESULT_OK.
     */
    @Override
    public void finish() {
        Intent data = new Intent();

        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    public void imgDLCompleteCallback(int viewType, UserSQL userSQL, int status) {
        if (status == 1) {
            InputStream is = new ByteArrayInputStream(userSQL.imgBytes);
            Bitmap bmp = BitmapFactory.decodeStream(is);

            ivUserPicture.setImageBitmap(bmp);
        } else {
            ivUserPicture.setImageDrawable(getResources().getDrawable(R.drawable.default_picture));
        }
    }
    //Google

    public SignInButton sign_in_button;
    /**
     * Created in initGoogle; clickCallback(4) takes its sign-in intent.
     */
    GoogleSignInClient mGoogleSignInClient;

    public void initGoogle() {
        sign_in_button = findViewById(R.id.sign_in_button);

        // The Google button's visibility follows enable_google_login; the client and click
        // listener are still set up when it is hidden.
        if (sharedPrefs.getSupportItem().enable_google_login == 1){
            sign_in_button.setVisibility(View.VISIBLE);
        } else {
            sign_in_button.setVisibility(View.GONE);
        }

        // Asks for an ID token for the server client id in resources, plus the email; the ID token
        // is what goes to the social sign-in endpoint.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                        .requestIdToken(getString(R.string.server_client_id))
                                        .requestEmail()
                                        .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCallback(4);
            }
        });
    }

    /**
     * getResult throws ApiException when sign-in failed; in that case the loader is hidden without
     * animation and the status code is logged.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            SocialSignInItem socialSignInItem = new SocialSignInItem();

            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            socialSignInItem.institute_id = sharedPrefs.getInstitutionId();
            // Saving the token lets socialSigninPkt see a Google session and sign it out if the
            // server rejects it.
            sharedPrefs.setGoogleToken(account.getIdToken());
            socialSignInItem.id_token = account.getIdToken();

            String json = new Gson().toJson(socialSignInItem);
            socialSigninPkt(json);

        } catch (ApiException e) {
            loaderHideNonAnim();
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    //Facebook

    public void initFacebook() {
        loginButton = findViewById(R.id.login_button);
        // The Facebook button's visibility follows enable_fb_login; the callback is registered
        // either way.
        if (sharedPrefs.getSupportItem().enable_fb_login == 1){
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.GONE);
        }
        // Requests only the email read permission.
        loginButton.setReadPermissions(Arrays.asList(EMAIL));

        // Callback registration
        callbackManager = CallbackManager.Factory.create();
        // On success the Facebook access token is sent with the institution id. Cancel is only
        // logged, and an error shows a toast and runs the back handler.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                SocialSignInItem socialSignInItem = new SocialSignInItem();

                socialSignInItem.institute_id = sharedPrefs.getInstitutionId();
                socialSignInItem.facebook_token = loginResult.getAccessToken().getToken();

                String json = new Gson().toJson(socialSignInItem);
                socialSigninPkt(json);
            }

            @Override
            public void onCancel() {
                Log.v(TAG, "Facebook login was canceled");
            }

            @Override
            public void onError(FacebookException exception) {
                Toast toast = Toast.makeText(LoginAct.this, "Something went wrong... please try again ", Toast.LENGTH_LONG);
                toast.show();
                callback_onBackClicked();
            }
        });
    }


    /**
     * Success stores the API key and login flags; the isLoggedIn check then reads the flag that
     * was just set, before leaving the screen.
     */
    public void socialSigninPkt(String json) {
        apiService.socialSignin(json).enqueue(new Callback<SocialSignInResponsePkt>() {
            @Override
            public void onResponse(Call<SocialSignInResponsePkt> call, Response<SocialSignInResponsePkt> response) {
                if (response.isSuccessful()) {
                    SignUpResponseItem signUpResponseItem = response.body().signUpResponseItem;

                    sharedPrefs.setApiKey(signUpResponseItem.apikey);
                    sharedPrefs.setLoggedIn(true);
                    sharedPrefs.setFirstTime(false);

                    if (sharedPrefs.isLoggedIn()) {
                        animOutNext();
                    }
                }

                if (!response.isSuccessful()) {
                    try {

                        // On rejection, each provider that still holds a session is signed out.
                        if (AccessToken.getCurrentAccessToken() != null) {
                            //For Facebook
                            logoutFb();
                        }

                        if (sharedPrefs.getGoogleToken() != null){
                            //For Google
                            logoutGoogle();
                        }


                        // Error code 16009 returns before any message appears and before
                        // handleApiError. Other codes show their message and then reach
                        // handleApiError, which also runs if parsing throws.
                        ErrorMsg errorMsg = new Gson().fromJson(response.errorBody().charStream(), ErrorMsg.class);
                        if (errorMsg.code == 16009) {
                            return;
                        }
                        tvPasswordError.setText(errorMsg.message);

                    } catch (Exception e) {

                    }

                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<SocialSignInResponsePkt> call, Throwable t) {
                // Network failure goes to connFailure with the throwable's message; the loader is
                // not hidden here.
                connFailure(t.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first, whatever its request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // A password reset signs the user in: 126 goes on to the splash, which finish() below
        // would turn into RESULT_OK
        if (resultCode == 126) {
            setResult(resultCode, new Intent());
            super.finish();
            return;
        }
        // Passed to the base activity before the Google result is handled.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * Sized to 95% of the screen width: for example, 1080 px becomes 1026 px. It cannot be
     * cancelled by back or an outside tap, so the user must pick an account or press cancel (view
     * 6).
     */
    public void initDialog(final ArrayList<AccountListItem> accountListItem) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        double width_calc = (double) width * 0.95;
        width = (int) width_calc;

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_choose_accounts);

        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        View dlgBg = dialog.findViewById(R.id.llDlg);
        // Both layout backgrounds are cast to GradientDrawable: the outer one gets a zero-width
        // transparent stroke, and the sign-in block gets a 1 dp light grey border.
        GradientDrawable background = (GradientDrawable) dlgBg.getBackground();
        background.setStroke(0, 0x00FFFFFF);

        View dlgStroke = dialog.findViewById(R.id.rlSignin);
        GradientDrawable strokeBg = (GradientDrawable) dlgStroke.getBackground();
        strokeBg.setStroke(ColorTintCompat.dpToPx(1), 0xFFEEEEEE);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvBtnCancel = dialog.findViewById(R.id.tvBtnCancel);

        tvBtnCancel.setOnTouchListener(ViewClickerAnim.getViewClickAnim(LoginAct.this, 6, tvBtnCancel, 0.75f));

        RecyclerView rvAccounts = (RecyclerView) dialog.findViewById(R.id.rvAccounts);
        rvAccounts.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvAccounts.setLayoutManager(llm);
        LoginActAdapter loginActAdapter = new LoginActAdapter(this, accountListItem);
        rvAccounts.setAdapter(loginActAdapter);

        // A tapped account resends the current field text with that account's userId. The loader
        // from the first call is still up, and a JSON error goes to parseJsonError.
        rvAccounts.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AccountListItem accountListItem1 = accountListItem.get(position);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("username", etEmail.getText().toString());
                    jsonObject.put("password", etPassword.getText().toString());
                    jsonObject.put("user_id", accountListItem1.userId);
                    jsonObject.put("persistent_login", true);

                    callLoginApi(jsonObject.toString());
                } catch (Exception e) {
                    parseJsonError(e.getMessage());
                }
            }
        }));
    }

    /**
     * Uses the same 95%-width, non-cancelable setup as the account chooser. The dialog is shown
     * first, then its buttons are wired: clear sends 10013 and cancel sends 9 to clickCallback.
     */
    public void clearActiveSessionDialog(String msg) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        double width_calc = (double) width * 0.95;
        width = (int) width_calc;

        sessionDialog = new Dialog(this);
        sessionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sessionDialog.setContentView(R.layout.dlg_clear_session);

        sessionDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        View dlgBg = sessionDialog.findViewById(R.id.llDlg);
        GradientDrawable background = (GradientDrawable) dlgBg.getBackground();
        background.setStroke(0, 0x00FFFFFF);

        sessionDialog.setCancelable(false);
        sessionDialog.setCanceledOnTouchOutside(false);

        TextView tvMsg = sessionDialog.findViewById(R.id.tvMsg);
        tvMsg.setText(msg);
        TextView tvBtnClearSession = sessionDialog.findViewById(R.id.tvBtnClearSession);
        TextView tvBtnCancel = sessionDialog.findViewById(R.id.tvBtnCancel);

        sessionDialog.show();

        tvBtnClearSession.setOnTouchListener(ViewClickerAnim.getViewClickAnim(LoginAct.this, 10013, tvBtnClearSession, 0.75f));
        tvBtnCancel.setOnTouchListener(ViewClickerAnim.getViewClickAnim(LoginAct.this, 9, tvBtnCancel, 0.75f));
    }
}
