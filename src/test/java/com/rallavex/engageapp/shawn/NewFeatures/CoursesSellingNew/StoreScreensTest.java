/*
 * Drives the course store through its screens with AppHost, starting from the visitor's filter
 * screen or a signed-in store, and checks what each screen shows and where each tap leads.
 * StoreRoute supplies the shared steps: opening the filter, choosing the branch classroom or
 * online courses, tapping a course card, signing in and buying. host.backend serves the responses,
 * and profile flags set on it before a route change what the screens offer. Screen checks read the
 * top screen's joined texts. Web views are checked through Robolectric shadows for the URL or data
 * they were given.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew;

import static com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.StoreRoute.INSTITUTION_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments.LiveClassesFrag;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments.TestSeriesFragment;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** The course store's screens, from the screens the program opens, against the backend stand-in. */
@RunWith(ProvidersTestRunner.class)
public class StoreScreensTest {
    /**
     * Created fresh for every test in start; its backend is stopped in stop.
     */
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    /** The texts shown on the screen on top now, in one line. */
    private String texts() {
        // Joined with a separator so a failed assertion's message lists everything on screen.
        return String.join(" | ", host.texts());
    }

    @Test
    public void visitorSeesTheBranchCatalogueWithPrices() throws Exception {
        StoreRoute.openFilterAsVisitor(host);
        StoreRoute.chooseKothrudClassroom(host);
        assertTrue(texts(), texts().contains("JEE Classroom Programme, Kothrud"));
        assertTrue(texts(), texts().contains("\u20B924000"));
        assertTrue(texts(), texts().contains("Engineering Entrance"));
    }

    @Test
    public void choosingOnlineCoursesShowsTheOnlineBundle() throws Exception {
        assertEquals("FilterCoursesAct", StoreRoute.openFilterAsVisitor(host).getClass().getSimpleName());
        StoreRoute.chooseOnline(host);
        // Choosing online stores 1 as the online course filter in SharedPrefs, which the store's
        // lists then follow.
        assertEquals(1, SharedPrefs.getInstance().getOnlineCourseFilter());
        assertTrue(texts(), texts().contains("JEE Physics Online"));
        assertTrue(texts(), texts().contains("\u20B94999"));
        assertFalse(texts(), texts().contains("Kothrud"));
    }

    @Test
    public void categoryOpensItsCourses() throws Exception {
        StoreRoute.openFilterAsVisitor(host);
        StoreRoute.chooseKothrudClassroom(host);
        Activity category = host.tapItem((RecyclerView) host.current().findViewById(R.id.rvTopCategories), 0);
        assertEquals("TopCategoriesDetailsAct", category.getClass().getSimpleName());
        ((TopCategoriesDetailsAct) category).displayCourses(host.backend.coursesPage(INSTITUTION_ID));
        // The category page is fed straight from backend.coursesPage for INSTITUTION_ID and the
        // host is settled before stream_id is read; the first category carries stream 31.
        host.settle();
        assertEquals(31, ((TopCategoriesDetailsAct) category).stream_id);
        assertTrue(texts(), texts().contains("JEE Classroom Programme, Kothrud"));
    }

    @Test
    public void courseCardOpensItsDetailsFromTheServer() throws Exception {
        StoreRoute.openFilterAsVisitor(host);
        StoreRoute.chooseKothrudClassroom(host);
        Activity details = StoreRoute.tapFirstCourseCard(host);
        assertEquals("PackageDetailAct", details.getClass().getSimpleName());
        assertTrue(texts(), texts().contains("Two-year classroom programme"));
        assertTrue(texts(), texts().contains("\u20B924000"));
        // this course offers no free preview
        assertFalse(texts(), texts().contains("Free preview"));
        // coursesItem holds the bundle's two courses in the order the server sent them.
        assertEquals(2, ((PackageDetailAct) details).coursesItem.size());
        assertEquals("Physics for JEE", ((PackageDetailAct) details).coursesItem.get(0).name);
    }

    @Test
    public void buyingBlockedShowsTheInfoPageOnly() throws Exception {
        // With course_info_buy_blocked set in the profile, the same card opens the info-only
        // screen instead of PackageDetailAct.
        host.backend.setProfile("course_info_buy_blocked", 1);
        StoreRoute.openFilterAsVisitor(host);
        StoreRoute.chooseKothrudClassroom(host);
        Activity info = StoreRoute.tapFirstCourseCard(host);
        assertEquals("PackageDetailsInfoAct", info.getClass().getSimpleName());
        assertTrue(texts(), texts().contains("Two-year classroom programme"));
        // The overview reaches the web view as HTML data rather than a URL, so it is read from the
        // last loadDataWithBaseURL call.
        String overview = shadowOf((WebView) info.findViewById(R.id.wvDetails)).getLastLoadDataWithBaseURL().data;
        assertTrue(overview, overview.contains("five days a week"));
        assertFalse(texts(), texts().contains("Buy"));
    }

    @Test
    public void freePreviewMaterialOpensItsVideo() throws Exception {
        StoreRoute.openFilterAsVisitor(host);
        StoreRoute.chooseOnline(host);
        assertEquals("PackageDetailAct", StoreRoute.tapFirstCourseCard(host).getClass().getSimpleName());
        RecyclerView sections = host.current().findViewById(R.id.rvMaterialDetails);
        // Tapping the first section shows its materials; the nested list is then reached through
        // the view the layout manager holds at position 0.
        host.tapItem(sections, 0);
        RecyclerView materials = sections.getLayoutManager().findViewByPosition(0).findViewById(R.id.rvCoursesList);
        Activity viewer = host.tapItem(materials, 0);
        assertEquals("MaterialViewerFreePreviewAct", viewer.getClass().getSimpleName());
        WebView player = viewer.findViewById(R.id.wvMaterial);
        // The viewer loads the free preview's player address straight into its web view.
        assertEquals("https://player.vimeo.com/video/455001", shadowOf(player).getLastLoadedUrl());
    }

