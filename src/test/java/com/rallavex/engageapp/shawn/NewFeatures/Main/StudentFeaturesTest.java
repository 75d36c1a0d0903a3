/*
 * Exercises the signed-in student's home screen: its feature tiles and message row, the
 * timetable's month change and class link, the store's settings rows, and exiting with back. The
 * setup signs the student in and asserts the result, so every test starts on MainStudentAct.
 * Helpers tap a tile of the class_timetable list, read the URL the front screen's WebView last
 * loaded, close the opened screen and settle back home. Outward links are checked through the
 * intent the app last sent outside itself.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Schedules.UserMonth;
import com.rallavex.engageapp.shawn.NewFeatures.Base.GenericWebviewAct;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** The signed-in student's home: its feature tiles, the timetable, the store's policy and rating rows, and exiting. */
@RunWith(ProvidersTestRunner.class)
public class StudentFeaturesTest {
    /**
     * Created fresh, already signed in, by signIn() before every test.
     */
    private AppHost host;

    @Before
    public void signIn() throws Exception {
        host = AppHost.start();
        // A sign-in that does not reach the student home fails here in setup, so the later
        // assertions are never blamed for it.
        assertEquals("MainStudentAct", SignInByTaps.signIn(host, "arjun.student", "Rao#2026").getClass().getSimpleName());
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    private String loadedUrl(int webViewId) {
        // Reads from host.current(), so call it only while the screen that holds the WebView is in
        // front.
        return shadowOf((WebView) host.current().findViewById(webViewId)).getLastLoadedUrl();
    }

    /** The student's page of the tile at this position (Today's Classes, Timetable, Tests, Questionnaire, Attendance, Feedback). */
    private void assertTileOpensPage(int position, String page, String userId, String title) throws Exception {
        // Only positions that open a GenericWebviewAct may be passed. Position 0 opens
        // LiveClassesAct and position 1 opens UserMonth, so the tests check those elsewhere.
        GenericWebviewAct screen = (GenericWebviewAct) host.tapItem(R.id.class_timetable, position);
        // The URL carries the page under studentLogin, "apikey" in lower case (unlike the
        // management URL's "apiKey"), ORGID 11, and the optional user id part before showToolbar.
        // The title is compared unencoded, e.g. "Exams & Tests".
        assertEquals(host.app.BASE_DOMAIN + "webviews/android/studentLogin/" + page + "?apikey=" + SharedPrefs.getInstance().getApiKey()
                + "&ORGID=11" + userId + "&showToolbar=true&toolbarTitle=" + title + "&isStudent=1", loadedUrl(R.id.webView));
        // The tile screen is finished and the host settled so that the next call finds the home
        // screen and its tile list again.
        screen.finishActivity();
        assertEquals("MainStudentAct", host.settle().getClass().getSimpleName());
    }

    @Test
    public void featureTilesOpenTheirPages() throws Exception {
        assertTileOpensPage(2, "exam/examDash.php", "", "Exams & Tests");
        assertTileOpensPage(3, "questionnaire/questionnaireUserHandoutList.php", "", "Questionnaires");
        // Only the Feedback page gets the user id; the exams and questionnaire pages are expected
        // without one.
        assertTileOpensPage(5, "announcement-sms/feedback.php", "&user_id=102", "Feedback");

        // Messages open from their own row, not from the tile list, but land on the same kind of
        // web screen with the user id.
        host.tap(R.id.rlMsgMain);
        assertEquals(host.app.BASE_DOMAIN + "webviews/android/studentLogin/announcement-sms/message.php?apikey=" + SharedPrefs.getInstance().getApiKey()
                + "&ORGID=11&user_id=102&showToolbar=true&toolbarTitle=Messages&isStudent=1", loadedUrl(R.id.webView));
        ((GenericWebviewAct) host.current()).finishActivity();
        assertEquals("MainStudentAct", host.settle().getClass().getSimpleName());

        // Checked last because the LiveClassesAct it opens is left in front.
        assertEquals("LiveClassesAct", host.tapItem(R.id.class_timetable, 0).getClass().getSimpleName());
    }

    @Test
    public void timetableChangesMonthAndOpensAClass() throws Exception {
        UserMonth month = (UserMonth) host.tapItem(R.id.class_timetable, 1);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January is sent as 0. The test builds the value the
        // same way, so both sides match.
        assertEquals(host.app.BASE_DOMAIN + "webviews/CalendarDisplay.php?apikey=" + SharedPrefs.getInstance().getApiKey()
                + "&ORGID=11&lookup=student&user_id=102&day=" + now.get(Calendar.DAY_OF_MONTH) + "&month=" + now.get(Calendar.MONTH)
                + "&year=" + now.get(Calendar.YEAR), loadedUrl(R.id.wvSchedule));

        // The next-month arrow does not reload the page. It runs a JavaScript function on it, so
        // the last loaded URL becomes that javascript: call.
        host.tap(R.id.ivSearchNext);
        // add() rolls the year over (December plus one gives January of the next year) and clamps
        // the day; 31 January plus one month gives the last day of February.
        now.add(Calendar.MONTH, 1);
        assertEquals("javascript:fromAppChangeDate(" + now.get(Calendar.DAY_OF_MONTH) + "," + now.get(Calendar.MONTH) + ","
                + now.get(Calendar.YEAR) + ")", loadedUrl(R.id.wvSchedule));
        // The title shows the full month name followed by the four-digit year of the moved date.
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(now.getTime()),
                ((TextView) month.findViewById(R.id.tvSearchTitle)).getText().toString());

        // the calendar page's class link
        month.openClass(21);
        Activity dash = host.settle();
        assertEquals("StudentAttendDashAct", dash.getClass().getSimpleName());
        assertTrue(host.texts().contains("Physics XI"));
    }

