/*
 * Hosts the teacher's home page in a WebView and asks the server on every resume for the current
 * app version. A newer version shows the update dialog. An older or equal version, an unsuccessful
 * response, an exception or a network failure all go to continueAfterVersionCheck, which passes
 * the launch intent's extras to FCMPageHelper and reports the data as ready. populatePage starts
 * the content animation only once both the data flag and the animation flag are set. The page
 * calls back through openFeature, which hands the request to openFeatureHandler and animates the
 * activity out.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.FCMService.FCMPageHelper;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Main.Anim.MainTeacherActAnim;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.VersionPkt;
import com.rallavex.engageapp.util.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainTeacherAct extends MainTeacherActAnim implements VersionInterface {

    public WebView webView;
    public RelativeLayout rlData;
    FCMPageHelper fcmPageHelper;
    public boolean isVersionChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_webview);
        rlData = findViewById(R.id.rlData);
        webView = findViewById(R.id.webView);
        initWebView(webView, app.enableCache, true);

        // The URL joins the app's BASE_DOMAIN, the teacher page path and the stored API key as the
        // apiKey query parameter.
        String url = ((App)(App.getApplication())).BASE_DOMAIN + "webviews/android/mgmtLogin/teacherMgmt.php?apiKey="+ sharedPrefs.getApiKey();

        webView.loadUrl(url);
        initTopToolbar(this, Toolbars.NONE_GONE, "", Toolbars.BTM_NONE, R.array.mainNavBar);
        setAndroidParent(this, webView);

    }

    @Override
    public void continueAfterVersionCheck() {
        fcmPageHelper = new FCMPageHelper(sharedPrefs.getUserRole(), sharedPrefs.getUserId());
        fcmPageHelper.openFCMActivity(getIntent().getExtras(), this);
        isVersionChecked = true;
        populatePage(true, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so when no update is needed, continueAfterVersionCheck
        // and FCMPageHelper run again each time the activity returns.
        apiService.getPlaystoreAppVersion(sharedPrefs.getInstitutionId()).enqueue(new Callback<VersionPkt>() {
            @Override
            public void onResponse(Call<VersionPkt> call, Response<VersionPkt> response) {
                // Any exception here, such as a null body making versionPkt.versionInfo throw, is
                // caught and treated like a failed check, so the page still continues.
                try {
                    if (response.isSuccessful()) {
                        VersionPkt versionPkt = response.body();
                        VersionPkt.VersionInfo versionInfo = versionPkt.versionInfo;
                        // 173 is the installed app's version code
                        if (173 < versionInfo.version) {
                            // Example: a reported version of 174 shows the dialog and the page
                            // does not continue, while 173 or lower continues.
                            showUpdateDialog(parent, versionInfo.is_force_update);
                        } else {
                            continueAfterVersionCheck();
                        }
                    } else {
                        continueAfterVersionCheck();
                    }

                } catch (Exception e){
                    continueAfterVersionCheck();
                }

            }

            @Override
            public void onFailure(Call<VersionPkt> call, Throwable t) {
                continueAfterVersionCheck();
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void populatePage(boolean isData, boolean isAnim){
        // The two flags are set by separate calls, and whichever call comes second triggers
        // animateDataIn. Nothing here clears them, so any later call with either argument true
        // triggers it again.
        if(isData) isDataRecv = true;
        if(isAnim) isAnimFinished = true;
        if(isDataRecv&&isAnimFinished){
            animateDataIn();
        }
    }

    @Override
    @JavascriptInterface
    public void openFeature(String feature, String params_str, String url) {

        // JavaScript bridge methods run on a WebView background thread, so the handler and the
        // exit animation are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openFeatureHandler.setFeature(MainTeacherAct.this, feature, params_str, url);
                animateActivityOut(Constants.OPEN_FEATURE);

            }
        });
    }

}
