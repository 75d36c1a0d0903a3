/*
 * Forwards Timber log calls at WARN and above to Firebase Crashlytics: lower priorities are
 * dropped, ERROR throwables are recorded as non-fatal exceptions, WARN throwables add only their
 * message as a log line, and any non-empty message is logged too.
 */
package com.rallavex.engageapp.util;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import timber.log.Timber;

/**
 * A tree which logs important information for crash reporting.
 */
public class CrashlyticsTree extends Timber.Tree {

    @Override
    protected void log(
            int priority,
            String tag,
            String message,
            Throwable t
    ) {

        if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
            return;
        }

        if (t != null) {

             // Socket, socket-timeout and unknown-host errors skip recording; at ERROR they fall
             // through both branches, so only the message is logged.
             if (priority == Log.ERROR && !(t instanceof SocketTimeoutException || t instanceof UnknownHostException|| t instanceof SocketException)) {
                 FirebaseCrashlytics.getInstance().recordException(t);

             } else if (priority == Log.WARN) {
                FirebaseCrashlytics.getInstance().log(t.getMessage());
             }
            }

        if (message != null && message.length() > 0) {
            FirebaseCrashlytics.getInstance().log(message);

        }
    }
}
