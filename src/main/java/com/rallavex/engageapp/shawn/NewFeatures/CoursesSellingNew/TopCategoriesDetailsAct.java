/*
 * Reads the stream name and id, loads the institute's catalogue page, and waits for that page to
 * call displayCourses. Only the first call is used: it parses the catalogue, builds the three-tab
 * pager, hides the web loader and gives the data flag. onResume gives the data flag again only
 * once coursesObj exists, so the content animates in only after a catalogue has been received.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter.FragmentAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim.TopCategoriesDetailsAnim;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments.CoursesFragment;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments.LiveClassesFrag;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments.TestSeriesFragment;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

/**
 * One category (stream) of the course store, with tabs for its courses, live classes and test
 * series. The catalogue comes from the same hidden page as the store home, which calls back into
 * displayCourses; the tabs read stream_id and coursesObj from here when they are built, so the
 * pager is set up only once the catalogue has arrived.
 */
public class TopCategoriesDetailsAct extends TopCategoriesDetailsAnim {

    public RelativeLayout rlData;
    public int stream_id;
    public JSONObject coursesObj;
    String bundle_name;
    WebView wvCourses;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_categories_details);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvCourses = (WebView) findViewById(R.id.wvCourses);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bundle_name = extras.getString("bundle_name", "");
            // A missing stream id becomes 0.
            stream_id = extras.getInt("stream_id", 0);
        } else {
            // With no extras, onCreate returns before the catalogue page is requested.
            bundleError();
            return;
        }

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, bundle_name, Toolbars.BTM_NONE, R.array.mainNavBar);
        // Passes true where the other screens pass app.enableCache.
        initWebView(wvCourses, true, true);
        // Only the institution id is sent; the stream is not part of the query, so the page
        // returns the institute's catalogue as a whole.
        wvCourses.loadUrl(app.ROOT_DOMAIN + "/portal/includes/fetch-courses.php?profileId=" + sharedPrefs.getInstitutionId());
    }

    @Override
    protected void onResume() {
        // super.onResume clears both populatePage flags, so the data flag is given again here.
        super.onResume();
        if (coursesObj != null) {
            populatePage(true, false);
        }
    }

    /**
     * Called by the catalogue page with the whole catalogue as JSON.
     */
    @JavascriptInterface
    public void displayCourses(final String data) {
        // JavaScript interface calls come in on a background thread, so the parsing, the pager
        // setup and the view changes are moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Later calls are dropped, so the pager and its fragments are built only once.
                if (coursesObj != null) {
                    return;
                }
                try {
                    coursesObj = new JSONObject(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A catalogue that does not parse leaves an empty object, so the tabs are
                    // still built and onResume still sees a non-null coursesObj.
                    coursesObj = new JSONObject();
                }
                setupViewPager();
                rlWvLoader.setVisibility(View.GONE);
                populatePage(true, false);
            }
        });
    }

    private void setupViewPager() {
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(new CoursesFragment(), "Courses");
        adapter.addFragment(new LiveClassesFrag(), "Live Classes");
        adapter.addFragment(new TestSeriesFragment(), "Test Series");
        // With three tabs, a limit of 2 keeps every tab alive, so switching tabs does not rebuild
        // their fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The tabs become visible only after the pager has its adapter.
        tabLayout.setVisibility(View.VISIBLE);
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
