package com.rallavex.engageapp.shawn.NewFeatures.SignUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** Sign-up with a mobile number, from the landing screen's Sign up, against the backend stand-in. */
@RunWith(ProvidersTestRunner.class)
public class SignUpTest {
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
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    /** Landing's Sign up, the name and number, Continue. */
    private Activity enterNumber(String name, String number) throws Exception {
        host.launch();
        assertEquals("SignUpAct", host.tap(R.id.tvSignUp).getClass().getSimpleName());
        host.type(R.id.etName, name);
        host.type(R.id.etContactEmail, number);
        return host.tap(R.id.btnContinue);
    }

    @Test
    public void aNewStudentSignsUpWithTheOtpSentToTheNumberAndLandsHome() throws Exception {
        assertEquals("VerifyOtpAct", enterNumber("Sneha Kale", "9822001199").getClass().getSimpleName());
        host.type(R.id.etPassword, "Kale#2026");
        host.type(R.id.tvOtp, host.backend.otpSentTo("9822001199"));
        assertEquals("MainStudentAct", host.tap(R.id.tvBtnCont).getClass().getSimpleName());
        assertTrue(SharedPrefs.getInstance().isLoggedIn());
        assertEquals("9822001199", SharedPrefs.getInstance().getUserContact());
    }
}
