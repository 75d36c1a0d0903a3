/*
 * Help screen activity that shows a web page inside rlData, using the animations inherited from
 * HelpInstructionsAnim. onCreate sets the layout, finds rlData and the WebView, then initialises
 * the toolbar; onResume reports data as received and loads a URL built from app.BASE_DOMAIN.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Help;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Help.Anim.HelpInstructionsAnim;

public class HelpInstructions extends HelpInstructionsAnim {

    WebView webView;
    public RelativeLayout rlData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_webview);
        rlData = findViewById(R.id.rlData);

        webView = findViewById(R.id.webView);
        initWebView(webView, app.enableCache, true);
        // Must stay after rlData is assigned and before onResume runs, because it sets the parent
        // and animationUtil that the inherited onResume uses.
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Help Instructions", Toolbars.BTM_NONE, R.array.mainNavBar);
    }

    @Override
    protected void onResume() {
        // The inherited onResume clears isDataRecv and isAnimFinished before the data-received
        // signal is set below.
        super.onResume();

        // Data Processing
        populatePage(true, false);

        // Loading Webview
        webView.loadUrl(getWebviewUrl());
    }



    public void initViews() {
    }


    /**
     * Flags only latch to true here, never back to false, so separate calls combine: (true, false)
     * followed by (false, true) runs animateDataIn on the second call.
     */
    public void populatePage(boolean dataReceived, boolean animFinished) {
        if (dataReceived)
            isDataRecv = true;
        if (animFinished)
            isAnimFinished = true;

        if (	 isDataRecv && isAnimFinished){
            animateDataIn();
        }
    }

    private String getWebviewUrl() {
        // The result is plain string concatenation, so BASE_DOMAIN must end with a path separator
        // for the URL to be well formed.
        String webUrl = app.BASE_DOMAIN + "webviews/HelpInstructions.php";
        return webUrl;
    }





}
