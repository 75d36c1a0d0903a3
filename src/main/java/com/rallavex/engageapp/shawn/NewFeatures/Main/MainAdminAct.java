/*
 * Admin home screen that shows a management web page in a WebView and puts the user's name with an
 * "(Admin)" suffix in the toolbar. Each onResume asks the API for the store app version of the
 * user's institution and either shows an update dialog or carries on through
 * continueAfterVersionCheck, which opens any FCM target carried by the launch intent and reports
 * the data as received. populatePage holds back animateDataIn until both the data and the entry
 * animation have signalled. The page's JavaScript calls openFeature to store a feature and run the
 * exit animation.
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
import com.rallavex.engageapp.shawn.NewFeatures.Main.Anim.MainAdminActAnim;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.VersionPkt;
import com.rallavex.engageapp.util.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainAdminAct extends MainAdminActAnim implements VersionInterface {

    public RelativeLayout rlData;
    public WebView webView;

    public boolean isVersionChecked = false;
    FCMPageHelper fcmPageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_webview);

        rlData = (RelativeLayout) findViewById(R.id.rlData);
        webView = (WebView) findViewById(R.id.webView);
        initWebView(webView, app.enableCache, true);
        webView.loadUrl(((App) App.getApplication()).BASE_DOMAIN + "webviews/android/mgmtLogin/index.php?apiKey=" + sharedPrefs.getApiKey());

        initTopToolbar(this, Toolbars.NONE_GONE, sharedPrefs.getName() + " (Admin)", Toolbars.BTM_NONE, R.array.mainNavBar);
        setAndroidParent(this, webView);


    }

    @Override
    public void continueAfterVersionCheck() {
        // Runs on every outcome of the version request except the update case, so a failed or
        // unreadable response still opens any FCM target in the launch intent and marks data as
        // received.
        fcmPageHelper = new FCMPageHelper(sharedPrefs.getUserRole(), sharedPrefs.getUserId());
        fcmPageHelper.openFCMActivity(getIntent().getExtras(), this);
        isVersionChecked = true;
        populatePage(true, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        apiService.getPlaystoreAppVersion(sharedPrefs.getInstitutionId()).enqueue(new Callback<VersionPkt>() {
            @Override
            public void onResponse(Call<VersionPkt> call, Response<VersionPkt> response) {
                try {
                    if (response.isSuccessful()) {
                        VersionPkt lm = response.body();
                        VersionPkt.VersionInfo versionInfo = lm.versionInfo;
                        // Only a version strictly greater than 173 shows the update dialog; an
                        // equal or lower one continues. Any exception in this block, such as a
                        // null body, also falls through to continuing.
                        if (173 < versionInfo.version) {
                            //update Dialog
                            showUpdateDialog(parent, versionInfo.is_force_update);
                        } else {
                            continueAfterVersionCheck();
                        }
                    } else {
                        continueAfterVersionCheck();

                    }
                } catch (Exception ex) {
                    continueAfterVersionCheck();
                }
            }

            @Override
            public void onFailure(Call<VersionPkt> call, Throwable t) {
                continueAfterVersionCheck();
            }
        });

    }

    /**
     * Each flag is only ever set, never cleared, so the two signals can arrive in either order:
     * (true, false) followed by (false, true) triggers animateDataIn on the second call, and every
     * later call runs it again.
     */
    public void populatePage(boolean isDataRecv, boolean isAnimFinished) {
        if (isDataRecv)
            this.isDataRecv = true;
        if (isAnimFinished)
            this.isAnimFinished = true;
        if (this.isDataRecv && this.isAnimFinished)
            animateDataIn();
    }

    @Override
    @JavascriptInterface
    public void openFeature(final String feature, final String paramsStr, final String url) {
        // WebView calls JavaScript interface methods on a background thread, so the feature is
        // stored and the exit animation started on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openFeatureHandler.setFeature(MainAdminAct.this, feature, paramsStr, url);
                animateActivityOut(Constants.OPEN_FEATURE);
            }
        });
    }
}
