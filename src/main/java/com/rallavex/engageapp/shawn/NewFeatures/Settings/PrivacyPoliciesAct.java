/*
 * Shows the privacy policy page in a WebView. On each resume it loads the page and marks the data
 * as received, so the reveal animation runs once the animation flag is set.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Anim.PrivacyPoliciesAnim;

public class PrivacyPoliciesAct extends PrivacyPoliciesAnim {

    //Layout
    public RelativeLayout rlData;

    //WebView
    public WebView wvPolicies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policies);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvPolicies = (WebView) findViewById(R.id.wvPolicies);

        initTopToolbar(PrivacyPoliciesAct.this, Toolbars.SIMPLE_TOOLBAR, "Privacy Policies", Toolbars.BTM_NONE, R.array.mainNavBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        wvPolicies.loadUrl("http://www.policy-site.example/policies.php");
        // The data flag is set right after loadUrl is called, without waiting for the page to
        // finish loading.
        populatePage(true, false);
    }

    /**
     * The WebView content is loaded in onResume, so this method only starts the reveal once both
     * flags are set.
     */
    public void populatePage(boolean isReceivedData, boolean isAnim) {
        if (isReceivedData) {
            isDataRecv = true;
        }
        if (isAnim) {
            isAnimFinished = true;
        }
        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }
}
