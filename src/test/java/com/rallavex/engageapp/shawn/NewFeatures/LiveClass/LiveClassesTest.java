/*
 * Checks live classes from signed-in sessions: a student opens today's classes, and a tutor's home
 * starts meetings, both by calling the bridge methods the server pages call. Meeting states are
 * read from the log lines the screen's listener writes under ZOOM_SDK_TAG, so the log is cleared
 * before each join. Every test starts a fresh host and stops its backend afterwards.
 */
package com.rallavex.engageapp.shawn.NewFeatures.LiveClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.webkit.WebView;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.AndroidConnAct;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;
import us.zoom.sdk.ZoomSDK;

/** Live classes: today's classes from the student's tile, and meetings joined or started from pages, on the meeting SDK stand-in. */
@RunWith(ProvidersTestRunner.class)
public class LiveClassesTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    /**
     * Signs in through the sign-in screens with taps and returns the home screen that opens.
     */
    private Activity signIn(String user, String password) throws Exception {
        return SignInByTaps.signIn(host, user, password);
    }

    /** The meeting states the screen's listener logged. */
    private static List<String> meetingStates() {
        List<String> states = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZOOM_SDK_TAG")) {
            // Keeps only the status name from each "onMeetingStatusChanged, meetingStatus=X, ..."
            // line; a line in any other form is kept whole.
            states.add(item.msg.replaceAll("^onMeetingStatusChanged, meetingStatus=(\\w+),.*$", "$1"));
        }
        return states;
    }

    @Test
    public void todaysClassesJoinsTheMeetingAndThePageCommandsTheScreen() throws Exception {
        signIn("arjun.student", "Rao#2026");
        // Tapping the first timetable item opens the classes screen.
        LiveClassesAct classes = (LiveClassesAct) host.tapItem(R.id.class_timetable, 0);
        // The page URL carries the signed-in api key and ORGID=11.
        assertEquals(host.app.BASE_DOMAIN + "webviews/android/studentLogin/zoom/todaysClasses.php?&apikey="
                + SharedPrefs.getInstance().getApiKey() + "&ORGID=11",
                shadowOf((WebView) classes.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue("the SDK is set up with the server's keys", ZoomSDK.getInstance().isInitialized());

        // Cleared so that only the states of this join are compared.
        ShadowLog.clear();
        classes.openMiniCmd("openZoomMeeting", "{\"live_class_type\":1,\"meetingId\":\"8123456789\",\"meetingPassword\":\"k7Q2\"}");
        host.settle();
        assertFalse(ShadowToast.showedToast("Error occurred while joining meeting"));
        // The join is expected to go through connecting, failed and idle, with no error toast.
        assertEquals(List.of("MEETING_STATUS_CONNECTING", "MEETING_STATUS_FAILED", "MEETING_STATUS_IDLE"), meetingStates());

        // the user taps the SDK's "return to meeting" notification
        assertTrue(ZoomSDK.getInstance().getMeetingSettingsHelper().tapReturnToMeetingNotification(classes));
        // The notification opens the meeting screen, which settle returns.
        Activity meeting = host.settle();
        assertEquals("CustomMeetingActivity", meeting.getClass().getSimpleName());
        assertEquals("action.RETURN_TO_CONF", meeting.getIntent().getAction());
        // The meeting window is marked FLAG_SECURE.
        assertTrue((meeting.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        meeting.finish();
        // Finishing the meeting returns to the same classes screen instance.
        assertEquals(classes, host.settle());

        // the page's commands reach the screen through its AndroidConnAct base
        classes.showMessage("Physics starts at 10:00");
        assertEquals("Physics starts at 10:00", ShadowToast.getTextOfLatestToast());
        // The payment_id from the JSON is passed on to the part payment screen as an int extra.
        classes.openMiniCmd("openPendingPayment", "{\"payment_id\":9001}");
        Activity payment = host.settle();
        assertEquals("MyCoursesPartPaymentAct", payment.getClass().getSimpleName());
        assertEquals(9001, payment.getIntent().getIntExtra("payment_id", 0));
        payment.finish();
        host.settle();
        // Closing the classes screen from the page leads back to the student's main screen.
        classes.finishActivity();
        assertEquals("MainStudentAct", host.settle().getClass().getSimpleName());
    }

    @Test
    public void aTutorStartsAMeetingOrOpensAnotherProviderFromAPage() throws Exception {
        AndroidConnAct home = (AndroidConnAct) signIn("meera.tutor", "Tutor#2026");
        ShadowLog.clear();
        // With a startUrl and userId the tutor starts the meeting instead of joining it, and the
        // same states are logged.
        home.openMiniCmd("openZoomMeeting", "{\"live_class_type\":1,\"startUrl\":\"https://zoom.us/s/8123456789?zak=zk101\","
                + "\"meetingId\":\"8123456789\",\"userId\":\"zu101\"}");
        host.settle();
        assertFalse(ShadowToast.showedToast("Error occurred while joining meeting"));
        assertEquals(List.of("MEETING_STATUS_CONNECTING", "MEETING_STATUS_FAILED", "MEETING_STATUS_IDLE"), meetingStates());

        // With live_class_type 3 the start URL is not opened in the SDK; it goes to an outside app
        // as ACTION_VIEW.
        home.openMiniCmd("openZoomMeeting", "{\"live_class_type\":3,\"startUrl\":\"https://meet.example/j/55\"}");
        host.settle();
        Intent browser = host.outsideIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://meet.example/j/55"), browser.getData());
    }
}
