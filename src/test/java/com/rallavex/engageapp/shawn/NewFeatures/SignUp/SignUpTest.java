/*
 * Walks sign-up with a mobile number from the landing screen through OTP entry to the student
 * home, checking each error message on the way. enterNumber is the shared first step: it opens
 * sign-up, fills the name and contact fields, taps Continue and returns the next screen. Profile
 * flags set on host.backend before a route change behaviour such as OTP sign-up, credits and GST.
 * Any OTP a test types is read back from what the backend sent to that number. Other tests start
 * sign-up from a store purchase, fill the extra info screen, and open the terms and privacy pages
 * from both sign-up and login.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PaymentInitAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.StoreRoute;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** Sign-up with a mobile number, from the landing screen's Sign up, against the backend stand-in. */
@RunWith(ProvidersTestRunner.class)
public class SignUpTest {
    /**
     * Fresh for every test; its backend is stopped afterwards.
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

    private String screen() {
        // Simple class name of the activity on top, used to assert which screen is shown.
        return host.current().getClass().getSimpleName();
    }

    private String text(int id) {
        // Reads a TextView on the top screen; the cast throws ClassCastException if the id names
        // another kind of view there.
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    /** Landing's Sign up, the name and number, Continue. */
    private Activity enterNumber(String name, String number) throws Exception {
        host.launch();
        assertEquals("SignUpAct", host.tap(R.id.tvSignUp).getClass().getSimpleName());
        host.type(R.id.etName, name);
        host.type(R.id.etContactEmail, number);
        // Returns whatever screen is on top after Continue, so each caller checks it itself.
        return host.tap(R.id.btnContinue);
    }

    @Test
    public void aNewStudentSignsUpWithTheOtpSentToTheNumberAndLandsHome() throws Exception {
        assertEquals("VerifyOtpAct", enterNumber("Sneha Kale", "9822001199").getClass().getSimpleName());
        host.type(R.id.etPassword, "Kale#2026");
        // The OTP is taken from what the backend sent to this number, so no code is written into
        // the test.
        host.type(R.id.tvOtp, host.backend.otpSentTo("9822001199"));
        assertEquals("MainStudentAct", host.tap(R.id.tvBtnCont).getClass().getSimpleName());
        assertTrue(SharedPrefs.getInstance().isLoggedIn());
        // Signing up stores the logged-in state and the typed number in SharedPrefs.
        assertEquals("9822001199", SharedPrefs.getInstance().getUserContact());
    }

    @Test
    public void withoutOtpARegisteredNumberIsSentToLogInAndANewOneSignsUp() throws Exception {
        // With OTP sign-up off, a registered number is caught at Continue, and a new one reaches
        // the password screen.
        host.backend.setProfile("enable_otp_signup", 0);
        enterNumber("Arjun Rao", "9822001102");
        assertEquals("This no is already registered", text(R.id.tvError));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the registered-number dialog leads to login.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("LoginAct", host.settle().getClass().getSimpleName());

        // enterNumber launches again, so the second attempt also starts from the landing screen.
        host.back();
        enterNumber("Sneha Kale", "9822001199");
        assertEquals("VerifyOtpAct", screen());
        assertEquals("Sign Up", text(R.id.tvToolbarName));
        host.type(R.id.etPassword, "Kale#2026");
        // No OTP is typed: with OTP off, the password alone completes sign-up and stores the name.
        assertEquals("MainStudentAct", host.tap(R.id.tvBtnCont).getClass().getSimpleName());
        assertEquals("Sneha Kale", SharedPrefs.getInstance().getName());
    }

