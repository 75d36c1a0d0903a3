/*
 * Sits in the OkHttp chain around each call: exceptions from the network are retried, and a
 * successful response is read in full so its text can be stored before a rebuilt copy is returned.
 */
package com.rallavex.engageapp.shawn.retrofit_interfaces;

import android.content.SharedPreferences;

import com.facebook.FacebookSdk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

// Retries failed requests with a growing delay and keeps the last raw response body in preferences.
public class LogJsonInterceptor implements Interceptor {
    private static final long RETRY_BACKOFF_DELAY = 300;
    private static final int MAX_TRY_COUNT = 3;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response mResponse = null;
        for (int attemptCount = 1; attemptCount <= MAX_TRY_COUNT; attemptCount++) {
            try {
                mResponse = chain.proceed(request);
                break;
            } catch (Exception e) {
                // A cancelled call is rethrown at once, because a retry would ignore the
                // cancellation; the message is compared without regard to case.
                if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                    throw e;
                }

                if (attemptCount >= MAX_TRY_COUNT) {
                    throw e;
                }

                try {
                    // The delay grows linearly: 300 ms after the first failure and 600 ms after
                    // the second. The third failure is rethrown, so the total wait is at most 900
                    // ms.
                    Thread.sleep(RETRY_BACKOFF_DELAY * attemptCount);
                } catch (InterruptedException er) {
                    throw new RuntimeException(er);
                }
            }
        }

        // Only exceptions cause a retry; an HTTP error status still returns a Response, so that
        // body is stored too. Reading the body consumes it, which is why a new body is built from
        // the string on return.
        String bodyString = mResponse.body().string();
        SharedPreferences.Editor sp = FacebookSdk.getApplicationContext().getSharedPreferences("rawDat", 0).edit();
        sp.putString("lastMsg", bodyString);
        sp.apply();
        return mResponse.newBuilder().body(ResponseBody.create(mResponse.body().contentType(), bodyString)).build();
    }
}
