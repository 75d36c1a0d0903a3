/*
 * Shows the day's live classes in a WebView and turns page commands into native actions: joining a
 * Zoom meeting, opening an in-app browser screen, handing a URL to another app, or starting the
 * pending-payment transition. Each resume reloads the page and calls populatePage, which waits
 * until both the data flag and the animation flag are set, then fetches SDK keys from the server.
 * joinZoomSession then initializes the SDK, whose asynchronous result callback installs the
 * return-to-meeting notification handler and the meeting listener. Some join failures are reported
 * to the server with the SDK log file contents, collected in logToServerObject, which is shared
 * across calls.
 */
package com.rallavex.engageapp.shawn.NewFeatures.LiveClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallavex.engageapp.CustomMeetingActivity;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.FCMService.ActivityClassHelper;
import com.rallavex.engageapp.shawn.FCMService.PageRoutes;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Interfaces.AndroidConnInterface;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BundleItem;
import com.rallavex.engageapp.shawn.NewFeatures.LiveClass.Anim.LiveClassesAnim;
import com.rallavex.engageapp.shawn.NewFeatures.LiveClass.Data.ZoomKeysPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Main.MainStudentAct;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ApiClient;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.rallavex.engageapp.util.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zoom.sdk.InMeetingNotificationHandle;
import us.zoom.sdk.MeetingError;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class LiveClassesAct extends LiveClassesAnim implements AndroidConnInterface,
        MeetingServiceListener, ZoomSDKInitializeListener, UserLoginCallback.ZoomDemoAuthenticationListener {

    /**
     * Collects diagnostic fields across calls: joinZoomSession adds sdk_key on an init failure,
     * openMiniCmd adds the log extract and return code, and logToServer adds device and user
     * fields before sending. It is never reset, so fields from earlier failures ride along;
     * addProperty with the same key replaces the old value.
     */
    JsonObject logToServerObject;

    public RelativeLayout rlData;

    /**
     * Holds the id parsed from the last openPendingPayment command; it is set before the payment
     * transition animation starts.
     */
    public int payment_id;

    ZoomSDK zoomSDK;

    BundleItem bundleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_classes);

        rlData = findViewById(R.id.rlData);
        webView = findViewById(R.id.webView);
        // webView must be assigned before initWebView and setAndroidParent, because both receive
        // it.
        initWebView(webView, app.enableCache, true);
        logToServerObject = new JsonObject();
        // ZoomSDK.getInstance returns the process-wide SDK object, so its initialized state
        // survives across activity instances and resumes.
        zoomSDK = ZoomSDK.getInstance();

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Today's Classes", Toolbars.BTM_NONE, R.array.mainNavBar);
        setAndroidParent(this, webView);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void callback_onBackClicked(String jsonObjStr) {
        callback_onBackClicked();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is reloaded on every resume, so the list reflects the current classes; the API
        // key and org id from shared prefs go in the query string.
        webView.loadUrl(app.BASE_DOMAIN + "webviews/android/studentLogin/zoom/todaysClasses.php?&apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId());
        // After super.onResume cleared it: a live class push refreshes this page.
        app.setCurrentGenericPage(PageRoutes.getRoute(PageRoutes.TODAY_LIVE_CLASS));

        // Passing true only marks the data as received; the key fetch in populatePage waits until
        // a call with animFinished true has also been made.
        populatePage(true, false);
    }

    /**
     * Both flags are sticky. For example, onResume calls (true, false), which sets isDataRecv and
     * does nothing else; a later (false, true) sets isAnimFinished, both are now true, so
     * animateDataIn and getZoomSdkKeys run. After that every call runs them again, so each resume
     * fetches the keys again.
     */
    public void populatePage(boolean calledfromFetchDetails, boolean animFinished) {
        if (calledfromFetchDetails)
            isDataRecv = true;
        if (animFinished)
            isAnimFinished = true;
        if (isDataRecv && isAnimFinished) {
            animateDataIn();
            getZoomSdkKeys();
        }
    }


    /**
     * The first time, the SDK is initialized with the keys from the server, and the meeting
     * listener is added later in onZoomSDKInitializeResult; once initialized, the listener is
     * added directly here.
     */
    private void joinZoomSession(String key, String secret) {
        if (!zoomSDK.isInitialized()) {
            final ZoomSDKInitParams initParams = new ZoomSDKInitParams();
            initParams.appKey = key;
            initParams.appSecret = secret;
            initParams.enableLog = true;
            initParams.logSize = 50;
            initParams.domain = "zoom.us";
            try {
                zoomSDK.initialize(this, this, initParams);
            } catch (Exception e) {
                e.printStackTrace();
                // The key is only recorded; it goes out with the next logToServer call.
                logToServerObject.addProperty("sdk_key", key);
            }
        } else {
            zoomSDK.getMeetingService().addListener(this);
        }
    }


    /**
     * The SDK calls this handler when the user taps the return-to-meeting notification; it brings
     * CustomMeetingActivity to the front with the RETURN_TO_CONF action and returns true to mark
     * the tap as handled.
     */
    private InMeetingNotificationHandle handleNotificationData() {
        return new InMeetingNotificationHandle() {
            @Override
            public boolean handleReturnToConfNotify(Context context, Intent contentIntent) {
                Intent resultIntent = new Intent(context, CustomMeetingActivity.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on
                // Android.
                if (!(context instanceof Activity)) {
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                resultIntent.setAction("action.RETURN_TO_CONF");
                context.startActivity(resultIntent);
                return true;
            }
        };
    }


    //Interface callbacks
    @Override
    public void onZoomSDKInitializeResult(int i, int i1) {

        // i is the SDK result code and i1 the internal code; both go into the toast so the user
        // can report them.
        if (i != ZoomError.ZOOM_ERROR_SUCCESS) {
            Toast.makeText(this, "Failed to initialize Zoom SDK. Error: " + i +
                    ", internalErrorCode=" + i1, Toast.LENGTH_LONG).show();
        } else {
            try {
                InMeetingNotificationHandle inMeetingNotificationHandle = handleNotificationData();
                // The notification handler and listener are registered only after a successful
                // init, because the settings helper and meeting service are used only once the SDK
                // is ready.
                zoomSDK.getMeetingSettingsHelper().setCustomizedNotificationData(null, inMeetingNotificationHandle);
                zoomSDK.getMeetingService().addListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode,
                                       int internalErrorCode) {
        Log.i("ZOOM_SDK_TAG", "onMeetingStatusChanged, meetingStatus=" + meetingStatus + ", errorCode=" + errorCode
                + ", internalErrorCode=" + internalErrorCode);

        // Only the incompatible-client failure is shown to the user; every other status is only
        // logged.
        if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED && errorCode == MeetingError.MEETING_ERROR_CLIENT_INCOMPATIBLE) {
            Toast.makeText(this, "Version of ZoomSDK is too low!", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onZoomSDKLoginResult(long result) {
    }

    @Override
    public void onZoomSDKLogoutResult(long l) {

    }

    @Override
    public void onBackPressed() {
        // When the helper reports it has handled the press, the default back behaviour is skipped.
        if (!ActivityClassHelper.backPressHandleOnNotificationOpened(LiveClassesAct.this, MainStudentAct.class)) {
            super.onBackPressed();
        }
    }

    @Override
    @JavascriptInterface
    public void openMiniCmd(String cmd, final String params) {
        // JavascriptInterface methods are called on a WebView background thread, so toasts and
        // view work are moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //do your task(s) involving view manipulation
                params.split("~");
                if (cmd.equals("openZoomMeeting")) {
                    // params must be a JSON object. A missing key keeps its default: an empty
                    // password, type 0 (which matches no branch, so nothing happens) and an empty
                    // URL.
                    JsonObject obj = new Gson().fromJson(params, JsonObject.class);
                    String meetingPassword = "";
                    if (obj.has("meetingPassword") && obj.get("meetingPassword") != null) {
                        meetingPassword = obj.get("meetingPassword").getAsString();
                    }
                    int liveClassType = 0;
                    if (obj.has("live_class_type") && obj.get("live_class_type") != null) {
                        liveClassType = obj.get("live_class_type").getAsInt();
                    }
                    String urlEndsWith = "";
                    if (obj.has("join_url") && obj.get("join_url") != null) {
                        urlEndsWith = obj.get("join_url").getAsString();
                    }

                    // Types 1 and 5 join through the SDK and require meetingId, with the user's
                    // stored name as the display name.
                    if (liveClassType == 1 || liveClassType == 5) {
                        int ret = ZoomMeetingUISettingHelper.joinMeetingWithNumber(zoomSDK, sharedPrefs.getName(),
                                obj.get("meetingId").getAsString(), meetingPassword, LiveClassesAct.this);
                        // -1: no meeting service, 99: exception while joining
                        if ((ret == -1) || (ret == 99)) {
                            Toast.makeText(getApplicationContext(), "Error occurred while joining meeting",
                                    Toast.LENGTH_SHORT).show();
                            //Pass error data to server to analyse
                            int someNumber = new Random().nextInt(20);
                            if (someNumber == 1) {
                                String zoomLOgCollected = getLogFileGeneratedPath();
                                logToServerObject.addProperty("zoomLogsObject", zoomLOgCollected);
                                logToServerObject.addProperty("ret", ret);
                                logToServer(logToServerObject);
                            }
                        }
                    } else if (liveClassType == 2) {
                        // Type 2 opens BotSiteLiveClassAct with join_url under the "url" extra;
                        // types 3 and 4 pass join_url to StaticHelperFunctions.startNewApp.
                        Intent i = new Intent(LiveClassesAct.this, BotSiteLiveClassAct.class);
                        i.putExtra("url", urlEndsWith);
                        startActivity(i);
                    } else if (liveClassType == 3 || liveClassType == 4) {
                        StaticHelperFunctions.startNewApp(getApplicationContext(), urlEndsWith);
                    }
                } else if (cmd.equals("openPendingPayment")) {
                    JsonObject obj = new Gson().fromJson(params, JsonObject.class);
                    // payment_id is required here; animateActivityOut then runs the payment
                    // transition with the id stored on the field.
                    payment_id = obj.get("payment_id").getAsInt();
                    animateActivityOut(Constants.OPEN_PAYMENT_PARTS);
                }
            }
        });
    }


    /*zoom network calls*/
    @Override
    public void getZoomSdkKeys() {
        // The request is sent with the API key and org id. Only a successful response with a body
        // and a zoomKeysItem goes on to joinZoomSession; any other response does nothing.
        ApiClient.getAPI(getApplicationContext().getResources(), getApplicationContext())
                .getZoomSdkKeys(sharedPrefs.getApiKey(), sharedPrefs.getOrgId())
                .enqueue(new Callback<ZoomKeysPkt>() {
                    @Override
                    public void onResponse(Call<ZoomKeysPkt> call, Response<ZoomKeysPkt> response) {
                        if (response.isSuccessful() && response.body() != null
                                && response.body().zoomKeysItem != null) {
                            String key = response.body().zoomKeysItem.key;
                            String secret = response.body().zoomKeysItem.secret;

                            joinZoomSession(key, secret);
                        }
                    }

                    @Override
                    public void onFailure(Call<ZoomKeysPkt> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Fail to send logs", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onZoomIdentityExpired() {
        // The SDK is logged out only if it is currently logged in.
        if (zoomSDK.isLoggedIn()) {
            zoomSDK.logoutZoom();
        }
    }

    @Override
    public void logToServer(JsonObject logPacket) {
        // Any exception while adding device and user fields is swallowed, so the packet is still
        // sent with whatever fields were added up to that point.
        try {
            logPacket.addProperty("file_name", "LIVECLASS_JOIN_ISSUE");
            logPacket.addProperty("manufacturer", Build.MANUFACTURER);
            logPacket.addProperty("modelName", Build.MODEL);
            logPacket.addProperty("versionRelease", Build.VERSION.RELEASE);
            logPacket.addProperty("userUsername", sharedPrefs.getUserUsername());
            logPacket.addProperty("userEmail", sharedPrefs.getUserEmail());
            logPacket.addProperty("userId", sharedPrefs.getUserId());
            logPacket.addProperty("userName", sharedPrefs.getName());
        } catch (Exception e) {
        }

        // The whole packet is sent as one JSON string. The response body is ignored, and a failure
        // only shows a toast.
        ApiClient.getAPI(getApplicationContext().getResources(), getApplicationContext())
                .customLog(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), new Gson().toJson(logPacket))
                .enqueue(new Callback<BasePacket>() {
                    @Override
                    public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
                        if (!response.isSuccessful()) {
                            Toast.makeText(getApplicationContext(), "Error occurred while sending logs", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BasePacket> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Fail to send logs", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns a JSON string with the SDK log file name, whether it exists, and its full text, read
     * from zSdkApp_0.log in the app's external data logs folder. If the file is missing, the
     * FileNotFoundException is caught as an IOException, giving
     * {"zoom_log_file":"zSdkApp_0.log","zoom_log_file_exists":false,"zoom_log_file_extract":""}.
     */
    public String getLogFileGeneratedPath() {
        JsonObject zoomIssueObject = new JsonObject();

        String logFilePath = Environment.getExternalStorageDirectory().toString()
                + "/Android/data/" + getApplicationContext().getPackageName() + "/" + "logs/" + "zSdkApp" + "_" + 0 + ".log";

        File file = null;
        if (!logFilePath.equals(null) && !logFilePath.equals("")) {
            file = new File(logFilePath);
            zoomIssueObject.addProperty("zoom_log_file", file.getName());
            Log.e("getLogFileGeneratedPath: ", file.getName());
        }

        if (file != null && file.exists()) {
            Log.e("file exists: ", "true");
        }
        zoomIssueObject.addProperty("zoom_log_file_exists", file.exists());

        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            // readLine strips line endings, so a newline is added after each line to keep the
            // log's layout.
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
        }
        //Defining the object for zoom logs
        zoomIssueObject.addProperty("zoom_log_file_extract", text.toString());

        Log.e("generated text file output : ", text.toString());
        // The result is returned as a string, so in logToServerObject it becomes an escaped string
        // value, not a nested object.
        return zoomIssueObject.toString();
    }
}
