/*
 * Covers Google and Facebook sign-in by letting AppHost catch the SDK activities, checking the
 * intent the app sent them and returning a result built in the test. Each test turns both
 * providers on in the backend profile and starts from the landing screen. Once a provider answers,
 * the backend judges the token: a known one leads to number verification or home, an unknown one
 * leaves sign-up in front. Number verification then repeats the OTP and three-resend rules of
 * plain sign-up.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.rallavex.SplashScreenAct;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/**
 * Google and Facebook sign-in and the mobile number verification that follows, against the
 * backend stand-in. Their sign-in screens need the services' apps and servers, so the test plays
 * them: it answers the screen the SDK starts with the result the SDK would hand back (Google: the
 * account with its id token; Facebook: the login result with its access token).
 */
@RunWith(ProvidersTestRunner.class)
public class SocialSignInTest {
    /**
     * These class names are compared with the component of the intent the app sends, and the host
     * answers those screens instead of starting them.
     */
    private static final String HUB = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";
    private static final String FACEBOOK = "com.facebook.FacebookActivity";
    private AppHost host;

    @Before
    public void start() throws Exception {
        // playOutside is registered before any launch, so the first tap on either provider button
        // is already caught.
        host = AppHost.start().playOutside(HUB).playOutside(FACEBOOK);
        // Both provider flags are on for every test.
        host.backend.setProfile("enable_google_login", 1);
        host.backend.setProfile("enable_fb_login", 1);
    }

    @After
    public void stop() {
        host.backend.stop();
        // The SDK keeps its signed-in token in memory for the next tests of this process
        AccessToken.setCurrentAccessToken(null);
    }