    @Test
    public void storeSettingsShowPolicyPageAndAppRating() throws Exception {
        // the bottom bar's courses button opens the store on its settings page
        assertEquals("PackagesDisplayAct", host.tapItem(R.id.rvBtmNav, 1).getClass().getSimpleName());
        host.tap(R.id.llRateUs);
        // getLatestDialog returns the most recently shown dialog, so it is read straight after the
        // tap that opens it.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        host.tap(rating.findViewById(R.id.ivPlayStore));
        assertEquals("market://details?id=" + host.app.getPackageName(), host.outsideIntent().getDataString());
        assertTrue(!rating.isShowing());
        // the organization's pages (YouTube and Google Business leave the dialog open)
        host.tap(R.id.llRateUs);
        rating = ShadowDialog.getLatestDialog();
        int[] icons = {R.id.ivYoutube, R.id.ivGoogleBusiness, R.id.ivJd};
        String[] pages = {"https://www.youtube.com/@SahyadriKothrud", "https://g.page/sahyadri-kothrud",
                "https://www.justdial.com/Pune/Sahyadri-Study-Centre-Kothrud"};
        // The icons are tapped in order on the same dialog. The two that leave it open come before
        // the last one, and the Facebook icon is then tapped on a freshly opened dialog.
        for (int i = 0; i < icons.length; i++) {
            host.tap(rating.findViewById(icons[i]));
            assertEquals(pages[i], host.outsideIntent().getDataString());
        }
        host.tap(R.id.llRateUs);
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ivFb));
        assertEquals("https://www.facebook.com/SahyadriKothrud", host.outsideIntent().getDataString());

        // The terms row opens PolicyDisplayAct, which loads from the backend's root URL, not from
        // BASE_DOMAIN.
        assertEquals("PolicyDisplayAct", host.tap(R.id.llTermsOfUse).getClass().getSimpleName());
        assertEquals(host.backend.rootUrl() + "/portal/terms-and-conditions.php", loadedUrl(R.id.webView));
        assertTrue(host.texts().contains("Terms & Conditions"));
    }

    @Test
    public void backTwiceExitsTheApp() throws Exception {
        // The first back only warns with a toast and keeps the home screen in front.
        host.back();
        assertEquals("Press back to exit", ShadowToast.getTextOfLatestToast());
        assertEquals("MainStudentAct", host.current().getClass().getSimpleName());
        host.back();
        // The host records the app's exit as a marker entry at the end of the reached-screens
        // list.
        assertEquals("(the app exited)", host.reached().get(host.reached().size() - 1));
    }
}
