/*
 * Abstract base activity that sets up shared services and session handling for the activities
 * built on it. onCreate builds the Retrofit API service, the App handle, a feature handler and the
 * notification manager. onResume records the activity as the app's current one and listens for a
 * session-logout broadcast until onPause. Server logout, that broadcast and API error code 10002
 * finish the activity with a logged-out result, and onActivityResult passes such results up and
 * finishes, so the stack of these activities unwinds. It also provides API-error display helpers,
 * WebView setup, a background download that opens the file as a PDF, server-side logging, and
 * checks for network, storage permission and test time windows.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Main.VersionInterface;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.shawn.Utils.OpenFeatureHandler;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ApiClient;
import com.rallavex.engageapp.shawn.retrofit_interfaces.RallavexAPI;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.rallavex.engageapp.util.AnimationUtil;
import com.rallavex.engageapp.util.Constants;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseActivity extends Toolbars {
    protected static int LOAD_PAGE_FIRST_TIME = 1;
    protected static int LOAD_PAGE_FROM_RETURN = 2;
    protected static int LOAD_PAGE_FROM_BACKGROUND = 3;
    protected static final int LOAD_PAGE = 0;
    /**
     * Retrofit service built in onCreate; it is null before then, so the API helpers must not run
     * earlier.
     */
    public RallavexAPI apiService;
    protected App app;

    protected static final int FINISH_ACTIVITY = 4;
    protected static int NEXT_ACTIVITY = 5;

    protected boolean isReturn = false;
    protected boolean isFirstLoad = true;
    protected boolean isAnimating = true;
    protected AnimationUtil animationUtil = new AnimationUtil();
    protected boolean isDataRecv;
    protected boolean isAnimFinished;
    protected Dialog versionDlg;
    protected NotificationManager nm;

    /**
     * Created in onCreate; setFeature forwards to it.
     */
    public OpenFeatureHandler openFeatureHandler;
    /**
     * Loader overlay looked up by initWebView and hidden once the page reports full progress.
     */
    public RelativeLayout rlWvLoader;
    /**
     * Registered only while the activity is resumed. A session-logout broadcast runs the full
     * sessionLogout path, which finishes this activity.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sessionLogout();
        }
    };
    IntentFilter mIntentFilter =
            new IntentFilter(Constants.BROADCAST_SESSION_LOGOUT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built per activity from resources and the application context. Every API call here goes
        // through it except updateLocalAndServerDLComplete, which builds its own.
        apiService =
                ApiClient.getAPI(getResources(), getApplicationContext());
        // The cast requires the application class to be App, which holds the current-activity
        // reference used by the dialog and permission helpers.
        app = (App) getApplicationContext();
        openFeatureHandler = new OpenFeatureHandler();

        nm = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Recorded so helpers that need a live activity, such as isStoragePermissionGranted and
        // payNowDisableDialog, use the one in front.
        app.setCurrentActivity(this);
        // Paired with the unregister in onPause, so each resume adds one registration and the next
        // pause removes it.
        registerReceiver(mReceiver, mIntentFilter);
    }


    @Override
    protected void onPause() {
        // Runs before super.onPause so the app stops pointing at an activity that is leaving the
        // foreground.
        clearReferences();
        super.onPause();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }


    @Override
    protected void onDestroy() {
        clearReferences();
        super.onDestroy();
    }

    /**
     * Builds a non-cancelable update prompt stored in versionDlg. With viewType 1 only the Update
     * button is shown, so the user cannot continue past it. Any other value adds Dismiss, which
     * closes the dialog and hands control back through parent.continueAfterVersionCheck().
     */
    protected void showUpdateDialog(VersionInterface parent, int viewType) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        // The color resource's int value is written into the font tag as a decimal number.
        builder.setTitle((Html.fromHtml("<font color=" + getResources().getColor(R.color.blueish) +
                ">A New Update is Available</font>")));
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int id) {
                try {
                    // Opens the store listing for this package name. If no app handles market:
                    // links, the exception is only printed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        if (viewType != 1) {
            builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int id) {
                    dialog.cancel();
                    parent.continueAfterVersionCheck();
                }
            });
        }
        builder.setCancelable(false);
        versionDlg = builder.show();
    }

    /**
     * Clears the shared reference only when it still points at this activity, so another activity
     * that has already registered itself is left in place.
     */
    private void clearReferences() {
        if (this.equals(app.getCurrentActivity()))
            app.setCurrentActivity(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logout results are passed up unchanged and this activity finishes as well, so a logout
        // from a deeper screen unwinds every one of these activities below it.
        if (resultCode == Constants.RESULT_LOGGED_OUT || resultCode == Constants.RESULT_LOGGED_OUT_NO_MSG) {
            setResult(resultCode, new Intent());
            finish();
        } else if (resultCode == 126 || resultCode == 127 || resultCode == 128 || resultCode == 132 || resultCode == 133 ||
                resultCode == 135 || resultCode == 136 || resultCode == 147 || resultCode == 144) {
            Intent intent = new Intent();
            setResult(resultCode, intent);
            finish();
        } else if (resultCode == 133) {
            Intent intent = new Intent();
            setResult(resultCode, intent);
            finish();
        }
    }


    /**
     * Looks up the view and attaches the press animation from ViewClickerAnim. viewId must exist
     * in the current layout, otherwise findViewById returns null and this call throws. The view is
     * returned so callers can add their own click listener.
     */
    public View initViewClick(int viewId, int animType, float scale) {
        View view = findViewById(viewId);
        view.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, animType, view, scale));
        return view;
    }

    /**
     * Same as the overload above, but also passes a volume value to the animation factory.
     */
    public View initViewClick(int viewId, int animType, float scale, float voulme) {
        View view = findViewById(viewId);
        view.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, animType, view, scale, voulme));
        return view;
    }

    /**
     * Needs a layout with a view whose id is rlActivity, because the top bar is built into it. The
     * bottom nav uses rvBtmNav inherited from Toolbars.
     */
    protected void initTopToolbar(ToolbarCallback toolbarCallback, int topBarType,
                               String title, int navType, int selectedItem) {
        setTopBarType(toolbarCallback, (ViewGroup) findViewById(R.id.rlActivity), topBarType, title);
        setBtmNavType(rvBtmNav, navType, selectedItem);
    }

    public void setFeature(Context context, String orgId, String startDate, String endDate) {
        openFeatureHandler.setFeature(context, orgId, startDate, endDate);
    }

    protected void initTopToolbarMainActivity(ToolbarCallback toolbarCallback, int topBarType,
                                  String title, int navType, int selectedItem) {
        setTopBarType(toolbarCallback, (ViewGroup) findViewById(R.id.rlActivity), topBarType, title);
        setBtmNavType(rvBtmNav, navType, selectedItem);
    }

    /**
     * false gives rlMainBar a flat background; true gives it a bottom-shadow drawable.
     */
    protected void topToolbarSetShadow(boolean isToshow) {
        if (!isToshow) {
            rlMainBar.setBackgroundResource(R.drawable.view_no_shadow);
        } else {
            rlMainBar.setBackgroundResource(R.drawable.view_shadow_bottom);
        }
    }

    public GoogleSignInClient mGoogleSignInClient;
    /**
     * A client must be built with sign-in options before signOut can be called; this one asks for
     * the server client id token and email. The result of signOut is not acted on.
     */
    public void logoutGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(BaseActivity.this, gso);

        mGoogleSignInClient.signOut()
                .addOnCompleteListener(BaseActivity.this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
    }

    /**
     * Revokes the app's permissions through the Graph API first. The local login is cleared in the
     * callback, which runs once the DELETE request finishes, whether it succeeded or failed.
     */
    public void logoutFb() {
        GraphRequest delPermRequest =
                new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse graphResponse) {
                        LoginManager.getInstance().logOut();
                    }
                });
        delPermRequest.executeAsync();
    }

    /**
     * Shows this activity's class name in a long toast and finishes with result -1, the platform's
     * RESULT_OK value.
     */
    public void bundleError() {
        Intent intent = new Intent();
        Toast.makeText(this,
                "Bundle Error: " + this.getClass().getSimpleName(),
                Toast.LENGTH_LONG).show();
        setResult(-1, intent);
        finish();
    }



    /**
     * Deletes the Firebase instance id. That call blocks, so it runs off the main thread. The
     * parameters are ignored, and an IOException is only printed.
     */
    public class RemoveToken extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Shows the error text in a long toast, then finishes with result -1.
     */
    public void parseJsonError(String error) {
        Intent intent = new Intent();
        Toast.makeText(this,
                "Oops, something wrong happened! Please note the error for us, " +
                        "if you'd like\n" +
                        "Error: " + error,
                Toast.LENGTH_LONG).show();
        setResult(-1, intent);
        finish();
    }

    /**
     * Acts only while logged in. Gson parses the body into ErrorMsg; any failure, including a null
     * body, leaves errorMsg null and shows a generic toast. Code 10002 sets RESULT_LOGGED_OUT so
     * the callers' onActivityResult unwinds the stack. Any other code is toasted with its message.
     * All three branches finish the activity.
     */
    public void handleApiError(int errorCode, ResponseBody responseBody) {
        if (sharedPrefs.isLoggedIn()) {
            ErrorMsg errorMsg = null;
            try {
                Gson gson = new Gson();
                errorMsg = gson.fromJson(responseBody.charStream(), ErrorMsg.class);
            } catch (Exception e) {

            }
            Intent intent = new Intent();
            if (errorMsg == null) {
                Toast.makeText(getBaseContext(), "Oops, something wrong happened!", Toast.LENGTH_LONG).show();

            } else if (errorMsg.code == 10002) {
                setResult(Constants.RESULT_LOGGED_OUT, intent);
            } else {
                Toast.makeText(getBaseContext(), "Oops, something wrong happened!" +
                        " We're very sorry." +
                        " Please note the error for us, if you'd like" + "\n" + "Code:" + errorMsg.code + ": " + errorMsg.message, Toast.LENGTH_LONG).show();
            }
            finish();
        }
    }

    /**
     * Acts only while logged in. When a network is available, the detail goes in parentheses: for
     * example, s = "timeout" gives "...please try again(timeout)", and null adds nothing. Without
     * an active connection, a lost-connection text is shown instead.
     */
    public void connFailure(String s) {
        if (sharedPrefs.isLoggedIn()) {
            String message = "Oops, an connection error occurred," +
                    " please try again" + ((s == null) ? "" :
                    "(" + s + ")");
            Toast.makeText(this, isNetworkAvailable() ? message : "Your connection has been lost, please try to reconnect", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses the body the same way as handleApiError but only returns it. The result is null when
     * the body is missing or is not valid ErrorMsg JSON.
     */
    public ErrorMsg getApiError(int errorCode, ResponseBody responseBody) {
        ErrorMsg errorMsg = null;
        try {
            Gson gson = new Gson();
            errorMsg = gson.fromJson(responseBody.charStream(), ErrorMsg.class);
        } catch (Exception e) {
        }

        return errorMsg;
    }

    /**
     * Code 10002 finishes with RESULT_LOGGED_OUT. Everything else, including unparseable bodies,
     * shows a short snackbar anchored on rlActivity and keeps the activity open.
     */
    public void showApiError(int errorCode, ResponseBody responseBody) {
        ErrorMsg errorMsg = null;
        try {
            Gson gson = new Gson();
            errorMsg = gson.fromJson(responseBody.charStream(), ErrorMsg.class);
        } catch (Exception e) {
        }

        if (errorMsg != null && errorMsg.code == 10002) {
            setResult(Constants.RESULT_LOGGED_OUT, new Intent());
            finish();
        } else {
            Snackbar.make(findViewById(R.id.rlActivity), errorMsg == null ? "Oops, something wrong happened!" : errorMsg.message, Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Sets the given WebView up for JavaScript pages and hides rlWvLoader once loading completes.
     * Any exception is sent to the server through logToServer rather than thrown, including one
     * from unboxing a null isDebuggable.
     */
    public void initWebView(WebView webview, Boolean isCacheAble, Boolean isDebuggable) {
        try {
            // API 19 and above render with a hardware layer; older versions fall back to software.
            if (Build.VERSION.SDK_INT >= 19) {
                webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            WebSettings settings = webview.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // Exposes this activity to page scripts as window.JSInterface. On API 17 and above,
            // only methods annotated with @JavascriptInterface can be called.
            webview.addJavascriptInterface(this, "JSInterface");
            webview.setWebViewClient(new WebViewClient());
            webview.setWebChromeClient(new WebChromeClient());
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);

            // rlWvLoader must exist in the layout, otherwise the progress callback throws when it
            // fires.
            rlWvLoader = findViewById(R.id.rlWvLoader);
            // Replaces the plain WebChromeClient set above. A WebView holds only one chrome
            // client, so this is the one that receives progress.
            webview.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    if (progress == 100) {
                        rlWvLoader.setVisibility(View.GONE);
                    }
                    //Make the loader disappear after URL is loaded
                }
            });
            // Remote debugging turns on only when the caller asks for it and the app carries the
            // debuggable flag.
            if (isDebuggable) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                        (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }

        } catch (Exception ex) {
            JsonObject logObj = new JsonObject();
            logObj.addProperty("exception", ex.toString());
            logObj.addProperty("file_name", "baseActivity_initWebView");
            logToServer(logObj);
        }
    }

    /**
     * Enables an app-cache directory under the files folder and serves cached content, even if it
     * has expired, before going to the network.
     */
    private void enableHTML5AppCache(WebView wvTest) {
        //Enable Web Storage and Database
        wvTest.getSettings().setDomStorageEnabled(true);
        //Set cache dir
        wvTest.getSettings().setAppCachePath(this.getFilesDir().getPath() +
                this.getPackageName() + "/cache");
        //Enable Application Cache
        wvTest.getSettings().setAppCacheEnabled(true);
        //Set Cache mode
        wvTest.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    /**
     * Written by DownloadAllFile on its worker thread and read in onPostExecute to rebuild the
     * saved file's path. One field is shared by all downloads started from this activity.
     */
    private String dl_file_name;

    /**
     * params[0] is the URL and params[1] the file name. It shows a blocking loader, streams the
     * response into a fixed subfolder of the public Downloads directory, then tries to open the
     * file as a PDF. outputFile doubles as the result: a non-null value means the copy finished.
     */
    public class DownloadAllFile extends AsyncTask<String, Void, Void> {
        File apkStorage = null;
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loaderShowBlock(true, false, "Please wait! Downloading...");

        }

        @Override
        protected void onPostExecute(Void result) {
            loaderHideNonAnim();
            try {
                if (outputFile != null) {
                    // Rebuilt from the same folder and file name that doInBackground used.
                    Uri fileUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Klassroom/" + dl_file_name));
                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setDataAndType(fileUri, "application/pdf");
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(myIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                    }
                    // Shown after the open attempt, whether or not a PDF viewer was found.
                    Toast.makeText(getApplicationContext(), "Downloaded Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Downloaded Failed", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(String... params) {
            String url = params[0];
            dl_file_name = params[1];
            try {
                URL downloadURL = new URL(url);
                HttpURLConnection c = (HttpURLConnection) downloadURL.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                int responseCode = c.getResponseCode();

                // mkdir creates only this last folder; the Downloads directory itself must already
                // exist.
                apkStorage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Klassroom");
                if (!apkStorage.exists()) {
                    apkStorage.mkdir();
                }

                outputFile = new File(apkStorage, dl_file_name);
                // Canonical paths resolve '..' and links, so a name such as ../x.pdf resolves
                // outside the folder and is rejected. The separator suffix also stops a sibling
                // folder whose name merely starts with the same text.
                if (!outputFile.getCanonicalPath().startsWith(apkStorage.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + dl_file_name);
                }
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }

                FileOutputStream fos = new FileOutputStream(outputFile);

                InputStream is = c.getInputStream();

                // Copies the response in 1 KB chunks until read returns -1 at the end of the
                // stream.
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a rejected name, marks the download as failed for
                // onPostExecute.
                outputFile = null;
            }
            return null;
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Adds device and signed-in user fields to the caller's object and posts it as JSON with the
     * stored api key and org id. If reading those fields throws, parseJsonError finishes the
     * activity, but the log is still sent. A non-success response or a failure only shows a toast.
     */
    public void logToServer(JsonObject logObj) {
        try {
            logObj.addProperty("manufacturer", android.os.Build.MANUFACTURER);
            logObj.addProperty("modelName", android.os.Build.MODEL);
            logObj.addProperty("versionRelease", android.os.Build.VERSION.RELEASE);
            logObj.addProperty("userUsername", sharedPrefs.getUserUsername());
            logObj.addProperty("userEmail", sharedPrefs.getUserEmail());
            logObj.addProperty("userId", sharedPrefs.getUserId());
            logObj.addProperty("userName", sharedPrefs.getName());
        } catch (Exception ex) {
            parseJsonError(ex.getMessage());
        }
        Gson gson = new Gson();
        String body = gson.toJson(logObj);
        apiService.customLog(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), body).enqueue(new Callback<BasePacket>() {
            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
                if (response.isSuccessful()) {
                } else {
                    Toast.makeText(getApplicationContext(), "Error occurred while sending logs", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Fail to send logs", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks connectivity before calling the server. A successful response runs sessionLogout,
     * which finishes the activity. An error response or a network failure hides the loader and
     * leaves the user logged in.
     */
    public void logoutUser() {
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "No internet connection, please try again",
                    Toast.LENGTH_LONG).show();
        } else {
            loaderShowBlock(true, false, "Please wait while we log you out.");
            apiService.logout(sharedPrefs.getApiKey()).enqueue(new Callback<BasePacket>() {
                @Override
                public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
                    if (response.isSuccessful()) {
                        sessionLogout();
                    } else {
                        loaderHideNonAnim();
                        Toast.makeText(getApplicationContext(), "Error occurred while logout", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BasePacket> call, Throwable t) {
                    loaderHideNonAnim();
                    Toast.makeText(getApplicationContext(), "Fail to send logs", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Performs the local sign-out; the logout broadcast also leads here. The Google token is read
     * before clearSharedPrefs runs, so the check sees the value stored for this session, and
     * channel unsubscription also runs before the prefs are wiped. Finishes with
     * RESULT_LOGGED_OUT_NO_MSG so onActivityResult further up the stack finishes each parent too.
     */
    public void sessionLogout() {
        nm.cancelAll();
        sharedPrefs.setLoggedIn(false);
        if (AccessToken.getCurrentAccessToken() != null) {
            logoutFb();
        }
        if (sharedPrefs.getGoogleToken() != null) {
            logoutGoogle();
        }
        pusher.unsubscribeChannelsLogout(getBaseContext());
        sharedPrefs.clearSharedPrefs();
        // Runs on a background thread; the toast and finish below do not wait for it.
        new RemoveToken().execute(new String[]{});
        Toast.makeText(getApplicationContext(), "Logout successful", Toast.LENGTH_SHORT).show();
        setResult(Constants.RESULT_LOGGED_OUT_NO_MSG, new Intent());
        finish();

    }

    /**
     * Uses the activity stored on App, so it must be called while an activity is resumed or the
     * null context throws. If permission is missing, it starts the request with code 1 and returns
     * false; the answer arrives later in that activity's onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(app.getCurrentActivity(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(app.getCurrentActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    /**
     * Built on the current activity, so an activity must be resumed when this is called.
     */
    public void payNowDisableDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(app.getCurrentActivity());

        builder.setTitle(Html.fromHtml("<font color='-65536'>Payment Incomplete!</font>"));

        builder.setMessage("This section is not available for free preview.")
                .setCancelable(false)
                .setNegativeButton("DISMISS", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
        // getButton returns null until the dialog is shown, so the color is applied after show().
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.CSEred));
    }

    /**
     * Times are Unix seconds compared with now, and 0 means no bound on that side. Returns true
     * only for status 1 inside the window: start 0 with end 0 is open, and start = now-60 with end
     * = now+60 is open. Otherwise it toasts a reason and returns false. Status 0 means not yet
     * available. A future start with no end, a past end with no start, or a window entirely past
     * or entirely future shows the dates. Anything else is reported as not published.
     */
    public boolean isOnlineTestAvailable(int status, int start_time, int end_time, Context c, String modePrefix) {
        if (status == 0) {
            Toast.makeText(c, "This " + modePrefix + " has not been made available yet.", Toast.LENGTH_LONG).show();
        } else if (status == 1 && start_time < (System.currentTimeMillis() / 1000) && end_time > (System.currentTimeMillis() / 1000) ||
                status == 1 && start_time == 0 && end_time > (System.currentTimeMillis() / 1000) ||
                status == 1 && start_time < (System.currentTimeMillis() / 1000) && end_time == 0 ||
                status == 1 && start_time == 0 && end_time == 0) {
            return true;
        } else if (start_time > (System.currentTimeMillis() / 1000) && start_time != 0 && end_time == 0) {
            Toast.makeText(c, "Only available from " +
                    StaticHelperFunctions.amPmFormat(start_time) + ", " +
                    StaticHelperFunctions.ddmm_day_str(start_time, false), Toast.LENGTH_SHORT).show();
        } else if (start_time == 0 && end_time < (System.currentTimeMillis() / 1000) && end_time != 0) {
            Toast.makeText(c, "Only available till " +
                    StaticHelperFunctions.amPmFormat(end_time) + ", " +
                    StaticHelperFunctions.ddmm_day_str(end_time, false), Toast.LENGTH_SHORT).show();
        } else if (start_time < (System.currentTimeMillis() / 1000) && end_time < (System.currentTimeMillis() / 1000) && start_time != 0 && end_time != 0) {
            Toast.makeText(c, "Only available from " +
                    StaticHelperFunctions.amPmFormat(start_time) + ", " +
                    StaticHelperFunctions.ddmm_day_str(start_time, false) + " to " +
                    StaticHelperFunctions.amPmFormat(end_time) + ", " +
                    StaticHelperFunctions.ddmm_day_str(end_time, false), Toast.LENGTH_SHORT).show();
        } else if (start_time > (System.currentTimeMillis() / 1000)
                && end_time > (System.currentTimeMillis() / 1000) && start_time != 0 && end_time != 0) {
            Toast.makeText(c, "Only available from " +
                    StaticHelperFunctions.amPmFormat(start_time) + ", " +
                    StaticHelperFunctions.ddmm_day_str(start_time, false) +
                    " to " +
                    StaticHelperFunctions.amPmFormat(end_time) + ", " +
                    StaticHelperFunctions.ddmm_day_str(end_time, false), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(c, "This " + modePrefix + " has not yet been published, please contact your instructor.", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Reports a finished offline download for moduleId with the body {"class_id": classId,
     * "is_download": 1}. It uses its own SharedPrefs and API client, and the response is not acted
     * on.
     */
    public void updateLocalAndServerDLComplete(int moduleId, int classId) {
        SharedPrefs sharedPrefs = SharedPrefs.getInstance();
        RallavexAPI apiService = ApiClient.getAPI(getResources(), getApplicationContext());

        JsonObject reqObj = new JsonObject();
        reqObj.addProperty("class_id", classId);
        reqObj.addProperty("is_download", 1);
        Gson gson = new Gson();
        String body = gson.toJson(reqObj);

        apiService.offlineDownloadComplete(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), moduleId, body).enqueue(new Callback<BasePacket>() {
            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {

            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {

            }
        });
    }


}
