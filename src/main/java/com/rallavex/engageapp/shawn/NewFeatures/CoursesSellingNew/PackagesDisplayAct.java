/*
 * Hosts the course store and swaps its three pages in flPages according to current_page. onCreate
 * reads the start page from the intent, sets up the toolbar and bottom bar, and shows the filter
 * icon and sign-in text according to sharedPrefs. Bottom-bar taps and resumes call showPage, which
 * records the page in shownPage. Toolbar and settings clicks arrive in clickCallback as ids, which
 * turn into a logout, a rating dialog or a screen code for animateActivityOut.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AppRating.AppRating;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim.PackageDisplayAnim;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments.MyCoursesFrag;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments.NewSellingHomeFrag;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Fragments.SettingsFrag;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

/**
 * Course store home with three pages picked from the bottom bar: the catalogue (0), the user's
 * courses (1) and the account menu (2). The pages are fragments that read sharedPrefs, payment_id
 * and initWebView from this activity; the account menu rows report back through clickCallback.
 */
public class PackagesDisplayAct extends PackageDisplayAnim implements ClickCallback {

    /**
     * These values equal bottom-bar positions, because onItemClick compares the tapped position
     * with them directly.
     */
    public static final int PAGE_HOME = 0;
    public static final int PAGE_MY_COURSES = 1;
    public static final int PAGE_SETTINGS = 2;

    /**
     * Click ids of the settings rows (SettingsFrag) and of the two toolbar views used here.
     */
    private static final int CLICK_LOGOUT = 2, CLICK_CONTACT_US = 4, CLICK_ABOUT_US = 5, CLICK_MY_COURSES = 7,
            CLICK_WALLET = 8, CLICK_REFER = 9, CLICK_RATE_US = 10, CLICK_DOWNLOADS = 11, CLICK_OFFLINE_FILES = 12,
            CLICK_ID_CARD = 13, CLICK_EDIT_PROFILE = 14, CLICK_SIGN_IN = 15, CLICK_TERMS = 16, CLICK_PRIVACY = 17,
            CLICK_FILTER = 18;

    public RelativeLayout rlData;
    /**
     * This class never writes it, so it stays 0 here unless set from outside.
     */
    public int payment_id;
    public int current_page = PAGE_HOME;
    /**
     * -1 until the first showPage; it lets onResume tell whether current_page moved away from the
     * page now in flPages.
     */
    private int shownPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages_display);
        rlData = (RelativeLayout) findViewById(R.id.rlData);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An out-of-range value, such as 5, shows the catalogue through showPage's default
            // branch, while current_page keeps 5.
            current_page = extras.getInt("current_page", PAGE_HOME);
        }

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Courses", Toolbars.BTM_FADE_IN_FLY_UP, R.array.sellingNavBar);

        // Of the toolbar's options (hidden by SIMPLE_TOOLBAR) the store shows only two: the filter
        // icon, which reopens the course type / branch choice when the institute has one to offer,
        // and the sign-in text for visitors who are not logged in.
        rlOptions.setVisibility(View.VISIBLE);
        rlMsg.setVisibility(View.GONE);
        rlNote.setVisibility(View.GONE);
        llSelling.setVisibility(View.GONE);
        if (sharedPrefs.getShowFilterPage()) {
            ivFilterCourses.setVisibility(View.VISIBLE);
            ivFilterCourses.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, CLICK_FILTER, ivFilterCourses, 0.85f));
        }
        // This is checked once in onCreate; the sign-in text keeps its state until the activity is
        // created again.
        if (!sharedPrefs.isLoggedIn()) {
            tvSignInToolbar.setVisibility(View.VISIBLE);
            tvSignInToolbar.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, CLICK_SIGN_IN, tvSignInToolbar, 0.85f));
        } else {
            tvSignInToolbar.setVisibility(View.GONE);
        }

        rvBtmNav.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The guard is keyed by the bar's view id, so a quick second tap on any item is
                // ignored.
                if (StaticHelperFunctions.isDoubleClick(rvBtmNav.getId())) {
                    return;
                }
                // Positions past 2 are ignored, and the current page stays.
                if (position == PAGE_HOME || position == PAGE_MY_COURSES || position == PAGE_SETTINGS) {
                    current_page = position;
                    showPage(current_page);
                }
            }
        }));

        showPage(current_page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A 135 result sets current_page to the "my courses" page before this resume.
        if (shownPage != current_page) {
            showPage(current_page);
        }
        // This activity loads no data itself, so the data flag is given on every resume.
        populatePage(true, false);
    }

    private void showPage(int page) {
        Fragment fragment;
        if (page == PAGE_MY_COURSES) {
            fragment = new MyCoursesFrag();
        } else if (page == PAGE_SETTINGS) {
            fragment = new SettingsFrag();
        } else {
            fragment = new NewSellingHomeFrag();
        }
        // Each call builds a new fragment, so showing the same page again rebuilds it; the commit
        // runs after this method returns.
        shownPage = page;
        getSupportFragmentManager().beginTransaction().replace(R.id.flPages, fragment).commit();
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

    @Override
    public void clickCallback(int type) {
        // The guard is keyed by the click id, so only a quick repeat of the same row or icon is
        // dropped.
        if (StaticHelperFunctions.isDoubleClick(type)) {
            return;
        }
        if (type == CLICK_LOGOUT) {
            logoutUser();
        } else if (type == CLICK_CONTACT_US) {
            animateActivityOut(CONTACT_US);
        } else if (type == CLICK_ABOUT_US) {
            // A plain number goes to animateActivityOut just like the named codes.
            animateActivityOut(153);
        } else if (type == CLICK_MY_COURSES) {
            animateActivityOut(150);
        } else if (type == CLICK_WALLET) {
            animateActivityOut(138);
        } else if (type == CLICK_REFER) {
            animateActivityOut(139);
        } else if (type == CLICK_RATE_US) {
            // Rating opens a dialog over this screen instead of leaving it.
            AppRating.ratingDialog(this, null, true);
        } else if (type == CLICK_DOWNLOADS) {
            animateActivityOut(143);
        } else if (type == CLICK_OFFLINE_FILES) {
            animateActivityOut(146);
        } else if (type == CLICK_ID_CARD) {
            animateActivityOut(148);
        } else if (type == CLICK_EDIT_PROFILE) {
            animateActivityOut(EDIT_PROFILE);
        } else if (type == CLICK_SIGN_IN) {
            animateActivityOut(130);
        } else if (type == CLICK_TERMS) {
            animateActivityOut(124);
        } else if (type == CLICK_PRIVACY) {
            animateActivityOut(125);
        } else if (type == CLICK_FILTER) {
            // Ids not listed here, such as 1, 3 or 6, do nothing.
            animateActivityOut(152);
        }
    }
}
