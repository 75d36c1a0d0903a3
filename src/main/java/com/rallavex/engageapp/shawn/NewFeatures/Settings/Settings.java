/*
 * Builds the signed-in user's settings screen: onCreate binds the account fields and registers
 * every row with a stage code, and onResume fills the account from sharedPrefs and shows or hides
 * rows from the support item's flags. The page slides in only once populatePage has seen both the
 * data and the toolbar's arrival, tracked in the isDataRecv and isAnimFinished flags. A tap on a
 * row reaches clickCallback with that row's code, which animateActivityOut uses to leave.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.SupportItem;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Anim.SettingsAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;

/**
 * The settings screen of a logged-in user: the account on top, then one row per feature. Rows
 * follow the institute's switches as in SettingsFrag; a tap leaves through the SettingsAnim stage
 * code of its screen.
 */
public class Settings extends SettingsAnim implements ClickCallback {

    public RelativeLayout rlData;
    TextView tvName, tvEmail, tvContactNo;
    LinearLayout llEditProfile, llMyCourses, llMyWallet, llReferAFriend, llMyDownloads, llOfflineFile, llIdCard;
    LinearLayout llTermsOfUse, llPrivacyPolicy, llContactUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        rlData = (RelativeLayout) findViewById(R.id.rlData);
        tvName = (TextView) findViewById(R.id.tvName);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvContactNo = (TextView) findViewById(R.id.tvContactNo);
        // Every row goes through initViewClick with its stage code and the same 0.85f, and each
        // cast relies on the id being a LinearLayout in activity_settings.
        llEditProfile = (LinearLayout) initViewClick(R.id.llEditProfile, EDIT_PROFILE, 0.85f);
        llMyCourses = (LinearLayout) initViewClick(R.id.llMyCourses, 135, 0.85f);
        llMyWallet = (LinearLayout) initViewClick(R.id.llMyWallet, 138, 0.85f);
        llReferAFriend = (LinearLayout) initViewClick(R.id.llReferAFriend, 139, 0.85f);
        llMyDownloads = (LinearLayout) initViewClick(R.id.llMyDownloads, 143, 0.85f);
        llOfflineFile = (LinearLayout) initViewClick(R.id.llOfflineFile, 146, 0.85f);
        llIdCard = (LinearLayout) initViewClick(R.id.llIdCard, 148, 0.85f);
        llTermsOfUse = (LinearLayout) initViewClick(R.id.llTermsOfUse, TERMS_OF_USE, 0.85f);
        llPrivacyPolicy = (LinearLayout) initViewClick(R.id.llPrivacyPolicy, PRIVACY_POLICIES, 0.85f);
        llContactUs = (LinearLayout) initViewClick(R.id.llContactUs, CONTACT_US, 0.85f);

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Settings", Toolbars.BTM_NONE, R.array.mainNavBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, since an edited profile comes back here.
        tvName.setText(sharedPrefs.getName());
        tvEmail.setText(sharedPrefs.getUserEmail());
        tvContactNo.setText(sharedPrefs.getUserContact());

        SupportItem supportItem = sharedPrefs.getSupportItem();
        // My Courses needs both enable_my_payments == 1 and user role 1; any other role hides it
        // even when payments are on.
        llMyCourses.setVisibility(supportItem.enable_my_payments == 1 && sharedPrefs.getUserRole() == 1 ? View.VISIBLE : View.GONE);
        // Wallet and Refer a Friend share one switch and hide only on 0, so any other value, 2 as
        // well as 1, shows them.
        llMyWallet.setVisibility(supportItem.enableCreditSystem == 0 ? View.GONE : View.VISIBLE);
        llReferAFriend.setVisibility(supportItem.enableCreditSystem == 0 ? View.GONE : View.VISIBLE);
        // Downloads and Offline File show together, and only when enable_video_download_android is
        // exactly 1.
        llMyDownloads.setVisibility(supportItem.enable_video_download_android == 1 ? View.VISIBLE : View.GONE);
        llOfflineFile.setVisibility(supportItem.enable_video_download_android == 1 ? View.VISIBLE : View.GONE);
        llIdCard.setVisibility(supportItem.enable_id_card == 1 ? View.VISIBLE : View.GONE);
        // The terms row depends only on the url being non-null, not on any enable flag.
        llTermsOfUse.setVisibility(supportItem.terms_condition_url != null ? View.VISIBLE : View.GONE);
        // Reports only the data half; the slide-in waits until a call with animFinished true has
        // also come.
        populatePage(true, false);
    }

    /**
     * The content slides in once the rows are set and the toolbar has arrived, in either order.
     */
    public void populatePage(boolean dataRecv, boolean animFinished) {
        // This method only sets the flags; while both stay set, every later call, such as each
        // onResume's, runs animateDataIn again.
        if (dataRecv)
            isDataRecv = true;
        if (animFinished)
            isAnimFinished = true;

        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }

    /**
     * Each row was registered with the stage code of the screen it opens.
     */
    @Override
    public void clickCallback(int type) {
        animateActivityOut(type);
    }
}
