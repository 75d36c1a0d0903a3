package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.SplashScreenAct;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments.NewSellingHomeFrag;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/**
 * The course store, from the screens the program opens, against the backend stand-in. The
 * store's catalogue comes from a server page (fetch-courses.php), whose part each test plays by
 * handing the stand-in's catalogue to the screen's displayCourses, as the page's script would.
 */
@RunWith(ProvidersTestRunner.class)
public class StoreScreensTest {
    private static final int INSTITUTION_ID = 7;
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    private String texts() {
        return host.texts();
    }

    /**
     * The visitor's way in: the splash reads the catalogue page; with online and classroom
     * courses in two branches, Landing's start button opens the course type choice first.
     */
    private Activity openFilterAsVisitor() throws Exception {
        host.backend.setProfile("show_courses", 1);
        Activity splash = host.launch();
        assertEquals("SplashScreenAct", splash.getClass().getSimpleName());
        ((SplashScreenAct) splash).displayCourses(host.backend.coursesPage(INSTITUTION_ID));
        assertEquals("LandingAct", host.settle().getClass().getSimpleName());
        return host.tap(R.id.flStartLearning);
    }

    /** Classroom courses of the first branch (Kothrud) in the store home. */
    private Activity chooseKothrudClassroom() throws Exception {
        assertEquals("FilterCoursesAct", host.current().getClass().getSimpleName());
        host.tap(R.id.tvClassroomCourses);
        LinearLayout branches = host.current().findViewById(R.id.llBranchList);
        assertEquals("Sahyadri Study Centre, Kothrud", ((TextView) branches.getChildAt(0)).getText().toString());
        host.tap(branches.getChildAt(0));
        return playHomePage();
    }

    private Activity openStoreAsVisitor() throws Exception {
        openFilterAsVisitor();
        return chooseKothrudClassroom();
    }

    /** The store home's hidden page hands over the catalogue. */
    private Activity playHomePage() throws Exception {
        Activity store = host.current();
        assertEquals("PackagesDisplayAct", store.getClass().getSimpleName());
        for (Fragment fragment : ((PackagesDisplayAct) store).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewSellingHomeFrag) {
                ((NewSellingHomeFrag) fragment).displayCourses(host.backend.coursesPage(INSTITUTION_ID));
            }
        }
        return host.settle();
    }

    /** The first course card of the home's first category row. */
    private Activity tapFirstCourseCard() throws Exception {
        RecyclerView rows = host.current().findViewById(R.id.rvTopCourses);
        RecyclerView cards = rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.rvTopCourses);
        return host.tapItem(cards, 0);
    }

    private void signIn() throws Exception {
        host.launch();
        host.tap(R.id.flStartLearning);
        host.type(R.id.etEmail, "arjun.student");
        host.type(R.id.etPassword, "Rao#2026");
        assertEquals("MainStudentAct", host.tap(R.id.tvBtnLogin).getClass().getSimpleName());
    }

    @Test
    public void visitorSeesTheBranchCatalogueWithPrices() throws Exception {
        openStoreAsVisitor();
        assertTrue(texts(), texts().contains("JEE Classroom Programme, Kothrud"));
        assertTrue(texts(), texts().contains("\u20B924000"));
        assertTrue(texts(), texts().contains("Engineering Entrance"));
    }

    @Test
    public void choosingOnlineCoursesShowsTheOnlineBundle() throws Exception {
        assertEquals("FilterCoursesAct", openFilterAsVisitor().getClass().getSimpleName());
        host.tap(R.id.tvOnlineCourses);
        playHomePage();
        assertEquals(1, SharedPrefs.getInstance().getOnlineCourseFilter());
        assertTrue(texts(), texts().contains("JEE Physics Online"));
        assertTrue(texts(), texts().contains("\u20B94999"));
        assertFalse(texts(), texts().contains("Kothrud"));
    }

    @Test
    public void categoryOpensItsCourses() throws Exception {
        openStoreAsVisitor();
        Activity category = host.tapItem((RecyclerView) host.current().findViewById(R.id.rvTopCategories), 0);
        assertEquals("TopCategoriesDetailsAct", category.getClass().getSimpleName());
        ((TopCategoriesDetailsAct) category).displayCourses(host.backend.coursesPage(INSTITUTION_ID));
        host.settle();
        assertEquals(31, ((TopCategoriesDetailsAct) category).stream_id);
        assertTrue(texts(), texts().contains("JEE Classroom Programme, Kothrud"));
    }

    @Test
    public void courseCardOpensItsDetailsFromTheServer() throws Exception {
        openStoreAsVisitor();
        Activity details = tapFirstCourseCard();
        assertEquals("PackageDetailAct", details.getClass().getSimpleName());
        assertTrue(texts(), texts().contains("Two-year classroom programme"));
        assertTrue(texts(), texts().contains("\u20B924000"));
        assertEquals(2, ((PackageDetailAct) details).coursesItem.size());
        assertEquals("Physics for JEE", ((PackageDetailAct) details).coursesItem.get(0).name);
    }

    @Test
    public void buyingBlockedShowsTheInfoPageOnly() throws Exception {
        host.backend.setProfile("course_info_buy_blocked", 1);
        openStoreAsVisitor();
        Activity info = tapFirstCourseCard();
        assertEquals("PackageDetailsInfoAct", info.getClass().getSimpleName());
        assertTrue(texts(), texts().contains("Two-year classroom programme"));
        assertFalse(texts(), texts().contains("Buy"));
    }

    @Test
    public void paytmCheckoutWithoutAPaymentEndsUnpaidAndBackLeavesTheGateway() throws Exception {
        host.backend.setProfile("payment_gateway", "4,2");
        host.backend.setProfile("enable_otp_signup", 0);
        openStoreAsVisitor();
        assertEquals("LoginAct", host.tap(R.id.tvSignInToolbar).getClass().getSimpleName());
        host.type(R.id.etEmail, "arjun.student");
        host.type(R.id.etPassword, "Rao#2026");
        // a student without courses is taken to the store's course type choice
        assertEquals("FilterCoursesAct", host.tap(R.id.tvBtnLogin).getClass().getSimpleName());
        chooseKothrudClassroom();
        assertEquals("PackageDetailAct", tapFirstCourseCard().getClass().getSimpleName());
        Activity checkout = host.tap(R.id.tvPkgBuyNow);
        assertEquals("PaymentInitAct", checkout.getClass().getSimpleName());

        String order = host.backend.purchasePage(SharedPrefs.getInstance().getApiKey(), 502, 4);
        int paymentId = new JSONObject(order).getInt("payment_id");
        ((PaymentInitAct) checkout).finishActivityWithResult(
                new JSONObject().put("cmd", "canStartTransactionReply").put("data", new JSONObject(order)).toString());
        Activity result = host.settle();
        assertEquals("TransactionResultAct", result.getClass().getSimpleName());
        assertTrue(host.reached().toString(), host.reached().toString().contains("PayTmAct:"));
        assertTrue(texts(), texts().contains("Failed"));
        assertTrue(host.backend.isPending(paymentId));

        assertEquals("PackagesDisplayAct", host.back().getClass().getSimpleName());
    }
}
