/*
 * Shows the terms page: onCreate binds the WebView and toolbar, and each onResume loads
 * terms_condition_url from the saved support item and reports data ready to populatePage.
 * populatePage animates the content in once the toolbar animation has also been reported.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Anim.TermsOfUseAnim;

/**
 * Shows the institute's terms of use page (terms_condition_url of the support item) in a
 * WebView, as PrivacyPoliciesAct shows the privacy policy.
 */
public class TermsOfUseAct extends TermsOfUseAnim {

    public RelativeLayout rlData;

    public WebView wvTermsOfUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvTermsOfUse = (WebView) findViewById(R.id.wvTermsOfUse);

        initTopToolbar(TermsOfUseAct.this, Toolbars.SIMPLE_TOOLBAR, "Terms of Use", Toolbars.BTM_NONE, R.array.mainNavBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded on every resume, so returning to this screen reloads the page from the start.
        wvTermsOfUse.loadUrl(sharedPrefs.getSupportItem().terms_condition_url);
        populatePage(true, false);
    }

    public void populatePage(boolean isReceivedData, boolean isAnim) {
        if (isReceivedData) {
            isDataRecv = true;
        }
        if (isAnim) {
            isAnimFinished = true;
        }
        // Either order of the two reports works; whichever arrives second triggers animateDataIn.
        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }
}
