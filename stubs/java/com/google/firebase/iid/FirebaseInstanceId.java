/*
 * Stand-in for Firebase Cloud Messaging, whose served package needs Google Play services and
 * Google's push servers, which no machine here has.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * The instance id and its token are made once and kept on the device, in the SharedPreferences
 * file FirebaseMessaging.PREFS ("iid", "iid_token"); a new token is handed to the app's messaging
 * service (FirebaseMessagingService.EXTRA_NEW_TOKEN). deleteInstanceId forgets them and the topic
 * subscriptions made for the token, then makes new ones at once, as the library does while its
 * auto-init is on.
 */
public class FirebaseInstanceId {

    private static final String KEY_ID = "iid";
    private static final String KEY_TOKEN = "iid_token";
    private static final String KEY_TOPICS = "topics";

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        String token;
        String id;
        synchronized (this) {
            SharedPreferences prefs = prefs(context);
            id = prefs.getString(KEY_ID, null);
            token = prefs.getString(KEY_TOKEN, null);
            if (id != null && token != null) {
                return Tasks.forResult(new InstanceIdResult(id, token));
            }
            id = UUID.randomUUID().toString();
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder(id.replace("-", "")).append(':');
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            token = sb.toString();
            prefs.edit().putString(KEY_ID, id).putString(KEY_TOKEN, token).apply();
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .setPackage(context.getPackageName())
                .putExtra(FirebaseMessagingService.EXTRA_NEW_TOKEN, token);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // the app is in the background, where services may not be started
        }
        return Tasks.forResult(new InstanceIdResult(id, token));
    }

    public synchronized void deleteInstanceId() throws IOException {
        prefs(FirebaseApp.getInstance().getApplicationContext()).edit()
                .remove(KEY_ID).remove(KEY_TOKEN).remove(KEY_TOPICS).apply();
        getInstanceId();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FirebaseMessaging.PREFS, Context.MODE_PRIVATE);
    }
}
