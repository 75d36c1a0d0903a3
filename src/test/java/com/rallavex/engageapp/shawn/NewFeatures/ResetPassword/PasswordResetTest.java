/*
 * Covers forgot and reset password, starting from the login screen's link. forgot() launches the
 * app, types into the login user field and opens RecoverPasswordAct, which takes over what was
 * typed. A mobile number shared by two accounts brings up a chooser dialog, and choosing an
 * account opens ResetPasswordAct. That screen checks the OTP the backend sent and that both
 * passwords match, then signs the chosen account in. The second test walks the refusals: a short
 * number, an unregistered number, a cancelled chooser, unequal passwords and a wrong OTP.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ResetPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** Forgot and reset password, from the login screen's link, against the backend stand-in. */
@RunWith(ProvidersTestRunner.class)
public class PasswordResetTest {
    /**
     * Created fresh for each test; no account is signed in at the start.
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

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    /** From the launcher to the login screen with this in the user field, then Forgot password. */
    private void forgot(String typed) throws Exception {
        // Starts at the launcher, so every call begins from the same landing screen.
        host.launch();
        host.tap(R.id.flStartLearning);
        host.type(R.id.etEmail, typed);
        // The forgot link is tapped only after typing, so the recover screen can carry the typed
        // value over.
        assertEquals("RecoverPasswordAct", host.tap(R.id.tvForgot).getClass().getSimpleName());
    }

    private RecyclerView accounts(Dialog dialog) {
        // The chooser lists one row per account registered to the number.
        return dialog.findViewById(R.id.rvAccounts);
    }

    /**
     * Begins with the landing screen's start button, so it must be called while the landing screen
     * is in front.
     */
    private void signIn(String username, String password) throws Exception {
        host.tap(R.id.flStartLearning);
        host.type(R.id.etEmail, username);
        host.type(R.id.etPassword, password);
        host.tap(R.id.tvBtnLogin);
    }

    @Test
    public void aStudentSharingTheNumberChoosesTheAccountResetsThePasswordAndSignsInWithIt() throws Exception {
        forgot("9822001102");
        assertEquals("9822001102", text(R.id.etContactEmail));
        host.tap(R.id.btnContinue);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Two accounts share this number, so a chooser appears instead of going straight to the
        // reset.
        assertEquals(2, accounts(chooser).getAdapter().getItemCount());
        // Choosing position 0 resets that account; the later sign-in with the student's username
        // confirms it was the student's.
        assertEquals("ResetPasswordAct", host.tapItem(accounts(chooser), 0).getClass().getSimpleName());

        // The OTP is read from the backend's record of what it sent to the number, so the test
        // never fixes the code itself.
        host.type(R.id.etEnterOtp, host.backend.otpSentTo("9822001102"));
        host.type(R.id.etPassword, "Arjun@2027");
        host.type(R.id.etRePassword, "Arjun@2027");
        // A completed reset signs the chosen account in directly and opens its home.
        assertEquals("MainStudentAct", host.tap(R.id.btnContinue).getClass().getSimpleName());

        host.tap(R.id.llSettings);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem logout = menu.getMenu().getItem(0);
        // The popup's listener is called directly with the first menu item, which is the logout
        // entry.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(logout);
        assertEquals("LandingAct", host.settle().getClass().getSimpleName());
        signIn("arjun.student", "Rao#2026");
        // After the reset, the old password is refused with an inline error.
        assertEquals("Incorrect password, please try again", text(R.id.tvPasswordError));
        host.type(R.id.etPassword, "Arjun@2027");
        assertEquals("MainStudentAct", host.tap(R.id.tvBtnLogin).getClass().getSimpleName());
    }

    @Test
    public void badNumbersTheChoosersCancelAWrongOtpAndUnequalPasswordsAreRefused() throws Exception {
        forgot("");
        // A five-digit number is refused as not a valid mobile number.
        host.type(R.id.etContactEmail, "98220");
        host.tap(R.id.btnContinue);
        assertEquals("Please enter a valid mobile number", text(R.id.tvError));
        // A well-formed number with no account behind it gets a different error.
        host.type(R.id.etContactEmail, "9822009999");
        host.tap(R.id.btnContinue);
        assertEquals("No account is registered with this mobile number", text(R.id.tvError));

        host.type(R.id.etContactEmail, "9822001102");
        host.tap(R.id.btnContinue);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Cancelling closes this chooser; tapping continue again shows a new dialog, so it is
        // fetched once more.
        host.tap(chooser.findViewById(R.id.tvBtnCancel));
        assertFalse(chooser.isShowing());
        host.tap(R.id.btnContinue);
        chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertEquals("ResetPasswordAct", host.tapItem(accounts(chooser), 1).getClass().getSimpleName());

        host.type(R.id.etEnterOtp, "1");
        host.type(R.id.etPassword, "Ravi@2027");
        host.type(R.id.etRePassword, "Ravi@2028");
        host.tap(R.id.btnContinue);
        // The OTP is also wrong here, yet only the mismatch is reported, so the password
        // comparison is checked before the OTP.
        assertEquals("Password do not match.", text(R.id.tvPasswordError));
        host.type(R.id.etRePassword, "Ravi@2027");
        host.tap(R.id.btnContinue);
        assertEquals("Invalid OTP, Please try again.", text(R.id.tvPasswordError));
        // Resending reports only a toast; the fields stay as typed.
        host.tap(R.id.tvResend);
        assertEquals("You will receive OTP shortly", ShadowToast.getTextOfLatestToast());
    }
}
