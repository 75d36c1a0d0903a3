/*
 * Signs each of four roles in through the launcher's taps and checks that each lands on its own
 * home activity with content for that role. Every test gets a fresh AppHost from start(), and
 * stop() halts its backend afterwards, so no signed-in state carries from one test to the next.
 * Student and parent homes are checked through native text views. Tutor and admin homes are
 * checked through the management page their WebView last loaded, using the shared assertPageShown
 * helper.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** Each role's home screen, reached by signing in from the launcher, against the backend stand-in. */
@RunWith(ProvidersTestRunner.class)
public class RoleHomeTest {
    /**
     * Rebuilt before every test; it carries the app, the backend and the screen navigation that
     * each test method drives.
     */
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
    }

    @After
    public void stop() {
        // Stopping the backend after each test leaves it free for the next test's AppHost.start().
        host.backend.stop();
    }

    private static String text(Activity screen, int id) {
        // The cast is unchecked, so the id must name a TextView on this screen or the test fails
        // with a ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The management page of the session is loaded and slid in, the loader gone. */
    private void assertPageShown(Activity home, String page) {
        WebView webView = home.findViewById(R.id.webView);
        // The expected URL joins the app's BASE_DOMAIN, the page name and the API key that
        // SharedPrefs holds after sign-in. For the tutor it ends in
        // "mgmtLogin/teacherMgmt.php?apiKey=" followed by that key.
        assertEquals(host.app.BASE_DOMAIN + "webviews/android/mgmtLogin/" + page + "?apiKey="
                + SharedPrefs.getInstance().getApiKey(), shadowOf(webView).getLastLoadedUrl());
        // A translation of exactly 0 (delta 0) means the data panel has finished sliding into
        // place.
        assertEquals(0f, home.findViewById(R.id.rlData).getTranslationX(), 0f);
        assertEquals(View.GONE, home.findViewById(R.id.loadingPanel).getVisibility());
    }

    @Test
    public void studentHomeShowsNameAndUnreadCounts() throws Exception {
        Activity home = SignInByTaps.signIn(host, "arjun.student", "Rao#2026");
        // Comparing simple class names lets the test check the routing without importing each home
        // activity.
        assertEquals("MainStudentAct", home.getClass().getSimpleName());
        assertEquals("Welcome Arjun", text(home, R.id.tvLoginType));
        // two unread messages to Arjun; one announcement to students he has not read
        assertEquals("2", text(home, R.id.tvMsgCntMain));
        assertEquals("1", text(home, R.id.tvNoteCntMain));
        // his batches, Physics XI's with its attendance (5 of 9 sessions attended)
        assertTrue(String.join("|", host.texts()), host.texts().containsAll(java.util.Arrays.asList("Physics XI", "56%")));
    }

    @Test
    public void tutorHomeShowsTeacherPageOfSession() throws Exception {
        Activity home = SignInByTaps.signIn(host, "meera.tutor", "Tutor#2026");
        assertEquals("MainTeacherAct", home.getClass().getSimpleName());
        assertPageShown(home, "teacherMgmt.php");
    }

    @Test
    public void adminHomeShowsManagementPageOfSession() throws Exception {
        Activity home = SignInByTaps.signIn(host, "kavita.admin", "Admin#2026");
        assertEquals("MainAdminAct", home.getClass().getSimpleName());
        assertPageShown(home, "index.php");
    }

    @Test
    public void parentHomeShowsName() throws Exception {
        Activity home = SignInByTaps.signIn(host, "ravi.parent", "Rao#2026");
        assertEquals("MainParentAct", home.getClass().getSimpleName());
        // The parent's toolbar shows the full name followed by the role in parentheses, not the
        // student's "Welcome" greeting.
        assertEquals("Ravi Rao (Parent)", text(home, R.id.tvToolbarName));
    }
}
