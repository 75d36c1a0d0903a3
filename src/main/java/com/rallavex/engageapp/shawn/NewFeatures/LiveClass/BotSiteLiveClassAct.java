/*
 * Sets up a web view that may play media without a tap and gives it a chrome client for loader
 * progress and permission requests. It then reads the class link, joins the web view to the bridge
 * and loads the link. Permission requests are granted only when the requesting origin's host
 * matches the link's host, ignoring case; all others are denied. onResume gives the data flag at
 * once, so animateDataIn waits only on the entry animation.
 */
package com.rallavex.engageapp.shawn.NewFeatures.LiveClass;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Interfaces.AndroidConnInterface;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.LiveClass.Anim.BotSiteLiveClassAnim;

/**
 * A live class held on a web site (live_class_type 2): the class page from the "url" extra, in a
 * web view joined to the AndroidConnAct bridge. The page may use the camera and microphone.
 */
public class BotSiteLiveClassAct extends BotSiteLiveClassAnim implements AndroidConnInterface {

    public RelativeLayout rlData;
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bot_site_live_class);

        rlData = (RelativeLayout) findViewById(R.id.rlData);
        webView = (WebView) findViewById(R.id.webView);
        initWebView(webView, app.enableCache, true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Replaces the client set by initWebView: it still hides the loader at 100%, and also
        // lets the class page use the camera and microphone it asks for.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Earlier progress values do nothing; the loader stays until the page reports 100.
                if (progress == 100) {
                    rlWvLoader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                Uri origin = request.getOrigin();
                // The url field is read when the request arrives, after the extra below has been
                // read, not when the client is created.
                Uri site = Uri.parse(url);
                // A link without a host, such as the empty default, gives null, and
                // equalsIgnoreCase returns false for null, so every request is then denied. A
                // match grants all the resources the page asked for.
                if (origin != null && origin.getHost() != null && origin.getHost().equalsIgnoreCase(site.getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url", "");
        } else {
            // Unlike the other screens, onCreate goes on after this call and loads the empty url.
            bundleError();
        }

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Live Class", Toolbars.BTM_NONE, R.array.mainNavBar);
        setAndroidParent(this, webView);
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        populatePage(true, false);
    }

    public void populatePage(boolean dataRecv, boolean animFinished) {
        if (dataRecv)
            isDataRecv = true;
        if (animFinished)
            isAnimFinished = true;
        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void animateActivityOut(int step) {
        super.animateActivityOut(step);
    }

    @Override
    public void callback_onBackClicked(String jsonObjString) {
        // The page's JSON is ignored; back from the page acts like the toolbar's back.
        callback_onBackClicked();
    }
}