    @Test
    public void signedInStudentEnrolsForAFreePreview() throws Exception {
        StoreRoute.signInFromStore(host);
        StoreRoute.chooseOnline(host);
        Activity details = StoreRoute.tapFirstCard(host, R.id.rvLiveCourses);
        assertEquals("PackageDetailAct", details.getClass().getSimpleName());
        // For a signed-in student the free preview button enrols at once and goes straight to the
        // result screen.
        assertEquals("TransactionResultAct", host.tap(R.id.tvPkgFreePreview).getClass().getSimpleName());
        assertTrue(texts(), texts().contains("Enrolled as free preview"));
        assertTrue(texts(), texts().contains("JEE Live Revision Batch"));
        // the enrolment is recorded: back in the store (on my courses), the course now opens from
        // the home, and buying it stays offered
        assertEquals("PackagesDisplayAct", host.back().getClass().getSimpleName());
        // PAGE_HOME is the bottom navigation position of the home page, where the enrolled course
        // is looked for again.
        host.tapItem(R.id.rvBtmNav, PackagesDisplayAct.PAGE_HOME);
        StoreRoute.playHomePage(host);
        details = StoreRoute.tapFirstCard(host, R.id.rvLiveCourses);
        assertEquals(View.VISIBLE, details.findViewById(R.id.tvPkgOpenCourse).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.tvPkgBuyNow).getVisibility());
        // Once enrolled, the details page hides the free preview button.
        assertEquals(View.GONE, details.findViewById(R.id.tvPkgFreePreview).getVisibility());
    }

    @Test
    public void categoryTabsShowItsLiveClassesAndTestSeries() throws Exception {
        StoreRoute.openFilterAsVisitor(host);
        StoreRoute.chooseOnline(host);
        Activity category = host.tapItem((RecyclerView) host.current().findViewById(R.id.rvTopCategories), 0);
        ((TopCategoriesDetailsAct) category).displayCourses(host.backend.coursesPage(INSTITUTION_ID));
        host.settle();
        TabLayout tabs = category.findViewById(R.id.tabs);
        // Tab 1 is the live classes page and tab 2 the test series page; each tap makes that tab
        // current before its list is read.
        host.tap(tabs.getTabAt(1).view);
        assertEquals(Arrays.asList("JEE Live Revision Batch"), shownCourses(category, LiveClassesFrag.class));
        host.tap(tabs.getTabAt(2).view);
        assertEquals(Arrays.asList("JEE Main Mock Test Series"), shownCourses(category, TestSeriesFragment.class));
    }

    /** The course names in the list of the category page's tab, which must be the one shown. */
    private static List<String> shownCourses(Activity category, Class<? extends Fragment> tab) {
        List<String> names = new ArrayList<>();
        // Only fragments of the requested class add names; every other fragment in the manager is
        // passed over.
        for (Fragment fragment : ((TopCategoriesDetailsAct) category).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                View page = fragment.getView();
                ViewPager pager = category.findViewById(R.id.viewpager);
                // The fragment's view must be the pager's current page, so a list built on a tab
                // not shown fails here.
                assertEquals(page, pager.getChildAt(pager.getCurrentItem()));
                RecyclerView courses = page.findViewById(R.id.rvCourses);
                // getChildCount counts only the rows laid out in the RecyclerView, so rows out of
                // view are not collected.
                for (int i = 0; i < courses.getChildCount(); i++) {
                    names.add(((TextView) courses.getChildAt(i).findViewById(R.id.tvCourseName)).getText().toString());
                }
            }
        }
        return names;
    }

    @Test
    public void paytmCheckoutWithoutAPaymentEndsUnpaidAndBackLeavesTheGateway() throws Exception {
        // The string argument goes unchanged to StoreRoute; payment_id, from the object
        // buyFirstCourse returns, names the payment checked on the backend below.
        StoreRoute.signInToBranchStore(host, "4,2");
        int paymentId = StoreRoute.buyFirstCourse(host, 4).getInt("payment_id");
        assertEquals("TransactionResultAct", host.current().getClass().getSimpleName());
        // host.reached must mention the gateway activity, showing the checkout passed through it
        // before the result screen came on top.
        assertTrue(host.reached().toString(), host.reached().toString().contains("PayTmAct:"));
        assertTrue(texts(), texts().contains("Failed"));
        // No payment was made, so the backend still holds this payment as pending.
        assertTrue(host.backend.isPending(paymentId));

        // Back from the result returns to the store rather than to the gateway.
        assertEquals("PackagesDisplayAct", host.back().getClass().getSimpleName());
    }

    @Test
    public void sliderVideoPlaysItsAddress() throws Exception {
        StoreRoute.openFilterAsVisitor(host);
        StoreRoute.chooseOnline(host);
        String video = host.backend.rootUrl() + "/portal/videos/welcome.mp4";
        // The address is passed in the video_url extra and the screen is started directly, not
        // through a tap.
        Activity slider = host.startScreen(new Intent(host.current(), SliderVideoAct.class).putExtra("video_url", video), 1);
        assertEquals("SliderVideoAct", slider.getClass().getSimpleName());
        // The web view must load the address exactly as it was passed.
        assertEquals(video, shadowOf((WebView) slider.findViewById(R.id.wvVideo)).getLastLoadedUrl());
    }
}
