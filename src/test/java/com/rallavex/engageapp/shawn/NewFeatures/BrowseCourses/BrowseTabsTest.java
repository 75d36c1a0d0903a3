/*
 * Opens the browse screen as the home does, with no extras, and checks its two tabs and the
 * Courses tab's page. The first tab's fragment is taken from the pager's FragmentPagerAdapter, and
 * its WebView's last loaded URL is compared.
 */
package com.rallavex.engageapp.shawn.NewFeatures.BrowseCourses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** The Courses / Test Series tabs of the browse screen, for a signed-in student. */
@RunWith(ProvidersTestRunner.class)
public class BrowseTabsTest {
    private AppHost host;

    @Before
    public void signIn() throws Exception {
        host = AppHost.start();
        assertEquals("MainStudentAct", SignInByTaps.signIn(host, "arjun.student", "Rao#2026").getClass().getSimpleName());
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    @Test
    public void browseShowsTheCoursesAndTestSeriesTabsWithTheInstitutesPackages() throws Exception {
        // Opened as the home's Browse feature opens it (MainFinalAnim OPEN_FEATURES): no extras.
        host.startScreen(new Intent(host.app, BrowseCoursesAct.class));
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Courses", "Test Series")));
        ViewPager pager = host.current().findViewById(R.id.viewpager);
        // getItem(0) is the Courses tab; its view must already be created for findViewById to
        // work.
        WebView courses = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.wvCourses);
        // Courses loads displaypackages.php for institute 7 with is_test_series=0, the flag that
        // separates it from the Test Series tab.
        assertEquals(host.backend.rootUrl() + "/nuSource/webviews/app/displaypackages.php?inst_id=7&is_test_series=0",
                shadowOf(courses).getLastLoadedUrl());
    }
}
