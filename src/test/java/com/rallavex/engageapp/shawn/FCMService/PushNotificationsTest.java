/*
 * Runs the app's push handling end to end through AppHost. A student signs in by taps, which
 * subscribes the device to topics and posts the push token. Messages are then handed straight to
 * MyFirebaseMessagingService.onMessageReceived, and the posted notifications are read back from
 * Robolectric's NotificationManager shadow. A tap is played by sending a notification's
 * contentIntent and settling the host to see which screen became current. FirebaseHelper's static
 * singleton and the static Constants.onNotification_opened_activity flag are reset before each
 * test, so no push state carries from one test to the next and the tests can run in any order.
 */
package com.rallavex.engageapp.shawn.FCMService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.Context;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.UserRatingAct;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.util.Constants;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** Push topics and token from the student's sign-in, incoming messages, and tapping their notification. */
@RunWith(ProvidersTestRunner.class)
public class PushNotificationsTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
        // Each test is a new process of the app: its push helper is made anew (it fetches the
        // token at its start) and no notification has opened a screen yet.
        Constructor<FirebaseHelper> make = FirebaseHelper.class.getDeclaredConstructor();
        make.setAccessible(true);
        // The field is static, so set is given null as its target object. The freshly built helper
        // replaces any instance an earlier test left behind.
        Field instance = FirebaseHelper.class.getDeclaredField("firebaseHelper");
        instance.setAccessible(true);
        instance.set(null, make.newInstance());
        // The flag is static and lives for the whole JVM, so it is cleared here and again in stop;
        // otherwise one test's tap would change how the next test's notifications open.
        Constants.onNotification_opened_activity = false;
    }

    @After
    public void stop() {
        // Stops the backend this test's AppHost.start began, so the next test starts its own.
        host.backend.stop();
        Constants.onNotification_opened_activity = false;
    }

    private void signInStudent() throws Exception {
        // signIn returns the screen the taps end on; every test relies on it being the student
        // home of user 102.
        assertEquals("MainStudentAct", SignInByTaps.signIn(host, "arjun.student", "Rao#2026").getClass().getSimpleName());
    }

    /** The topics the device is subscribed to (kept by the messaging stand-in). */
    private static Set<String> topics() {
        // Reads the string set "topics" from the FirebaseMessaging.PREFS preferences. The empty
        // default makes a device with no subscriptions compare as an empty set rather than null.
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences(FirebaseMessaging.PREFS, Context.MODE_PRIVATE)
                .getStringSet("topics", new HashSet<String>());
    }

    /**
     * Takes alternating keys and values: push("act", "23", "itemId", "7") builds {act=23,
     * itemId=7}. A repeated key keeps its last value, and an odd count throws at keysAndValues[i +
     * 1].
     */
    private void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Each call sets up a new service instance and delivers the message to it directly,
        // without any system delivery.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    private List<Notification> notifications() {
        // The later size checks count what this list holds, so a message that posts nothing leaves
        // the size unchanged.
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private String loadedUrl() {
        // Reads the last URL loaded into the current screen's R.id.webView; javascript: calls made
        // by loadUrl count too.
        return shadowOf((WebView) host.current().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void theUsersChannelsAreSubscribedAndTheTokenPostedThenLogoutDropsThem() throws Exception {
        signInStudent();
        // User 102 of org 11 gets one personal topic and one org-wide student topic.
        assertEquals(new HashSet<>(Arrays.asList("user_102", "org_11_student")), topics());
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The backend's stored push id for user 102 must equal the device's current token.
        assertEquals(token, host.backend.pushId(102));

        host.tap(R.id.llSettings);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The first settings menu item is clicked through the popup's own listener; the next lines
        // show it signs the user out.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals("LandingAct", host.settle().getClass().getSimpleName());
        assertTrue(topics().isEmpty());
        // Sign-out clears the device's topics and the app's stored channel list, so neither
        // carries over to the next user.
        assertTrue(SharedPrefs.getInstance().getChannels().isEmpty());

        // Signed in again, the device's new token reaches the server.
        signInStudent();
        String renewed = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // A different token after signing in again shows that sign-out drops the old instance id.
        assertNotEquals(token, renewed);
        assertEquals(renewed, host.backend.pushId(102));
    }

    @Test
    public void aLiveClassAlertTappedOpensTodaysClassesWhichTheNextAlertRefreshes() throws Exception {
        signInStudent();
        // act 23 is the live-class alert; itemId differs per push so each message is distinct.
        push("act", "23", "itemId", "7", "title", "Live class", "msg", "Physics starts now");
        Notification alert = notifications().get(0);
        assertEquals("Live class", shadowOf(alert).getContentTitle().toString());
        alert.contentIntent.send();
        assertEquals("LiveClassesAct", host.settle().getClass().getSimpleName());

        // With the live classes screen already open, this second alert makes the screen call
        // javascript:pageRefresh() and posts no second notification, so the count stays at 1.
        push("act", "23", "itemId", "8", "title", "Live class", "msg", "Chemistry starts now");
        host.settle();
        assertEquals("javascript:pageRefresh();", loadedUrl());
        assertEquals(1, notifications().size());
    }

    @Test
    public void aMessageTappedOpensItsThreadWhichRefreshesForItsOwnMessagesOnly() throws Exception {
        signInStudent();
        push("act", "1", "itemId", "9", "title", "Meera Iyer", "msg", "See chapter 4", "tId", "31", "sId", "101", "name", "Meera");
        Notification message = notifications().get(0);
        assertEquals("See chapter 4", shadowOf(message).getContentText().toString());
        message.contentIntent.send();
        assertEquals("GenericWebviewAct", host.settle().getClass().getSimpleName());
        // The thread URL takes tId as id, name as name and sId as sender_id, then adds the user's
        // apikey and ORGID 11.
        String thread = host.backend.rootUrl() + "/nuSource/webviews/android/studentLogin/announcement-sms/messageThread.php"
                + "?id=31&name=Meera&sender_id=101&apikey=" + SharedPrefs.getInstance().getApiKey()
                + "&ORGID=11&showToolbar=true&toolbarTitle=Messages&isStudent=1";
        assertEquals(thread, loadedUrl());

        push("act", "1", "itemId", "10", "title", "Meera Iyer", "msg", "And chapter 5", "tId", "31", "sId", "101", "name", "Meera");
        // A new message in the open thread (tId 31) only calls javascript:getNewMsgs() and posts
        // nothing.
        assertEquals("javascript:getNewMsgs();", loadedUrl());
        assertEquals(1, notifications().size());
        // A message for another thread (tId 32) still posts a notification, making two.
        push("act", "1", "itemId", "11", "title", "Kavita", "msg", "Fees", "tId", "32", "sId", "103", "name", "Kavita");
        assertEquals(2, notifications().size());
    }

    @Test
    public void aMessageTappedWhileTheAppIsInTheBackgroundOpensItsThreadAfterTheHomeOnce() throws Exception {
        signInStudent();
        // Sends the app to the background before the message arrives.
        host.home();
        push("act", "1", "itemId", "9", "title", "Meera Iyer", "msg", "See chapter 4", "tId", "31", "sId", "101", "name", "Meera");
        notifications().get(0).contentIntent.send();
        assertEquals("GenericWebviewAct", host.settle().getClass().getSimpleName());
        List<String> reached = host.reached();
        // reached lists the screens in the order shown, so the last three entries are the splash
        // screen, the home, then the thread: the tap relaunches the app through its start before
        // opening the thread.
        assertTrue(reached.get(reached.size() - 3).startsWith("SplashScreenAct"));
        assertTrue(reached.get(reached.size() - 2).startsWith("MainStudentAct"));
        // Opened this way, the thread URL also carries user_id=102.
        assertEquals(host.backend.rootUrl() + "/nuSource/webviews/android/studentLogin/announcement-sms/messageThread.php"
                + "?id=31&name=Meera&sender_id=101&apikey=" + SharedPrefs.getInstance().getApiKey()
                + "&ORGID=11&showToolbar=true&toolbarTitle=Messages&isStudent=1&user_id=102", loadedUrl());

        assertEquals("MainStudentAct", host.back().getClass().getSimpleName());
        // Back from the thread lands on the home, and settling again does not open the thread a
        // second time.
        assertEquals("MainStudentAct", host.settle().getClass().getSimpleName());
    }

    @Test
    public void aRatingRequestTappedWhileTheAppIsOpenOpensTheRatingOfThatSession() throws Exception {
        signInStudent();
        // act 5 is a rating request: aId carries the attendance id and cId the class id.
        push("act", "5", "itemId", "12", "title", "Rate your class", "msg", "Physics XI", "aId", "501", "cId", "21");
        PendingIntent tap = notifications().get(0).contentIntent;
        // getSavedIntent reads the Intent inside the PendingIntent without sending it; its extras
        // hold ints parsed from the message's strings.
        Intent rating = shadowOf(tap).getSavedIntent();
        assertEquals(UserRatingAct.class.getName(), rating.getComponent().getClassName());
        assertEquals(501, rating.getIntExtra("attendance_id", -1));
        assertEquals(21, rating.getIntExtra("class_id", -1));
        assertEquals(1, rating.getIntExtra("from_fcm", -1));
        tap.send();
        host.settle();
        // The rating screen is looked for in the reached history rather than as the current
        // screen.
        assertTrue(host.reached().stream().anyMatch(screen -> screen.startsWith("UserRatingAct")));
    }
}
