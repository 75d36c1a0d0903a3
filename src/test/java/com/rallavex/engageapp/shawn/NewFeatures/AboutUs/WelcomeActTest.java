/*
 * Opens WelcomeAct directly from an Intent, as its manifest entry allows, and checks its slides,
 * dots and buttons. slide() finds the fragment the ViewPager shows and reads the HTML loaded into
 * that fragment's WebView. Each test starts its own AppHost, and stop shuts down that host's
 * backend.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AboutUs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Main.Adapter.BrowseTabAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** The welcome slides, opened from their manifest entry by a visitor, against the backend stand-in. */
@RunWith(ProvidersTestRunner.class)
public class WelcomeActTest {
    private AppHost host;

    @After
    public void stop() {
        host.backend.stop();
    }

    /** The HTML of the slide the pager shows now. */
    private String slide() {
        ViewPager pager = host.current().findViewById(R.id.viewpager);
        // getItem must return the fragment already attached for that position; getView is null for
        // a fragment that has no view.
        WebView web = ((BrowseTabAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .getView().findViewById(R.id.wvGenericAboutUs);
        // Reads the data argument of the last loadDataWithBaseURL call, because slides are loaded
        // as HTML strings, not URLs.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void visitorSeesTheInstitutesSlidesAndSignInOpensLanding() throws Exception {
        host = AppHost.start();
        host.startScreen(new Intent(host.app, WelcomeAct.class));
        assertTrue(slide(), slide().contains("Sahyadri Study Centre"));
        // One dot per slide, so the institute has two slides.
        assertEquals(2, ((LinearLayout) host.current().findViewById(R.id.layoutDots)).getChildCount());
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Skip", "Next")));

        host.tap(R.id.btn_next);
        assertTrue(slide(), slide().contains("Learn anywhere"));
        assertTrue(host.texts().contains("Sign In"));
        // On the last slide Next reads Sign In and Skip is gone.
        assertFalse(host.texts().contains("Skip"));

        // Next on the last slide leaves the slides for LandingAct.
        assertEquals("LandingAct", host.tap(R.id.btn_next).getClass().getSimpleName());
    }

    @Test
    public void signedInUserGoesStraightToLanding() throws Exception {
        host = AppHost.start();
        SignInByTaps.signIn(host, "arjun.student", "Rao#2026");
        // With a user already signed in, WelcomeAct forwards to LandingAct without showing slides.
        assertEquals("LandingAct", host.startScreen(new Intent(host.app, WelcomeAct.class)).getClass().getSimpleName());
    }
}
