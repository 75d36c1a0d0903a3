/*
 * Drives sign-in through the real screens; since it relaunches and taps Start learning, callers
 * first end any active session, as the tests do.
 */
package com.rallavex;

import android.app.Activity;

import com.rallavex.engageapp.R;

import stubs.host.AppHost;

/** Signing in as a user does from the app's start: the launcher, Start learning, the login form. */
public final class SignInByTaps {
    private SignInByTaps() {
    }

    /** Launches the app, opens the login screen, types the credentials and taps Login; returns the screen reached. */
    public static Activity signIn(AppHost host, String username, String password) throws Exception {
        host.launch();
        host.tap(R.id.flStartLearning);
        // username may be a login name or a phone number; the tests pass both.
        host.type(R.id.etEmail, username);
        host.type(R.id.etPassword, password);
        return host.tap(R.id.tvBtnLogin);
    }
}