    private String screen() {
        return host.current().getClass().getSimpleName();
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    /** The landing screen; with the store on, the splash first reads its catalogue page. */
    private void launch(boolean store) throws Exception {
        if (store) {
            // With show_courses on, the splash waits for its catalogue; the test delivers the page
            // itself and settles before expecting the landing screen.
            host.backend.setProfile("show_courses", 1);
            ((SplashScreenAct) host.launch()).displayCourses(host.backend.coursesPage(7));
            host.settle();
        } else {
            host.launch();
        }
        assertEquals("LandingAct", screen());
    }

    /** Taps Google's button; Google's sign-in answers with the account whose id token this is. */
    private Activity google(String idToken) throws Exception {
        // The tap goes to the button's first child, the view that receives the click.
        host.tap(((ViewGroup) host.current().findViewById(R.id.sign_in_button)).getChildAt(0));
        // Confirms the app asked for Google's sign-in hub before its answer is returned.
        assertEquals(HUB, host.outsideIntent().getComponent().getClassName());
        // The account JSON carries the given id token and a fixed email; the verification screen
        // later shows that email, and the token decides whether the backend accepts the sign-in.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1\",\"tokenId\":\"" + idToken
                + "\",\"email\":\"priya.desai@example.com\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"1\",\"grantedScopes\":[]}");
        // Returns the screen in front once the app has handled the result.
        return host.returnFromOutside(Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    /** Taps Facebook's button; Facebook's login answers with this access token. */
    private Activity facebook(String accessToken) throws Exception {
        host.tap(R.id.login_button);
        Intent login = host.outsideIntent();
        assertEquals(FACEBOOK, login.getComponent().getClassName());
        // The request the app sent is read from its intent so it can be put back into the result.
        Parcelable request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token uses the SDK's configured application id, a fixed user id and the email
        // permission.
        AccessToken token = new AccessToken(accessToken, FacebookSdk.getApplicationId(), "2001",
                Collections.singleton("email"), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        // The login result FacebookActivity returns (LoginClient.Result: SUCCESS with the token)
        Parcel parcel = Parcel.obtain();
        // Fields are written in the Result's parcel order: its class name first, so readParcelable
        // finds the creator, then the code, the token, two null strings, the request and two ints.
        parcel.writeString("com.facebook.login.LoginClient$Result");
        parcel.writeString("SUCCESS");
        parcel.writeParcelable(token, 0);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeParcelable(request, 0);
        parcel.writeInt(-1);
        parcel.writeInt(-1);
        // Rewinds to the start so the read sees the class name written first.
        parcel.setDataPosition(0);
        // The test's class loader is used so the SDK class named in the parcel can be loaded.
        Parcelable result = parcel.readParcelable(getClass().getClassLoader());
        return host.returnFromOutside(Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result", result));
    }

    @Test
    public void googleSignUpThenTheNumberIsVerifiedWithItsOtp() throws Exception {
        launch(true);
        host.tap(R.id.tvSignUp);
        assertEquals("SocialMobileVerificationAct", google("google-id-token-priya").getClass().getSimpleName());
        // The email from the returned account is shown on the number screen.
        assertEquals("priya.desai@example.com", text(R.id.tvLoggedName));
        host.type(R.id.etContactNo, "9822001188");
        assertEquals("SocialOtpVerificationAct", host.tap(R.id.tvBtnCont).getClass().getSimpleName());
        host.type(R.id.etOtp, host.backend.otpSentTo("9822001188"));
        host.tap(R.id.tvBtnCont);
        // Any screen outside the Social verification pair counts as finishing; the exact target is
        // not fixed here.
        assertFalse(screen().startsWith("Social"));
        assertEquals("9822001188", SharedPrefs.getInstance().getUserContact());
        // The verified flag is stored as 1 once the OTP is accepted.
        assertEquals(1, SharedPrefs.getInstance().getSocialLoginVerified());
    }

    @Test
    public void facebookSignInFromTheLoginScreen() throws Exception {
        launch(false);
        // This tile leads to the login screen holding the Facebook button.
        host.tap(R.id.flStartLearning);
        assertEquals("MainStudentAct", facebook("facebook-token-rohan").getClass().getSimpleName());
        // The name comes from the backend's record for the returned token.
        assertEquals("Rohan Patil", SharedPrefs.getInstance().getName());
    }

    @Test
    public void verificationRefusesATakenNumberAndAWrongOtpResendsThriceAndLogsOut() throws Exception {
        launch(true);
        host.tap(R.id.tvSignUp);
        // Going from sign-up to login first does not change where Google sign-in leads.
        assertEquals("LoginAct", host.tap(R.id.llSignUp).getClass().getSimpleName());
        assertEquals("SocialMobileVerificationAct", google("google-id-token-priya").getClass().getSimpleName());
        host.type(R.id.etContactNo, "9822001102");
        host.tap(R.id.tvBtnCont);
        // A taken number is refused on the number screen, before any OTP is sent.
        assertEquals("This number is already registered, Please try again with different contact number.", text(R.id.tvError));

        host.type(R.id.etContactNo, "9822001188");
        host.tap(R.id.tvBtnCont);
        host.type(R.id.etOtp, "1");
        host.tap(R.id.tvBtnCont);
        assertEquals("Invalid OTP, Please try again.", text(R.id.tvError));
        for (int i = 0; i < 3; i++) {
            host.tap(R.id.tvResend);
            assertEquals("You will receive OTP shortly", ShadowToast.getTextOfLatestToast());
        }
        host.tap(R.id.tvResend);
        assertEquals("Only 3 attempts allowed, Try again later.", ShadowToast.getTextOfLatestToast());

        // Back from the OTP screen returns to number entry, which holds the logout.
        assertEquals("SocialMobileVerificationAct", host.back().getClass().getSimpleName());
        // Signed out, the start runs again: the splash reads the store's catalogue page
        assertEquals("SplashScreenAct", host.tap(R.id.tvLogout).getClass().getSimpleName());
        assertFalse(SharedPrefs.getInstance().isLoggedIn());
        ((SplashScreenAct) host.current()).displayCourses(host.backend.coursesPage(7));
        assertEquals("LandingAct", host.settle().getClass().getSimpleName());
    }

    @Test
    public void aTokenTheServiceDidNotIssueIsRefused() throws Exception {
        launch(false);
        host.tap(R.id.tvSignUp);
        // The backend refuses the unknown token, so sign-up stays in front and nothing is saved as
        // logged in.
        assertEquals("SignUpAct", google("forged-token").getClass().getSimpleName());
        assertFalse(SharedPrefs.getInstance().isLoggedIn());
    }
}
