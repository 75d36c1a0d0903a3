/*
 * Drives the app's store screens the way a user would, so the store tests can share one sequence
 * of launches and taps. Each step asserts which screen is on top before it acts, and returns the
 * screen the host settles on. The steps must be called in order: openFilterAsVisitor, then
 * chooseOnline or chooseKothrudClassroom, then card taps or buyFirstCourse. The catalogue is
 * fetched with the backend's coursesPage and pushed into displayCourses by hand, both on the
 * splash and on each store home fragment. Backend profile values are set before the launch or
 * sign-in that reads them.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.SplashScreenAct;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments.NewSellingHomeFrag;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.json.JSONObject;

import stubs.host.AppHost;

/**
 * The ways into the course store that the store's tests share, as a person goes. The store's
 * catalogue comes from a server page (fetch-courses.php) whose script can't run here: its part is
 * played by handing the stand-in's catalogue to the screen's displayCourses, as the page would.
 */
public final class StoreRoute {
    /**
     * Institution id passed to every coursesPage request, so the splash, the store home and the
     * category page all get the same catalogue.
     */
    public static final int INSTITUTION_ID = 7;

    /**
     * Only static steps are offered, so the class is never instantiated.
     */
    private StoreRoute() {
    }

    /**
     * The visitor's way in: the splash reads the catalogue page; with online and classroom
     * courses in two branches, Landing's start button opens the course type choice first.
     */
    public static Activity openFilterAsVisitor(AppHost host) throws Exception {
        // Set before launch so that the launch which follows already sees the value.
        host.backend.setProfile("show_courses", 1);
        Activity splash = host.launch();
        // The route only works from the splash, so a different first screen fails here rather than
        // at a later tap.
        assertEquals("SplashScreenAct", splash.getClass().getSimpleName());
        ((SplashScreenAct) splash).displayCourses(host.backend.coursesPage(INSTITUTION_ID));
        // Checked only after the catalogue has been handed over, because the route expects the
        // splash to move on to LandingAct once it has the courses.
        assertEquals("LandingAct", host.settle().getClass().getSimpleName());
        // Returns the screen the tap opens; chooseOnline and chooseKothrudClassroom then assert
        // that it is FilterCoursesAct.
        return host.tap(R.id.flStartLearning);
    }

    /** Online courses in the store home. */
    public static Activity chooseOnline(AppHost host) throws Exception {
        assertEquals("FilterCoursesAct", host.current().getClass().getSimpleName());
        host.tap(R.id.tvOnlineCourses);
        return playHomePage(host);
    }

    /** Classroom courses of the first branch (Kothrud) in the store home. */
    public static Activity chooseKothrudClassroom(AppHost host) throws Exception {
        assertEquals("FilterCoursesAct", host.current().getClass().getSimpleName());
        host.tap(R.id.tvClassroomCourses);
        LinearLayout branches = host.current().findViewById(R.id.llBranchList);
        // Guards the branch order: the first child must be the named branch, so a reordered list
        // fails here instead of showing another branch's courses.
        assertEquals("Sahyadri Study Centre, Kothrud", ((TextView) branches.getChildAt(0)).getText().toString());
        host.tap(branches.getChildAt(0));
        return playHomePage(host);
    }

    /** The store home's hidden page hands over the catalogue. */
    public static Activity playHomePage(AppHost host) throws Exception {
        Activity store = host.current();
        assertEquals("PackagesDisplayAct", store.getClass().getSimpleName());
        // Every NewSellingHomeFrag attached to the store gets the catalogue; if none is attached,
        // nothing is handed over and later text checks fail.
        for (Fragment fragment : ((PackagesDisplayAct) store).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewSellingHomeFrag) {
                ((NewSellingHomeFrag) fragment).displayCourses(host.backend.coursesPage(INSTITUTION_ID));
            }
        }
        return host.settle();
    }

    /** The first course card of the home's first category row. */
    public static Activity tapFirstCourseCard(AppHost host) throws Exception {
        return tapFirstCard(host, R.id.rvTopCourses);
    }

    /** The first card of the first category row of this home section (courses, live courses). */
    public static Activity tapFirstCard(AppHost host, int section) throws Exception {
        RecyclerView rows = host.current().findViewById(section);
        // Each section row is itself a list: the first row's view holds an inner list with id
        // rvTopCourses, and its first card is tapped. findViewByPosition gives null if row 0 is
        // not laid out, which ends in a NullPointerException.
        RecyclerView cards = rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.rvTopCourses);
        return host.tapItem(cards, 0);
    }

    /**
     * Arjun signs in from the store's toolbar; as a student without courses he is taken back to
     * the store, here to the Kothrud branch's classroom courses. The institute takes payments
     * through the gateway.
     */
    public static Activity signInToBranchStore(AppHost host, String gateway) throws Exception {
        // Stored in the profile before signing in, so the sign-in and the later checkout see it;
        // the value may list several gateways, for example "4,2".
        host.backend.setProfile("payment_gateway", gateway);
        signInFromStore(host);
        // After sign-in the user is back on the course type choice, so picking the classroom
        // branch starts from there.
        return chooseKothrudClassroom(host);
    }

    /** Arjun signs in from the online store's toolbar; he is taken back to the course type choice. */
    public static Activity signInFromStore(AppHost host) throws Exception {
        // Turned off before the visitor route starts, as the sign-in below uses the username and
        // password fields.
        host.backend.setProfile("enable_otp_signup", 0);
        openFilterAsVisitor(host);
        chooseOnline(host);
        assertEquals("LoginAct", host.tap(R.id.tvSignInToolbar).getClass().getSimpleName());
        host.type(R.id.etEmail, "arjun.student");
        host.type(R.id.etPassword, "Rao#2026");
        // The login tap returns the next screen directly; a student with no courses is expected to
        // land on the course type choice.
        Activity filter = host.tap(R.id.tvBtnLogin);
        assertEquals("FilterCoursesAct", filter.getClass().getSimpleName());
        return filter;
    }

    /**
     * From the store's first course, Buy opens the checkout, whose purchase page books the course
     * and hands over the gateway's order; returns the order.
     */
    public static JSONObject buyFirstCourse(AppHost host, int gateway) throws Exception {
        assertEquals("PackageDetailAct", tapFirstCourseCard(host).getClass().getSimpleName());
        Activity checkout = host.tap(R.id.tvPkgBuyNow);
        assertEquals("PaymentInitAct", checkout.getClass().getSimpleName());
        // The id of the bundle shown on the checkout, so the backend books exactly the course that
        // was opened.
        int bundleId = ((PaymentInitAct) checkout).bundleItem.institution_bundle_id;
        // Plays the purchase page: the backend books the bundle for the signed-in api key with the
        // given gateway and returns the order as JSON.
        JSONObject order = new JSONObject(host.backend.purchasePage(SharedPrefs.getInstance().getApiKey(), bundleId, gateway));
        ((PaymentInitAct) checkout).finishActivityWithResult(
                new JSONObject().put("cmd", "canStartTransactionReply").put("data", order).toString());
        // Lets the checkout act on the reply before the order is returned; callers then find the
        // following screen on top.
        host.settle();
        return order;
    }
}
