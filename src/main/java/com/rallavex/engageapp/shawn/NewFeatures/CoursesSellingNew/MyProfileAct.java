/*
 * Shows the signed-in user's stored details and the institute's page links, reading everything
 * from SharedPrefs each time the page is revealed. A page row is hidden when its URL is empty, so
 * changes made elsewhere show when the user returns. Each row's click type goes to clickCallback,
 * which debounces it and hands it unchanged to animateActivityOut for navigation.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.SupportItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim.MyProfileAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

/**
 * The signed-in user's name, email and contact number, with the institute's contact page and its
 * terms, privacy and about pages. A page row shows only when the institute has set that page.
 */
public class MyProfileAct extends MyProfileAnim implements ClickCallback {

    /**
     * Passed unchanged to animateActivityOut, so these values serve as its navigation codes.
     */
    private static final int TERMS = 124, PRIVACY = 125, ABOUT_US = 153;

    public RelativeLayout rlData;
    TextView tvName, tvEmail, tvContactNo, tvContactUs, tvTermsOfUse, tvPrivacyPolicy, tvAboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        tvName = (TextView) findViewById(R.id.tvName);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvContactNo = (TextView) findViewById(R.id.tvContactNo);
        tvContactUs = (TextView) findViewById(R.id.tvContactUs);
        tvTermsOfUse = (TextView) findViewById(R.id.tvTermsOfUse);
        tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
        tvAboutUs = (TextView) findViewById(R.id.tvAboutUs);

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "My Profile", Toolbars.BTM_NONE, R.array.mainNavBar);

        // CONTACT_US is inherited, not declared here; this row is never hidden by the shown code.
        tvContactUs.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, CONTACT_US, tvContactUs, 0.85f));
        tvTermsOfUse.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, TERMS, tvTermsOfUse, 0.85f));
        tvPrivacyPolicy.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, PRIVACY, tvPrivacyPolicy, 0.85f));
        tvAboutUs.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, ABOUT_US, tvAboutUs, 0.85f));
    }

    @Override
    protected void onResume() {
        super.onResume();
        populatePage(true, false);
    }

    /**
     * Either flag can arrive first; the page is filled from the stored user and institute when
     * both are set.
     */
    public void populatePage(boolean isFromDataCallback, boolean isFromAnimCallback) {
        if (isFromDataCallback) isDataRecv = true;
        if (isFromAnimCallback) isAnimFinished = true;
        if (isDataRecv && isAnimFinished) {
            // Re-read on every reveal instead of cached, so edits made on other screens show on
            // return.
            tvName.setText(sharedPrefs.getName());
            tvEmail.setText(sharedPrefs.getUserEmail());
            tvContactNo.setText(sharedPrefs.getUserContact());
            // Used without a null check, so getSupportItem must return an object here.
            SupportItem supportItem = sharedPrefs.getSupportItem();
            // Example: an about_us_url of "" or null hides the About Us row, while any other text
            // shows it.
            tvTermsOfUse.setVisibility(isSet(supportItem.terms_condition_url) ? View.VISIBLE : View.GONE);
            tvPrivacyPolicy.setVisibility(isSet(supportItem.privacy_policy_url) ? View.VISIBLE : View.GONE);
            tvAboutUs.setVisibility(isSet(supportItem.about_us_url) ? View.VISIBLE : View.GONE);
            animateDataIn();
        }
    }

    private boolean isSet(String url) {
        // Null and empty count as unset; a URL made only of spaces counts as set.
        return url != null && !url.equals("");
    }

    @Override
    public void clickCallback(int type) {
        // Debounced by click type before navigation starts.
        if (StaticHelperFunctions.isDoubleClick(type)) {
            return;
        }
        animateActivityOut(type);
    }
}
