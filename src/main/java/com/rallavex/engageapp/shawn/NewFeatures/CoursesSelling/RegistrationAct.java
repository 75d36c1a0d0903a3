/*
 * Shows a registration web page for one package in a WebView and exposes this activity to the
 * page's JavaScript as "JSInterface". The page drives the native screen: it swaps the Continue and
 * Register buttons, shows and dismisses a progress dialog, shows toasts, opens a sign-in popup,
 * and either returns payment details, which are stored in the inherited paytmDetails before
 * leaving with START_TRANSACTION, or reports a booking id and leaves with TRANSACTION_SUCCESS and
 * status 3. Native buttons call back into the page by loading javascript: URLs, routed through
 * clickCallback by source id. The data reveal waits on both a data flag and an animation flag
 * through populatePage.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Anim.RegistrationActAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

public class RegistrationAct extends RegistrationActAnim implements ClickCallback {

    public RelativeLayout rlData;
    WebView wvRegister;
    /**
     * From the "packages_id" extra, or "" when it is absent; appended as-is to the page URL.
     */
    String packages_id;
    /**
     * Created anew by each showLoader call; null until the first one runs.
     */
    ProgressDialog progress;
    /**
     * Set by showPopup; clickCallback with id 3 dismisses it, so the popup must have been shown
     * first.
     */
    private PopupWindow popWindow;
    Button btnLogIn;
    Button btnRegister, btnContinue;
    String JSONString;
    ProgressBar loading_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Intent i = this.getIntent();
        Bundle extras = i.getExtras();
        if(extras!= null) {
            // A missing extras bundle also yields "", so the URL then ends with "package_id=".
            packages_id = i.getExtras().getString("packages_id", "");
        }
        else
            packages_id = "";
        String nameOfActivity = "Registration";
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, nameOfActivity, Toolbars.BTM_NONE, R.array.mainNavBar);
        initViews();

        // Uses a hardware layer on KitKat and newer, and a software layer below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvRegister.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else {
            wvRegister.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        wvRegister.getSettings().setJavaScriptEnabled(true);
        // Every @JavascriptInterface method becomes callable from the page, and those calls arrive
        // on a WebView background thread, so methods that touch views post to runOnUiThread.
        wvRegister.addJavascriptInterface(this, "JSInterface");
        wvRegister.getSettings().setDisplayZoomControls(false);
        String url = getWebviewUrl();
        wvRegister.loadUrl(url);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is turned on only when the build is debuggable.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))  {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks data as received on each resume; the reveal still waits for the animation flag.
        loadPage();
    }

    public void loadPage() {
        populatePage(true, false);
    }

    /**
     * Both flags are sticky: onResume sets isDataRecv, a later call with isFromAnimCallback true
     * sets isAnimFinished, and once both are set each further call, e.g. every onResume, runs
     * animateDataIn again.
     */
    public void populatePage(boolean isFromDataCallback, boolean isFromAnimCallback) {
        if(isFromDataCallback) isDataRecv = true;
        if(isFromAnimCallback) isAnimFinished = true;
        if(isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }

    @JavascriptInterface
    public void continueReg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnRegister.setVisibility(View.VISIBLE);
                btnContinue.setVisibility(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void goBackToValidation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnRegister.setVisibility(View.GONE);
                btnContinue.setVisibility(View.VISIBLE);
            }
        });
    }

    @JavascriptInterface
    public void showLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress = new ProgressDialog(RegistrationAct.this);
                progress.setTitle("Registering");
                progress.setMessage("Please wait while we register you...");
                progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                progress.show();
            }
        });
    }

    @JavascriptInterface
    public void dismissLoader() {
        // Runs on the UI thread after any pending showLoader; does nothing if no dialog exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.dismiss();
                }
            }
        });
    }

    @JavascriptInterface
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void isSignInRequired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPopup();
            }
        });
    }

    /**
     * Shows a full-screen overlay anchored on rlData whose log-in button reports source id 3 to
     * clickCallback.
     */
    private void showPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.registration_act_popup,null);
        /**
         * Get device dimensions
         */
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        popWindow = new PopupWindow(
                customView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA000000")));
        popWindow.showAtLocation(rlData, Gravity.CENTER, 0, 0);
        popWindow.setOutsideTouchable(false);
        popWindow.setFocusable(true);
        // The button is looked up in the inflated popup view, not in the activity layout.
        btnLogIn = customView.findViewById(R.id.btnLogIn);
        btnLogIn.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 3, btnLogIn, 0.85F));

    }
    @JavascriptInterface
    public void canStartTransactionReply(String replyJSON) {
        try {
            // A reply of exactly two quote characters, an empty JSON string, means no transaction;
            // any other text is kept and starts one.
            if (!replyJSON.equals("\"\"")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored on the UI thread just before the exit animation, so it is set
                        // before the screen leaves.
                        paytmDetails = replyJSON;
                        animateActivityOut(START_TRANSACTION);
                    }
                });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showBookingSuccess(int paymentId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // progress is null if showLoader has not run.
                    if (progress != null) {
                        progress.dismiss();
                    }
                    payment_id = paymentId;
                    status = 3;
                    animateActivityOut(TRANSACTION_SUCCESS);
                }
            });
    }
    private String getWebviewUrl() {
        // For example, packages_id "12" gives BASE_DOMAIN +
        // "webviews/app/registerpkg.php?package_id=12".
        String url = ((App)App.getApplication()).BASE_DOMAIN+"webviews/app/registerpkg.php?package_id="+this.packages_id;
        return url;
    }
    @Override
    public void clickCallback(int sourceId) {
        if(sourceId == 1) {
            if(StaticHelperFunctions.isDoubleClick(btnContinue.getId())) {
                return;
            }
            wvRegister.loadUrl("javascript:checkUser()");
        }
        else if(sourceId == 2) {
            if(StaticHelperFunctions.isDoubleClick(btnRegister.getId())) {
                return;
            }
            wvRegister.loadUrl("javascript:registerPackage()");
        }
        else if(sourceId == 3) {
            // The user is marked logged out before the popup closes and the screen leaves for
            // sign-in.
            sharedPrefs.setLoggedIn(false);
            popWindow.dismiss();
            animateActivityOut(SIGN_IN_USER);
        }
    }
    public void initViews() {
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvRegister = (WebView) findViewById(R.id.wvRegister);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnContinue = (Button) findViewById(R.id.btnContinue);
        loading_spinner = (ProgressBar) findViewById(R.id.loading_spinner);

        wvRegister.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // The spinner is updated and hidden only when loading reaches 100; earlier
                // progress is not shown.
                if(newProgress == 100) {
                    loading_spinner.setProgress(newProgress);
                    loading_spinner.setVisibility(View.GONE);
                }
            }
        });
        btnContinue.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1, btnContinue, 0.85F));
        btnRegister.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 2, btnRegister, 0.85F));
    }

}
