/*
 * Builds the page address from the extras, decides whether to show the toolbar, then hands the web
 * view to the bridge and loads the page. For showToolbar and toolbarTitle an extra wins, and the
 * URL query is read only when that extra is absent. Each resume registers pageUrl with the
 * application again, so the push service can match updates to this page. The latched populatePage
 * flags gate the slide-in.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.FCMService.ActivityClassHelper;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Anim.GenericWebviewActAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Interfaces.AndroidConnInterface;
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainStudentAct;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

/**
 * Shows one server page (announcements, messages, tests, questionnaires, feedback, wallet, ...)
 * in a web view joined to the AndroidConnAct bridge. The page comes from the "url" extra, with
 * "getParams" appended as its query when given; showToolbar and toolbarTitle come from the extras
 * or, when absent there, from the page's own query.
 */
public class GenericWebviewAct extends GenericWebviewActAnim implements AndroidConnInterface {

    public RelativeLayout rlData;
    public boolean showToolbar = false;
    public String toolbarTitle = "";
    /**
     * Full address including any appended query; it is also the key given to
     * setCurrentGenericPage.
     */
    String pageUrl = "";
    boolean fromFCM = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_webview);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        webView = (WebView) findViewById(R.id.webView);
        initWebView(webView, app.enableCache, true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String url = extras.getString("url", "");
            String getParams = extras.getString("getParams", "");
            pageUrl = url == null ? "" : url;
            // Example: url "message.php" with getParams "showToolbar=true&toolbarTitle=Inbox"
            // gives "message.php?showToolbar=true&toolbarTitle=Inbox", which the query lookups
            // below then read.
            if (getParams != null && !getParams.equals("")) {
                pageUrl += "?" + getParams;
            }
            fromFCM = extras.getBoolean("fromFCM", false);
            if (extras.containsKey("showToolbar"))
                showToolbar = extras.getBoolean("showToolbar", false);
            else
                showToolbar = StaticHelperFunctions.findGetParamInUrl(pageUrl, "showToolbar").equals("true");
            // getString with a null default returns null for an absent key, so the title falls
            // back to the query value, percent-decoded so "My%20Page" shows as "My Page".
            toolbarTitle = extras.getString("toolbarTitle", null);
            if (toolbarTitle == null)
                toolbarTitle = Uri.decode(StaticHelperFunctions.findGetParamInUrl(pageUrl, "toolbarTitle"));
        } else {
            bundleError();
        }

        // The 50dp top margin keeps the page clear of the toolbar when one is shown.
        if (showToolbar) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // 50dp is scaled by the screen density and rounded, e.g. 50 × 2.0 gives 100px.
            params.setMargins(0, Math.round(StaticHelperFunctions.convertDpToPx(50, getResources().getDisplayMetrics().density)), 0, 0);
            rlData.setLayoutParams(params);
        }

        // Sets parent in the Anim, so it must come before the first onResume.
        initTopToolbar(this, showToolbar ? Toolbars.SIMPLE_TOOLBAR : Toolbars.NONE_GONE, toolbarTitle, Toolbars.BTM_NONE, R.array.mainNavBar);
        setAndroidParent(this, webView);
        webView.loadUrl(pageUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App.setCurrentActivity cleared the page name in super.onResume; the push service reads
        // it to refresh this page (message.php, feedback.php, messageThread.php?id=..).
        app.setCurrentGenericPage(pageUrl);
        // Each resume reports the data side as ready, and the animation side arrives through its
        // own call.
        populatePage(true, false);
    }

    /**
     * Each flag latches once set, so the page slides in only after both the load call and the
     * toolbar animation have arrived, in either order.
     */
    public void populatePage(boolean dataReceived, boolean animationFinished) {
        if (dataReceived)
            isDataRecv = true;
        if (animationFinished)
            isAnimFinished = true;

        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }

    /**
     * Lets the bridge point the web view at another address; pageUrl is not updated, so the page
     * key given to the application stays the original address.
     */
    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // A page opened from a notification goes back to the home screen, as LiveClassesAct does.
        if (!(fromFCM && ActivityClassHelper.backPressHandleOnNotificationOpened(GenericWebviewAct.this, MainStudentAct.class))) {
            // Reached when the page was not opened from a notification, since && skips the helper,
            // or when the helper returns false.
            super.onBackPressed();
        }
    }
}
