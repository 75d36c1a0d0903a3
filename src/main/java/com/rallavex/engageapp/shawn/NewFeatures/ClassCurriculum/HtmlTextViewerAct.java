/*
 * Shows an HTML string passed in the launch intent inside a secured WebView that keeps the screen
 * on. Each time the screen resumes, it calls updateLocalAndServerDLComplete with the material and
 * class ids, reloads the HTML, and marks data as received for the inherited animation flags. Page
 * script can call openDocUrl to navigate the same WebView to another URL.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim.HtmlTextViewerAnim;

public class HtmlTextViewerAct extends HtmlTextViewerAnim {

    WebView webView;
    public RelativeLayout rlData;

    String html_text;
    int class_id, material_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdf_viewer);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        rlData = findViewById(R.id.rlData);
        webView = findViewById(R.id.webView);
        initWebView(webView, app.enableCache, true);
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Text Viewer", Toolbars.BTM_NONE, R.array.mainNavBar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            html_text = extras.getString("html_text", "");
            // Missing ids default to -1, and that -1 is what updateLocalAndServerDLComplete
            // receives.
            class_id = extras.getInt("class_id", -1);
            material_id = extras.getInt("material_id", -1);
        } else {
            bundleError();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        updateLocalAndServerDLComplete(material_id, class_id);

        // Reloaded on every resume with empty base and history URLs, so a page opened through
        // openDocUrl is replaced by the HTML text when the user returns.
        webView.loadDataWithBaseURL("", html_text, "text/html", "utf-8", "");
        populatePage(true, false);
    }

    @JavascriptInterface
    public void openDocUrl(final String url) {
        // Bridge calls come in on a background thread, while WebView methods must run on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * animateDataIn runs only once both flags are true. Because the flags are never reset, every
     * later call after that runs it again.
     */
    public void populatePage(boolean dataRecv, boolean animFinished) {
        if (dataRecv) {
            isDataRecv = true;
        }

        if (animFinished) {
            isAnimFinished = true;
        }

        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }

    }
}