    @Test
    public void badNameNumberOtpEmailAndReferralCodeGetTheirMessages() throws Exception {
        // The credit flag is set before the route starts; the referral code field is used later in
        // this test.
        host.backend.setProfile("enableCreditSystem", 1);
        // Five digits fail the number check; a text with letters then fails with a different
        // message.
        enterNumber("Sneha Kale", "98220");
        assertEquals("Enter a valid contact number.", text(R.id.tvError));
        host.type(R.id.etContactEmail, "not a number");
        host.tap(R.id.btnContinue);
        assertEquals("Enter valid contact details", text(R.id.tvError));
        // A quick second tap is ignored and leaves the screen free.
        View button = host.current().findViewById(R.id.btnContinue);
        // The main looper is advanced 200 ms after each touch, so the second touch comes 200 ms
        // after the first.
        for (int tap = 0; tap < 2; tap++) {
            host.touch(button);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(View.GONE, host.current().findViewById(R.id.loadingPanel).getVisibility());
        host.settle();
        host.type(R.id.etName, "");
        host.type(R.id.etContactEmail, "9822001199");
        host.tap(R.id.btnContinue);
        // An empty name is reported by toast, not in tvError.
        assertEquals("Name can't be left blank.", ShadowToast.getTextOfLatestToast());
        host.type(R.id.etContactEmail, "9822001102");
        host.type(R.id.etName, "Arjun");
        host.tap(R.id.btnContinue);
        assertEquals("This no is already registered", text(R.id.tvError));
        // The negative button closes the registered-number dialog and leaves sign-up on top, where
        // the next details are typed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        host.type(R.id.etName, "Sneha Kale");
        host.type(R.id.etContactEmail, "9822001199");
        assertEquals("VerifyOtpAct", host.tap(R.id.btnContinue).getClass().getSimpleName());
        host.type(R.id.etPassword, "Kale#2026");
        // A one-digit OTP is rejected in tvError; the real OTP then lets the email check run.
        host.type(R.id.tvOtp, "1");
        host.tap(R.id.tvBtnCont);
        assertEquals("Invalid OTP, Please try again.", text(R.id.tvError));
        host.type(R.id.tvOtp, host.backend.otpSentTo("9822001199"));
        host.type(R.id.tvEmail, "arjun.rao@sahyadri.example");
        host.tap(R.id.tvBtnCont);
        assertEquals("This email is already taken.", text(R.id.tvError));
        host.type(R.id.tvEmail, "sneha.kale@example.com");
        host.type(R.id.tvReferralCode, "NOBODY1");
        host.tap(R.id.tvBtnCont);
        // An unknown referral code gets its own error field, tvReferralError, apart from tvError.
        assertEquals("Invalid Referral Code. Please try again", text(R.id.tvReferralError));
        host.type(R.id.tvReferralCode, "ARJUN102");
        assertEquals("MainStudentAct", host.tap(R.id.tvBtnCont).getClass().getSimpleName());
    }

    @Test
    public void theOtpIsResentToTheInstituteThreeTimesAtMost() throws Exception {
        enterNumber("Sneha Kale", "9822001199");
        String first = host.backend.otpSentTo("9822001199");
        // Three resends are accepted, each with the same toast.
        for (int i = 0; i < 3; i++) {
            host.tap(R.id.tvResend);
            assertEquals("You will receive OTP shortly", ShadowToast.getTextOfLatestToast());
        }
        String resent = host.backend.otpSentTo("9822001199");
        // A fourth resend is refused, and the last OTP sent stays as it was.
        host.tap(R.id.tvResend);
        assertEquals("Only 3 attempts allowed, Try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(resent, host.backend.otpSentTo("9822001199"));

        host.type(R.id.etPassword, "Kale#2026");
        host.type(R.id.tvOtp, first);
        host.tap(R.id.tvBtnCont);
        // The OTP sent before the resends no longer works; only the latest one does.
        assertEquals("Invalid OTP, Please try again.", text(R.id.tvError));
        host.type(R.id.tvOtp, resent);
        assertEquals("MainStudentAct", host.tap(R.id.tvBtnCont).getClass().getSimpleName());
    }

    @Test
    public void aVisitorBuyingACourseSignsUpWithTheirStateAndGoesOnToItsCheckout() throws Exception {
        // GST is switched on before the visitor's route through the store.
        host.backend.setProfile("enable_gst", 1);
        StoreRoute.openFilterAsVisitor(host);
        StoreRoute.chooseOnline(host);
        assertEquals("PackageDetailAct", StoreRoute.tapFirstCourseCard(host).getClass().getSimpleName());
        // A visitor's Buy now leads to sign-up instead of checkout.
        assertEquals("SignUpAct", host.tap(R.id.tvPkgBuyNow).getClass().getSimpleName());
        host.type(R.id.etName, "Sneha Kale");
        host.type(R.id.etContactEmail, "9822001199");
        host.tap(R.id.btnContinue);
        host.type(R.id.etPassword, "Kale#2026");
        host.type(R.id.tvOtp, host.backend.otpSentTo("9822001199"));
        host.tap(R.id.tvBtnCont);
        // Continue without a state is refused in tvErrorState; position 1 of the state list is
        // then chosen.
        assertEquals("Select your state", text(R.id.tvErrorState));
        Spinner states = host.current().findViewById(R.id.spState);
        assertEquals("Maharashtra", states.getItemAtPosition(1).toString());
        states.setSelection(1);
        Activity checkout = host.tap(R.id.tvBtnCont);
        assertEquals("PaymentInitAct", checkout.getClass().getSimpleName());
        assertEquals("Sneha Kale", SharedPrefs.getInstance().getName());
        // After sign-up the checkout opens with a bundle set, so its institution_bundle_id is
        // non-zero.
        assertTrue(((PaymentInitAct) checkout).bundleItem.institution_bundle_id != 0);
    }

    @Test
    public void aNewStudentsExtraInfoIsSavedToTheServer() throws Exception {
        // Reuses the first sign-up test so a student is signed in and on the home screen.
        aNewStudentSignsUpWithTheOtpSentToTheNumberAndLandsHome();
        // Nothing in the app opens it: started as the system would, from its manifest entry
        Activity info = host.startScreen(new Intent(host.app, StudentBasicInfoAct.class));
        Spinner exams = info.findViewById(R.id.spExamInterested);
        assertEquals("NEET", exams.getItemAtPosition(1).toString());
        exams.setSelection(1);
        host.tap(R.id.tvSubmit);
        // Submitting without a date of birth is refused by toast.
        assertEquals("Please select your date of birth.", ShadowToast.getTextOfLatestToast());

        host.tap(R.id.tvDob);
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the field then reads
        // 05/03/2008, day first.
        dob.updateDate(2008, 2, 5);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("05/03/2008", text(R.id.tvDob));
        ((Spinner) info.findViewById(R.id.sp10Pass)).setSelection(19);
        ((Spinner) info.findViewById(R.id.sp12Pass)).setSelection(21);
        ((Spinner) info.findViewById(R.id.spGradPass)).setSelection(21);
        host.type(R.id.etGradStream, "Science");
        ((Spinner) info.findViewById(R.id.spPostGradPass)).setSelection(21);
        host.type(R.id.etPostGradStream, "Physics");
        host.settle();
        assertEquals("MainStudentAct", host.tap(R.id.tvSubmit).getClass().getSimpleName());
        // The extra info is read back from the backend under the signed-in user's id and checked
        // for three of its fields.
        String saved = host.backend.extraInfo(SharedPrefs.getInstance().getUserId());
        assertTrue(saved, saved.contains("\"exam_id\":2") && saved.contains("\"tenth_passing\":\"2023\"")
                && saved.contains("\"post_graduation_stream\":\"Physics\""));
    }

    /** Taps the link; the policy screen shows the institute's page under its title; back. */
    private void openPolicy(int link, String title, String page) throws Exception {
        // Shared check for one policy link: the caller gives the title and path, and the backend
        // gives the page root.
        Activity policy = host.tap(link);
        assertEquals("PolicyDisplayAct", policy.getClass().getSimpleName());
        assertEquals(title, text(R.id.tvToolbarName));
        WebView web = policy.findViewById(R.id.webView);
        assertEquals(host.backend.rootUrl() + page, shadowOf(web).getLastLoadedUrl());
        // Back returns to the screen holding the link, so calls can follow one another.
        host.back();
    }

    @Test
    public void termsAndPrivacyLinksOfSignUpAndLoginOpenTheirPages() throws Exception {
        host.launch();
        host.tap(R.id.tvSignUp);
        openPolicy(R.id.tvTermsCondition, "Terms & Conditions", "/portal/terms-and-conditions.php");
        assertEquals("SignUpAct", screen());
        openPolicy(R.id.tvPrivacyPolicy, "Privacy Policy", "/portal/privacy-policy.php");
        // llSignUp on the sign-up screen opens login, whose links are checked the same way.
        assertEquals("LoginAct", host.tap(R.id.llSignUp).getClass().getSimpleName());
        openPolicy(R.id.tvTermsCondition, "Terms & Conditions", "/portal/terms-and-conditions.php");
        assertEquals("LoginAct", screen());
        openPolicy(R.id.tvPrivacyPolicy, "Privacy Policy", "/portal/privacy-policy.php");
    }
}
