/*
 * Tests the launch, sign-in and sign-out flows end to end: each test gets a fresh AppHost, drives
 * it by taps and typing, and checks which activity is current by its simple class name, along with
 * SharedPrefs' logged-in state. host.tap and host.settle return the screen reached, and
 * host.backend both serves requests and is stopped after each test.
 */
package com.rallavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.FCMService.MyFirebaseMessagingService;
import com.rallavex.engageapp.shawn.NewFeatures.Base.AndroidConnAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.StoreRoute;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** The start and signing in and out, from the launcher activity, against the backend stand-in. */
@RunWith(ProvidersTestRunner.class)
public class StartAndSignInTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    private String screen() {
        return host.current().getClass().getSimpleName();
    }

    private String text(int id) {
        // Casts to TextView, so the id must name one on the current screen.
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    @Test
    public void studentSignsInFromLandingToHomeAndARestartGoesStraightHome() throws Exception {
        assertEquals("LandingAct", host.launch().getClass().getSimpleName());
        assertEquals("LoginAct", host.tap(R.id.flStartLearning).getClass().getSimpleName());
        host.type(R.id.etEmail, "arjun.student");
        host.type(R.id.etPassword, "Rao#2026");
        assertEquals("MainStudentAct", host.tap(R.id.tvBtnLogin).getClass().getSimpleName());

        // A second launch skips the landing screen, showing that the saved session outlives the
        // first launch.
        assertEquals("MainStudentAct", host.launch().getClass().getSimpleName());
    }

    @Test
    public void aStudentWhoSignedUpWithAnUnverifiedNumberIsAskedToVerifyIt() throws Exception {
        // Reaches the login form from the store as a visitor instead of from the landing screen.
        StoreRoute.openFilterAsVisitor(host);
        StoreRoute.chooseOnline(host);
        host.tap(R.id.tvSignInToolbar);
        host.type(R.id.etEmail, "neha.student");
        host.type(R.id.etPassword, "Joshi#2026");
        host.tap(R.id.tvBtnLogin);
        // host.reached() lists each screen reached as a line of text; the check passes if one
        // begins with the verification screen's name, the user's email and number and its two
        // buttons, and on failure the list becomes the message.
        assertTrue(host.reached().toString(), host.reached().stream().anyMatch(screen -> screen.startsWith(
                "SocialMobileVerificationAct: neha.joshi@sahyadri.example | 9822001105 | Continue | Logout")));
    }

    @Test
    public void loginChecksEmptyFieldsThenShowsTheServersMessage() throws Exception {
        host.launch();
        host.tap(R.id.flStartLearning);
        // Tapping Login with both fields blank shows both local errors at once.
        host.tap(R.id.tvBtnLogin);
        assertEquals("Please enter your email", text(R.id.tvEmailError));
        assertEquals("Please enter your password", text(R.id.tvPasswordError));

        host.type(R.id.etEmail, "meera.tutor");
        host.type(R.id.etPassword, "wrong");
        // A wrong password keeps LoginAct open, shows the server's message under the password
        // field and saves no session.
        host.tap(R.id.tvBtnLogin);
        assertEquals("LoginAct", screen());
        assertEquals("Incorrect password, please try again", text(R.id.tvPasswordError));
        assertFalse(SharedPrefs.getInstance().isLoggedIn());
    }

    @Test
    public void anActiveSessionElsewhereIsClearedWithAnOtpThenSignInWorks() throws Exception {
        // Logging in directly through the API first leaves a session open, which the UI login then
        // runs into.
        com.rallavex.engageapp.shawn.retrofit_interfaces.ApiClient.getAPI(null, host.app)
                .login("{\"username\":\"meera.tutor\",\"password\":\"Tutor#2026\"}").execute();

        SignInByTaps.signIn(host, "9822001101", "Tutor#2026");
        // The open session shows a dialog instead of a home screen; its clear-session button
        // starts the clearing flow.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("ClearSessionAct", host.tap(dialog.findViewById(R.id.tvBtnClearSession)).getClass().getSimpleName());
        host.type(R.id.etContactEmail, "9822001101");
        assertEquals("ResetSessionAct", host.tap(R.id.btnContinue).getClass().getSimpleName());

        // The OTP is taken from host.backend for the same number, so no message delivery is
        // needed.
        host.type(R.id.etEnterOtp, host.backend.lastOtp("9822001101"));
        assertEquals("LoginAct", host.tap(R.id.btnContinue).getClass().getSimpleName());
        // Login works with no retyping, so the form keeps the number and password after the reset.
        assertEquals("MainTeacherAct", host.tap(R.id.tvBtnLogin).getClass().getSimpleName());
    }

    @Test
    public void logoutFromTheSettingsMenuOrAPageCommandReturnsToLanding() throws Exception {
        assertEquals("MainTeacherAct", SignInByTaps.signIn(host, "meera.tutor", "Tutor#2026").getClass().getSimpleName());
        host.tap(R.id.llSettings);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The settings menu must list Logout first, since the test reads item 0.
        MenuItem logout = menu.getMenu().getItem(0);
        assertEquals("Logout", logout.getTitle());
        // The listener is called directly through the shadow, as a tap on the popup item would do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(logout);
        assertEquals("LandingAct", host.settle().getClass().getSimpleName());
        assertFalse(SharedPrefs.getInstance().isLoggedIn());

        SignInByTaps.signIn(host, "meera.tutor", "Tutor#2026");
        ((AndroidConnAct) host.current()).openCmd("logout", "{}");
        assertEquals("LandingAct", host.settle().getClass().getSimpleName());
    }

    @Test
    public void anEndedSessionOrAForcedLogoutSignsOut() throws Exception {
        SignInByTaps.signIn(host, "arjun.student", "Rao#2026");
        // Ends the session on the server with the saved api key, so the next launch finds it
        // invalid.
        com.rallavex.engageapp.shawn.retrofit_interfaces.ApiClient.getAPI(null, host.app)
                .logout(SharedPrefs.getInstance().getApiKey()).execute();
        host.launch();
        // The app notices at launch, tells the user and clears the saved session.
        assertTrue(ShadowToast.showedToast("Please login again"));
        assertFalse(SharedPrefs.getInstance().isLoggedIn());

        assertEquals("MainAdminAct", SignInByTaps.signIn(host, "kavita.admin", "Admin#2026").getClass().getSimpleName());
        // The push is handed straight to the messaging service, as Firebase would deliver it.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Map<String, String> push = new HashMap<>();
        push.put("act", "25");
        push.put("itemId", "1");
        push.put("title", "Signed out");
        push.put("msg", "Your session was ended");
        service.onMessageReceived(new RemoteMessage(push));
        assertEquals("LandingAct", host.settle().getClass().getSimpleName());
        assertFalse(SharedPrefs.getInstance().isLoggedIn());

        // with the app in the background no screen hears the logout; the session ends all the same
        assertEquals("MainTeacherAct", SignInByTaps.signIn(host, "meera.tutor", "Tutor#2026").getClass().getSimpleName());
        host.home();
        // The same service and push map are reused for the second delivery.
        service.onMessageReceived(new RemoteMessage(push));
        assertFalse(SharedPrefs.getInstance().isLoggedIn());
    }

    @Test
    public void aNewerForcedVersionBlocksLandingWithTheUpdateDialog() throws Exception {
        host.launch();
        // Checks that nothing is shown before the version changes, so the later dialog can only
        // come from that change.
        assertNull("the published version is this one", ShadowAlertDialog.getLatestAlertDialog());

        // publishAppVersion changes what the next launch sees; the asserts below require a dialog
        // that can't be cancelled, offering Update with no visible negative button.
        host.backend.publishAppVersion(174, 1);
        host.launch();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(update);
        assertTrue(update.isShowing());
        assertFalse(shadowOf(update).isCancelable());
        assertEquals("Update", update.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("a forced update offers no Dismiss", View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
