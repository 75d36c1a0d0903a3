/*
 * Shows a policy page in a WebView, with the URL and title taken from the launching intent's
 * extras. The data entrance animation from PolicyDisplayAnim starts only after both the data side
 * and the toolbar animation have reported ready.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Policy;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Policy.Anim.PolicyDisplayAnim;

public class PolicyDisplayAct extends PolicyDisplayAnim {

    public RelativeLayout rlData;
    String title, dispUrl;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_policy_display);


        Bundle extras  = getIntent().getExtras();
        if (extras != null )
        {
            dispUrl = extras.getString("dispUrl");
            title = extras.getString("title");
        }
        else {
            bundleError();
        }
        // rlData must be assigned before onResume, where the parent class positions it and reads
        // it through parent.
        rlData = findViewById(R.id.rlData);

        initTopToolbar(this,
                Toolbars.SIMPLE_TOOLBAR,
                title,
                Toolbars.BTM_NONE ,
                R.array.mainNavBar);

        webView = (WebView) findViewById(R.id.webView);
        initWebView(webView, app.enableCache, true);
        webView.loadUrl(dispUrl);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after super.onResume has cleared the flags, so the data side is marked ready
        // at every resume, not when the WebView finishes loading.
        populatePage(true, false);
    }

    public void populatePage(boolean dataReceived, boolean animationFinished)
    {
        if (dataReceived)
        {
            isDataRecv = true;
        }
        if (animationFinished)
        {
            isAnimFinished = true;
        }
        // Call order does not matter: whichever flag is set second starts animateDataIn, for
        // example (true, false) from onResume followed by (false, true) from the toolbar callback.
        if (isDataRecv && isAnimFinished)
        {
            animateDataIn();
        }
    }






}
