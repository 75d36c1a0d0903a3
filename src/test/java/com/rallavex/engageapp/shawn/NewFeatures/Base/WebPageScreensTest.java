/*
 * Opens the server's web pages from the signed-in student's home and then calls the page-facing
 * methods of the web screens directly, as the page's JavaScript would. Each test starts from the
 * announcements GenericWebviewAct reached by tapping R.id.rlNoteMain. The tests check which URL is
 * loaded and which screen is current after each call.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** Server pages in the app's web screens, from the signed-in student's home; the tests play the page. */
@RunWith(ProvidersTestRunner.class)
public class WebPageScreensTest {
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

    private String loadedUrl() {
        return shadowOf((WebView) host.current().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void announcementsOpenTheirPageAndThePageCloses() throws Exception {
        GenericWebviewAct page = (GenericWebviewAct) host.tap(R.id.rlNoteMain);
        SharedPrefs prefs = SharedPrefs.getInstance();
        // The announcements URL carries the user's apikey, ORGID 11, a toolbar title and
        // isStudent=1.
        assertEquals(host.backend.rootUrl() + "/nuSource/webviews/android/studentLogin/announcement-sms/announcementMessage.php"
                + "?apikey=" + prefs.getApiKey() + "&ORGID=11&showToolbar=true&toolbarTitle=Announcements&isStudent=1", loadedUrl());
        // finishActivity, called as the page would call it, closes the screen and returns to the
        // home.
        page.finishActivity();
        assertEquals("MainStudentAct", host.settle().getClass().getSimpleName());
    }

    @Test
    public void aPageClosedWithAResultShowsThePageThatOpenedItAgain() throws Exception {
        GenericWebviewAct page = (GenericWebviewAct) host.tap(R.id.rlNoteMain);
        // openFeature("myProfile") opens a second, separate GenericWebviewAct.
        page.openFeature("myProfile", "", "");
        GenericWebviewAct settings = (GenericWebviewAct) host.settle();
        assertNotSame(page, settings);
        settings.finishActivityWithResult("{\"saved\":true}");
        // Finishing with a result brings back the very same earlier instance, not a recreated one.
        assertSame(page, host.settle());
        // The earlier page's content layout ends at rest, with no offset and full opacity, so its
        // return transition has completed.
        assertEquals(0f, page.findViewById(R.id.rlData).getTranslationX(), 0f);
        assertEquals(1f, page.findViewById(R.id.rlData).getAlpha(), 0f);
    }

    @Test
    public void aSiteLiveClassFromAPageOpensTheClassSite() throws Exception {
        GenericWebviewAct page = (GenericWebviewAct) host.tap(R.id.rlNoteMain);
        // openZoomMeeting with live_class_type 2 opens the site-based class screen, which loads
        // startUrl.
        page.openMiniCmd("openZoomMeeting", "{\"live_class_type\":2,\"startUrl\":\"https://meet.sahyadri.example/class/88\"}");
        assertEquals("BotSiteLiveClassAct", host.settle().getClass().getSimpleName());
        assertEquals("https://meet.sahyadri.example/class/88", loadedUrl());
        ((AndroidConnAct) host.current()).finishActivity();
        assertEquals("GenericWebviewAct", host.settle().getClass().getSimpleName());
    }
}
