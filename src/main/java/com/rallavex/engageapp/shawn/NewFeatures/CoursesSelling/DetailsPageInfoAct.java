/*
 * Loads the package's server details page with info_only=1 and reveals it once the screen has
 * resumed and its entry animation has finished.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Anim.DetailsPageInfoAnim;

/**
 * Package details of the old browse flow when buying in the app is blocked: the server's details
 * page only, with no way to buy.
 */
public class DetailsPageInfoAct extends DetailsPageInfoAnim {

    public RelativeLayout rlData;
    WebView wvDetails;
    /**
     * Defaults to the signed-in user's institution, as it also does when there is no extras
     * bundle.
     */
    int inst_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_page_info);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvDetails = (WebView) findViewById(R.id.wvDetails);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Same "packages_id" key as DetailsPageAct; a missing one yields an empty id.
            package_id = extras.getString("packages_id", "");
            inst_id = extras.getInt("inst_id", sharedPrefs.getInstitutionId());
        } else {
            package_id = "";
            inst_id = sharedPrefs.getInstitutionId();
        }

        initTopToolbar(this, Toolbars.NONE_GONE, "Package Details", Toolbars.BTM_NONE, R.array.mainNavBar);
        initWebView(wvDetails, app.enableCache, true);
        // Example: package "12" at institution 7 loads
        // "packagedetails.php?package_id=12&inst_id=7&info_only=1" under the base domain's
        // webviews path.
        wvDetails.loadUrl(app.BASE_DOMAIN + "webviews/app/packagedetails.php?package_id=" + package_id + "&inst_id=" + inst_id + "&info_only=1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume marks the data side ready; the content appears only after the entry
        // animation has also reported in.
        populatePage(true, false);
    }

    /**
     * Either flag can arrive first, and animateDataIn runs only once both are set.
     */
    public void populatePage(boolean isFromDataCallback, boolean isFromAnimCallback) {
        if (isFromDataCallback) isDataRecv = true;
        if (isFromAnimCallback) isAnimFinished = true;
        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }
}
