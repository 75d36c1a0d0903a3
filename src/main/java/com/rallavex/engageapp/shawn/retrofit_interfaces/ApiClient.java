/*
 * Builds a new Retrofit and OkHttp client on every call, with LogJsonInterceptor on each request
 * and Gson for bodies.
 */
package com.rallavex.engageapp.shawn.retrofit_interfaces;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.rallavex.engageapp.App;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the RallavexAPI client on the App's BASE_URL.
 */
public class ApiClient {

    public static RallavexAPI getAPI(Resources resources, Context context) {
        // The application object of context must be App, or this cast throws ClassCastException.
        App app = (App) context.getApplicationContext();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(app.BASE_URL)
                .client(new OkHttpClient.Builder().addInterceptor(new LogJsonInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create())
                // answers reach the screens on the main thread
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(RallavexAPI.class);
    }
}
