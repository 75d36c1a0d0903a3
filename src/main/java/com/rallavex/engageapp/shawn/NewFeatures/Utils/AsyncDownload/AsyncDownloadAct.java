/*
 * Shows the downloads page in a WebView. The page URL is built from the base domain, the stored
 * API key and the org id, and the content is shifted below a toolbar. The page is revealed only
 * after populatePage has seen both the data flag and the animation flag, in either order. The
 * animation flag arrives through the toolbar callback in AsyncDownloadAnim.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

/**
 * The DownloadListener method, progressUpdate, is inherited from AsyncDownloadAnim.
 */
public class AsyncDownloadAct extends AsyncDownloadAnim implements DownloadListener {

    public WebView webView;
    public RelativeLayout rlData;
    public String getParams = "";
    public String toolbarTitle = "";
    public Boolean showToolbar = true;
    public boolean isFirstLoad = true;
    String url, data, type, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_webview);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        webView = (WebView) findViewById(R.id.webView);
        initWebView(webView, app.enableCache, true);
        String url = app.BASE_DOMAIN + "webviews/android/studentLogin/downloads/downloads.php?apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId() + "&showToolbar=true&toolbarTitle=My Downloads&isStudent=1";
        webView.loadUrl(url);
        if (showToolbar){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, Math.round(StaticHelperFunctions.convertDpToPx(50, getResources().getDisplayMetrics().density)), 0, 0);
            rlData.setLayoutParams(params);
        }
        // Must run before populatePage below, because initTopToolbar resets both reveal flags to
        // false.
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "My Downloads", Toolbars.BTM_NONE, R.array.mainNavBar);
        setAndroidParent(this, webView);
        populatePage(true, false);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Each flag stays set once set. animateDataIn runs on whichever call completes the pair, so
     * the data and the toolbar animation can finish in either order.
     */
    public void populatePage(boolean dataReceived, boolean animationFinished){
        if (dataReceived)
            isDataRecv = true;
        if (animationFinished)
            isAnimFinished = true;

        if (isDataRecv && isAnimFinished){
            animateDataIn();
        }
    }

}
