/*
 * Covers the settings and profile screens from two routes: the store's settings tab, reached
 * through StoreRoute, and Settings started directly after signing in from the launcher. opens()
 * taps a row, checks the class of the screen it opens, goes back and asserts that the same
 * activity instance is in front again, so rows can be checked one after another. Other tests
 * change the account's own password, fill and resubmit the server-built profile form, send a
 * contact message that the backend records, and read the ID card HTML. Each test gets a fresh host
 * and stops its backend afterwards.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.MyProfileAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.StoreRoute;
import com.rallavex.engageapp.shawn.NewFeatures.UpdateProfile.UpdateProfileAct;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** Settings, the own profile, contact, terms, privacy and the ID card, against the backend stand-in. */
@RunWith(ProvidersTestRunner.class)
public class SettingsScreensTest {
    /**
     * Recreated for every test; none starts signed in.
     */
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
        // Joined with separators so it can serve as a readable failure message.
        return String.join(" | ", host.texts());
    }

    /** Arjun, signed in from the store, opens the store's settings tab. */
    private Activity storeSettings() throws Exception {
        StoreRoute.signInFromStore(host);
        StoreRoute.chooseOnline(host);
        RecyclerView nav = host.current().findViewById(R.id.rvBtmNav);
        // Position 2 of the bottom bar is the settings tab. The account's e-mail on screen shows
        // that the right user is signed in.
        Activity store = host.tapItem(nav, 2);
        assertTrue(texts(), texts().contains("arjun.rao@sahyadri.example"));
        return store;
    }

    /** Taps the row, checks the screen it opens, and comes back. */
    private Activity opens(int row, String screen) throws Exception {
        Activity from = host.current();
        assertEquals(screen, host.tap(row).getClass().getSimpleName());
        host.back();
        // The same instance must be in front again, so each row's screen has to close on back
        // without replacing the settings screen.
        assertEquals(from, host.current());
        return host.current();
    }

    @Test
    public void storeSettingsRowsOpenTheirScreens() throws Exception {
        // Set on the backend before signing in. With it on, the wallet and refer-a-friend rows
        // below are expected to open GenericWebviewAct.
        host.backend.setProfile("enableCreditSystem", 1);
        storeSettings();
        opens(R.id.llEditProfile, "EditProfile");
        opens(R.id.llMyCourses, "MyCoursesAct");
        opens(R.id.llMyDownloads, "AsyncDownloadAct");
        opens(R.id.llOfflineFile, "OfflineVideoListAct");
        opens(R.id.llIdCard, "IdCardAct");
        opens(R.id.llContactUs, "ContactUsAct");
        opens(R.id.llTermsOfUse, "PolicyDisplayAct");
        opens(R.id.llPrivacyPolicy, "PolicyDisplayAct");
        opens(R.id.llAboutUs, "PolicyDisplayAct");
        opens(R.id.llMyWallet, "GenericWebviewAct");
        opens(R.id.llReferAFriend, "GenericWebviewAct");
        host.tap(R.id.llRateUs);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The rating dialog is dismissed by hand because opens() cannot back out of a dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        host.tap(R.id.llLogout);
        // Logging out from the store tab clears the logged-in flag in SharedPrefs.
        assertEquals(false, SharedPrefs.getInstance().isLoggedIn());
    }

    /** Arjun signs in from the launcher and opens Settings from its manifest entry (nothing in the app starts it). */
    private Activity settings() throws Exception {
        SignInByTaps.signIn(host, "arjun.student", "Rao#2026");
        // At most 10 settle rounds while the splash is in front, so a slow route fails the
        // assertion below instead of looping forever.
        for (int i = 0; i < 10 && host.current().getClass().getSimpleName().equals("SplashScreenAct"); i++) {
            host.settle();
        }
        assertEquals("MainStudentAct", host.current().getClass().getSimpleName());
        return host.startScreen(new Intent(host.app, Settings.class));
    }

    private String loadedUrl(int webView) {
        return shadowOf((WebView) host.current().findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        settings();
        assertTrue(texts(), texts().contains("Arjun Rao"));
        opens(R.id.llEditProfile, "EditProfile");
        opens(R.id.llMyCourses, "MyCoursesAct");
        opens(R.id.llMyDownloads, "AsyncDownloadAct");
        opens(R.id.llOfflineFile, "OfflineVideoListAct");
        opens(R.id.llIdCard, "IdCardAct");
        opens(R.id.llContactUs, "ContactUsAct");
        // This Settings screen opens TermsOfUseAct with its own WebView, not the store's
        // PolicyDisplayAct.
        assertEquals("TermsOfUseAct", host.tap(R.id.llTermsOfUse).getClass().getSimpleName());
        assertEquals(host.backend.rootUrl() + "/portal/terms-and-conditions.php", loadedUrl(R.id.wvTermsOfUse));
        host.back();
        assertEquals("PrivacyPoliciesAct", host.tap(R.id.llPrivacyPolicy).getClass().getSimpleName());
        // Only the path end is fixed; the host part of the privacy URL is not checked.
        assertTrue(loadedUrl(R.id.wvPolicies).endsWith("/policies.php"));
        host.back();
        assertEquals("Settings", host.current().getClass().getSimpleName());

        // the store's profile page, from its manifest entry (nothing in the app starts it either)
        host.startScreen(new Intent(host.app, MyProfileAct.class));
        opens(R.id.tvContactUs, "ContactUsAct");
        opens(R.id.tvTermsOfUse, "PolicyDisplayAct");
        opens(R.id.tvPrivacyPolicy, "PolicyDisplayAct");
        opens(R.id.tvAboutUs, "PolicyDisplayAct");
    }

    @Test
    public void ownPasswordChangesAfterTheServerChecksTheCurrentOne() throws Exception {
        storeSettings();
        host.tap(R.id.llEditProfile);
        assertTrue(texts(), texts().contains("9822001102"));
        host.tap(R.id.llEditPassword);
        host.type(R.id.etOldPass, "Rao#2025");
        host.type(R.id.etNewPass, "Arjun#2027");
        host.type(R.id.etRePass, "Arjun#2027");
        host.tap(R.id.btChangePass);
        // A wrong current password is refused with a message shown on the screen.
        assertTrue(texts(), texts().contains("Your current password is incorrect"));
        host.type(R.id.etOldPass, "Rao#2026");
        host.type(R.id.etRePass, "Arjun#2028");
        host.tap(R.id.btChangePass);
        // With the current password right, a confirmation that differs is refused with a toast.
        assertEquals("Password do not match", ShadowToast.getTextOfLatestToast());
        host.type(R.id.etNewPass, "");
        host.type(R.id.etRePass, "");
        host.tap(R.id.btChangePass);
        // Empty new passwords fail the length rule of at least 6 characters.
        assertTrue(texts(), texts().contains("The new password must have at least 6 characters"));
        host.type(R.id.etNewPass, "Arjun#2027");
        host.type(R.id.etRePass, "Arjun#2027");
        host.tap(R.id.btChangePass);
        assertEquals("Password Updated", ShadowToast.getTextOfLatestToast());

        // signed out and in again, only the new password opens the account
        host.back();
        host.tap(R.id.llLogout);
        StoreRoute.openFilterAsVisitor(host);
        StoreRoute.chooseOnline(host);
        host.tap(R.id.tvSignInToolbar);
        host.type(R.id.etEmail, "arjun.student");
        host.type(R.id.etPassword, "Rao#2026");
        // The old password keeps the user on LoginAct.
        assertEquals("LoginAct", host.tap(R.id.tvBtnLogin).getClass().getSimpleName());
        host.type(R.id.etPassword, "Arjun#2027");
        host.tap(R.id.tvBtnLogin);
        // the splash reads the account again before routing; a busy machine answers slower
        for (int i = 0; i < 10 && host.current().getClass().getSimpleName().equals("SplashScreenAct"); i++) {
            host.settle();
        }
        // A sign-in that started from the store ends on FilterCoursesAct.
        assertEquals("FilterCoursesAct", host.current().getClass().getSimpleName());
    }

    @Test
    public void profileFormOfTheServerIsFilledAndKept() throws Exception {
        storeSettings();
        host.tap(R.id.llEditProfile);
        openForm();
        // The plain integers 501 to 505 are the ids of the fields built from the server's form,
        // not R ids. The date field comes filled in.
        assertEquals("01/01/2008", text(502));
        select(503, 1);
        select(504, 3);
        host.type(505, "9822001104");
        host.tap(R.id.btnSubmit);
        // the blank required field is marked and the form is not sent
        assertEquals("Can't be left blank", String.valueOf(((TextView) host.current().findViewById(501)).getError()));
        // The form is not sent, so the server's own "required" message must not show up as the
        // latest toast.
        assertNotEquals("Father's name is required", ShadowToast.getTextOfLatestToast());
        host.type(501, "Suresh Rao");
        host.tap(R.id.btnSubmit);
        assertEquals("Profile Updated", ShadowToast.getTextOfLatestToast());

        host.back();
        // Reopening the form reads it from the server again, so the values below show what the
        // server kept.
        openForm();
        assertEquals("Suresh Rao", text(501));
        assertEquals(1, ((Spinner) host.current().findViewById(503)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) host.current().findViewById(504)).getSelectedItemPosition());
        assertEquals("9822001104", text(505));
    }

    /** From the profile, the update page; its page hands over the server's form (no script runs here). */
    private void openForm() throws Exception {
        UpdateProfileAct form = (UpdateProfileAct) host.tap(R.id.llUpdateProfile);
        // createForm is given the form page's content directly, because no script runs in this
        // WebView.
        form.createForm(host.backend.profileFormPage(SharedPrefs.getInstance().getApiKey()));
        host.settle();
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    private void select(int spinner, int position) {
        ((Spinner) host.current().findViewById(spinner)).setSelection(position);
    }

    @Test
    public void contactUsSendsTheMessageWithTheUsersName() throws Exception {
        storeSettings();
        host.tap(R.id.llContactUs);
        assertTrue(texts(), texts().contains("You can call us on 02025430011 (10am - 9pm)"));
        host.tap(R.id.btnSend);
        // An empty message is refused before anything is sent.
        assertEquals("Message can't be left blank", ShadowToast.getTextOfLatestToast());
        host.type(R.id.etUserInput, "Please call me about the JEE batch timings.");
        // After a successful send, the screen returns to PackagesDisplayAct.
        assertEquals("PackagesDisplayAct", host.tap(R.id.btnSend).getClass().getSimpleName());
        assertEquals("Thank you for writing to us", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.backend.contactMessages().size());
        assertEquals("Arjun Rao", host.backend.contactMessages().get(0).get("first_name").getAsString());
        // The backend records exactly one message. Its first_name field holds the user's full
        // name, and the text is sent with a "Sent From android - Message: " prefix.
        assertEquals("Sent From android - Message: Please call me about the JEE batch timings.",
                host.backend.contactMessages().get(0).get("message").getAsString());
    }

    @Test
    public void idCardShowsTheUsersCardOfTheBranch() throws Exception {
        storeSettings();
        host.tap(R.id.llIdCard);
        // The card is loaded as HTML data with a base URL, not from a URL, so its data string is
        // read.
        String card = shadowOf((WebView) host.current().findViewById(R.id.wvIdCard)).getLastLoadDataWithBaseURL().data;
        assertTrue(card, card.contains("Sahyadri Study Centre, Kothrud"));
        assertTrue(card, card.contains("Arjun Rao"));
        assertTrue(card, card.contains("ID 102"));
    }
}
