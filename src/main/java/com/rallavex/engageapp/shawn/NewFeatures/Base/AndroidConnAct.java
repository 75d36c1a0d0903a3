/*
 * Lets web pages inside a WebView drive native screens, the clipboard, share sheets, offline-video
 * records, downloads and live classes through methods callable from JavaScript. setAndroidParent
 * must run before any bridge call, because nearly every path uses parent, webView or
 * downloadHandler. Most bridge methods move onto the UI thread and then branch on a command
 * string. Each branch either starts a child activity, whose answer comes back through
 * onActivityResult, or pushes values into the page by loading a javascript: URL. The
 * openZoomMeeting path works in stages: it stores its parameters in zoomParams, fetches SDK keys
 * over the network, initialises the Zoom SDK, and only when initialisation succeeds registers a
 * meeting listener and starts the meeting from the stored parameters.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.rallavex.FlavorSettings;
import com.rallavex.engageapp.App;
import com.rallavex.engageapp.CustomMeetingActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Data.AndroidCmdParams;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Interfaces.AndroidConnInterface;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.SupportItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.MyCoursesPartPaymentAct;
import com.rallavex.engageapp.shawn.NewFeatures.LiveClass.BotSiteLiveClassAct;
import com.rallavex.engageapp.shawn.NewFeatures.LiveClass.Data.ZoomKeysPkt;
import com.rallavex.engageapp.shawn.NewFeatures.LiveClass.UserLoginCallback;
import com.rallavex.engageapp.shawn.NewFeatures.LiveClass.ZoomMeetingUISettingHelper;
import com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos.OfflineVideoItem;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.ContactUsAct;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.IdCardAct;
import com.rallavex.engageapp.shawn.NewFeatures.Test.TestActivity;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.UsrImgCropCaptureAct;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload.DownloadHandler;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload.DownloadItem;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.shawn.Sqlite.OfflineFiles;
import com.rallavex.engageapp.shawn.Utils.FileHandler;
import com.rallavex.engageapp.shawn.Utils.ImageCropTakerToWebview;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ApiClient;
import com.rallavex.engageapp.util.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zoom.sdk.InMeetingNotificationHandle;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Serves both as the object the page calls into and as the listener for Zoom SDK initialisation,
 * meeting status and authentication callbacks, so the SDK reports straight back into this screen.
 */
public class AndroidConnAct extends BaseActivity implements MeetingServiceListener, ZoomSDKInitializeListener, UserLoginCallback.ZoomDemoAuthenticationListener {
    /**
     * The handler the App instance holds, copied in setAndroidParent; it stays null until then,
     * and the startDownload, pauseCurrentDownload and deleteVideo commands call it directly.
     */
    public  DownloadHandler downloadHandler;
    /**
     * Host that receives back, URL and feature-animation callbacks. Several paths cast it to
     * Context or Activity, so the object passed in must be an activity or those casts throw.
     */
    public AndroidConnInterface parent;
    public WebView webView;
    /**
     * Holds the name of the most recent command dispatched from the page through openCmd or
     * openMiniCmd.
     */
    private String jsCmd;
    /**
     * Assigned in initialiseZoomSdk; initiateMeeting, startMeeting and onZoomIdentityExpired read
     * it, so they depend on that method having run first.
     */
    private ZoomSDK zoomSDK;

    /**
     * Parameters and command of the pending openZoomMeeting request. They are held across the
     * asynchronous key fetch and SDK initialisation so that startMeeting can read them once the
     * SDK is ready.
     */
    private String zoomParams, zoomCmd;


    /**
     * Connects the bridge to its host screen and page. It must run before this object is exposed
     * to JavaScript, since the fields it sets are used by nearly every command.
     */
    public void setAndroidParent(AndroidConnInterface parent, WebView webView) {
        this.parent = parent;
        this.webView = webView;
        this.downloadHandler = ((App) getApplication()).downloadHandler;
    }
    /**
     * The code argument is ignored; the host alone decides how to close.
     */
    public void goback(int code) {
        this.parent.finishActivity();
    }

    /**
     * Saves the branch id as the organisation id, which later requests read back, for example as
     * the ORGID query value in the payment commands.
     */
    public void setBranch(int branchId) {
        sharedPrefs.setOrgId(branchId);
    }

    public void showMsgs() {
        Toast.makeText(this, "Show message", Toast.LENGTH_LONG).show();
    }

    public App getApp() {
        return app;
    }


    /**
     * Bridge calls from JavaScript arrive off the UI thread, so the host's back callback is posted
     * to the UI thread.
     */
    @JavascriptInterface
    public void finishActivity() {
        AndroidConnAct.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AndroidConnAct.this.parent.callback_onBackClicked();
            }
        });
    }

    /**
     * Same as finishActivity, but the page's JSON string is forwarded unchanged to the host's back
     * callback.
     */
    @JavascriptInterface
    public void finishActivityWithResult(final String jsonObj) {
        AndroidConnAct.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AndroidConnAct.this.parent.callback_onBackClicked(jsonObj);
            }
        });
    }

    public boolean hasReturnIntentData = false;
    public String jsonObjStr = "";

    /**
     * Passes the feature name, params and title to openFeatureHandler, with the host as context,
     * before asking the host to run its OPEN_FEATURE exit animation, so the feature is set up
     * before the host animates out.
     */
    @JavascriptInterface
    public void openFeature(final String feature, final String params, final String actionbar_title) {
        AndroidConnAct.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AndroidConnAct.this.openFeatureHandler.setFeature((Context) parent, feature, params, actionbar_title);
                AndroidConnAct.this.parent.animateActivityOut(Constants.OPEN_FEATURE);
            }
        });
    }

    /**
     * Parses the JSON into AndroidCmdParams and branches on cmd. Every branch except openWeblink
     * and logout starts a child activity with request code 1; an unknown command does nothing.
     */
    @JavascriptInterface
    public void openCmd(String cmd, final String JSONParams) {
        final String cmdFinal = cmd;
        AndroidConnAct.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing happens inside the UI-thread runnable, so malformed JSON throws there
                // rather than back in the calling script.
                AndroidCmdParams params = new Gson().fromJson(JSONParams, AndroidCmdParams.class);
                jsCmd = cmdFinal;
                if (cmdFinal.equals("openGenericFeature")) {
                    Intent intent = new Intent((Context) parent, GenericWebviewAct.class);
                    intent.putExtra("feature", params.feature);
                    // The page sends a path in href, and the app's root domain is put in front of
                    // it.
                    intent.putExtra("url", app.ROOT_DOMAIN + params.href);
                    intent.putExtra("getParams", params.getParams);
                    startActivityForResult(intent, 1);
                } else if (cmdFinal.equals("openWeblink")) {
                    // The query string is added only when getParams is non-empty. For example,
                    // href "/a" with getParams "x=1" loads ROOT_DOMAIN + "/a?x=1".
                    String url = app.ROOT_DOMAIN + params.href;
                    if (!params.getParams.equals("")) {
                        url += "?" + params.getParams;
                    }
                    // Loads into the existing page through the host instead of opening a new
                    // screen.
                    parent.loadUrl(url);
                } else if (cmdFinal.equals("contactUs")) {
                    Intent intent = new Intent((Context) parent, ContactUsAct.class);
                    intent.putExtra("getParams", params.getParams);
                    startActivityForResult(intent, 1);
                } else if (cmdFinal.equals("logout")) {
                    AndroidConnAct.this.logoutUser();
                } else if (cmdFinal.equals("openCamera")) {
                    Intent intent = new Intent((Context) parent, UsrImgCropCaptureAct.class);
                    // getParams is turned into a map. user_id, user_name and user_role must all be
                    // present, and both ids must be integer strings, or the lookup or parseInt
                    // throws.
                    HashMap<String, Object> paramHashMap = StaticHelperFunctions.getParams(params.getParams);
                    intent.putExtra("user_id", Integer.parseInt(paramHashMap.get("user_id").toString()));
                    intent.putExtra("user_name", paramHashMap.get("user_name").toString());
                    intent.putExtra("user_role", Integer.parseInt(paramHashMap.get("user_role").toString()));
                    startActivityForResult(intent, 1);
                } else if (cmdFinal.equals("openQuizInterface")) {
                    Intent intent = new Intent((Context) parent, TestActivity.class);
                    // The same precondition applies here: quiz_id, type and class_id must be
                    // present, and quiz_id and class_id must parse as integers.
                    HashMap<String, Object> paramHashMap = StaticHelperFunctions.getParams(params.getParams);
                    intent.putExtra("id", Integer.parseInt(paramHashMap.get("quiz_id").toString()));
                    intent.putExtra("type", paramHashMap.get("type").toString());
                    intent.putExtra("class_id", Integer.parseInt(paramHashMap.get("class_id").toString()));

                    startActivityForResult(intent, 1);
                } else if (cmdFinal.equals("loadPackageDetail")) {
                    Intent intent = new Intent((Context) parent, MyCoursesPartPaymentAct.class);
                    intent.putExtra("feature", params.feature);
                    intent.putExtra("url", app.ROOT_DOMAIN + params.href);
                    // Values from shared preferences are appended after the page's own params with
                    // '&'. For example, "pkg=5" becomes
                    // "pkg=5&apikey=…&ORGID=…&paymentGatewayId=…".
                    intent.putExtra(
                            "getParams",
                            params.getParams +
                                    "&apikey=" + sharedPrefs.getApiKey() +
                                    "&ORGID=" + sharedPrefs.getOrgId() +
                                    "&paymentGatewayId=" + sharedPrefs.getPaymentGateway()
                    );
                    intent.putExtra("showToolbar", params.showToolbar);
                    intent.putExtra("toolbarTitle", params.title);
                    startActivityForResult(intent, 1);
                } else if (cmd.equals("makePendingPayment")) {
                    // The credit and promo flags come from the stored SupportItem and are sent as
                    // their raw integer values.
                    SupportItem supportItem = sharedPrefs.getSupportItem();
                    int isCreditSystemEnabled = supportItem.enableCreditSystem;
                    int isPromoEnabled = supportItem.promoCodeEnabled;
                    Intent intent = new Intent((Context) parent, GenericWebviewAct.class);
                    intent.putExtra("feature", params.feature);
                    intent.putExtra("url", app.ROOT_DOMAIN + params.href);
                    // Same shape as the package-detail params, with the credit, promo and flavor
                    // URL values added; the payment gateway id is sent under two keys.
                    intent.putExtra("getParams", params.getParams +
                            "&apikey=" + sharedPrefs.getApiKey() +
                            "&ORGID=" + sharedPrefs.getOrgId() +
                            "&paymentGatewayId=" + sharedPrefs.getPaymentGateway() +
                            "&isCreditsEnabled=" + isCreditSystemEnabled +
                            "&isPromoEnabled=" + isPromoEnabled +
                            "&flavor_url=" + app.FLAVOR_BASE_URL +
                            "&payment_gateway=" + sharedPrefs.getPaymentGateway());
                    intent.putExtra("showToolbar", params.showToolbar);
                    intent.putExtra("toolbarTitle", params.title);
                    startActivityForResult(intent, 1);
                } else if (cmd.equals("openIdCard")) {
                    Intent intent = new Intent((Context) parent, IdCardAct.class);
                    // The user_id extra is added only when getParams is non-null, so IdCardAct may
                    // receive no user id at all.
                    if (params.getParams != null) {
                        intent.putExtra("user_id", params.getParams);
                    }
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * Handles lighter commands that take a plain string rather than JSON. The string is split on
     * '~' up front for the share commands, which read the first and third pieces.
     */
    @JavascriptInterface
    public void openMiniCmd(String cmd, String params) {
        final String cmdFinal = cmd, paramsFinal = params;
        AndroidConnAct.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jsCmd = cmdFinal;
                String[] paramlist = null;
                // For example, "CODE~x~50" gives referral code "CODE" and credits "50". The share
                // commands need at least three pieces, or the array index throws.
                paramlist = paramsFinal.split("~");
                if (cmdFinal.equals("copyReferralCode")) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The whole params string is copied, not one of the split pieces.
                    ClipData clip = ClipData.newPlainText("text", paramsFinal);
                    try {
                        clipboard.setPrimaryClip(clip);
                        AndroidConnAct.this.showMessage("Your referral code has been copied.");
                    } catch (Exception e) {
                        Toast.makeText((Activity) parent, "There was a problem copying to your clipboard", Toast.LENGTH_LONG).show();
                    }
                } else if (cmdFinal.equals("shareChoser")) {
                    // An empty package name makes shareToExternalApp start the send intent without
                    // naming a target app.
                    AndroidConnAct.this.shareToExternalApp("",paramlist[0],paramlist[2]);
                } else if (cmdFinal.equals("shareFacebook")) {
                    AndroidConnAct.this.shareToExternalApp("com.facebook.katana",paramlist[0],paramlist[2]);
                } else if (cmdFinal.equals("shareWhatsapp")) {
                    AndroidConnAct.this.shareToExternalApp("com.whatsapp",paramlist[0],paramlist[2]);
                }
                else if(cmdFinal.equals("makeCall"))
                {
                    // Copies the given number to the clipboard and tells the user with a short
                    // toast; no dialer is opened.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", paramsFinal);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(), "Number copied.", Toast.LENGTH_SHORT).show();
                }
                else if (cmdFinal.equals("completePurchase")) {
                    Intent intent = new Intent();
                    // The caller receives result code 140 here and 141 from cancelPurchase, both
                    // with an empty intent.
                    setResult(140, intent);
                    finish();//finishing activity
                } else if (cmdFinal.equals("cancelPurchase")) {
                    Intent intent = new Intent();
                    setResult(141, intent);
                    finish();//finishing activity
                } else if (cmdFinal.equals("goBackWithData")) {
                    // Hands the raw params string to the host's back callback.
                    parent.callback_onBackClicked(paramsFinal);
                } else if (cmdFinal.equals("takePicture")) {
                    Gson g = new Gson();
                    // Expects JSON with an object under "data" and a string under "callback". Both
                    // are forwarded to the capture screen, and request code 106 sends its answer
                    // to onActivityResult, which invokes the named page callback.
                    JsonObject response = g.fromJson(paramsFinal, JsonObject.class);
                    Intent startCapture = new Intent((Activity) parent, ImageCropTakerToWebview.class);
                    startCapture.putExtra("data", g.toJson(response.get("data").getAsJsonObject()));
                    startCapture.putExtra("callback", response.get("callback").getAsString());
                    startActivityForResult(startCapture, 106);
                } else if (cmdFinal.equals("setZoom")) {
                    // Only the value 1 turns zoom on; any other number turns it off, and a
                    // non-numeric string throws NumberFormatException.
                    int isZoom = Integer.parseInt(paramsFinal);
                    boolean zoomControl = true;
                    if (isZoom == 1) {
                        zoomControl = true;
                    } else {
                        zoomControl = false;
                    }
                    webView.getSettings().setBuiltInZoomControls(zoomControl);
                    webView.getSettings().setSupportZoom(zoomControl);
                } else if (cmdFinal.equals("goBack")) {
                    // Blanks the page and sets webView to null before finishing with result 107,
                    // so nothing should load into webView after this branch.
                    webView.loadUrl("about:blank");
                    webView = null;
                    Intent intent = new Intent();
                    setResult(107, intent);
                    finish();//finishing activity
                } else if (cmdFinal.equals("screenPortrait")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (cmdFinal.equals("screenLandscape")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (cmdFinal.equals("closeTest")) {
                    Intent intent = new Intent();
                    setResult(107, intent);
                    finish();
                } else if (cmdFinal.equals("downloadTestReport")) {
                    // Finishes with result 107 first, then checks storage permission. If
                    // permission is granted, the file is downloaded under attempt_id plus "- Test
                    // Report"; for example, attempt 42 gives "42- Test Report".
                    Intent intent = new Intent();
                    setResult(107, intent);
                    finish();
                    boolean granted = isStoragePermissionGranted();
                    if (granted) {
                        Gson gson = new Gson();
                        JsonObject downloadData = gson.fromJson(paramsFinal, JsonObject.class);
                        new DownloadAllFile().execute(downloadData.get("url").getAsString(), downloadData.get("attempt_id").getAsString() + "- Test Report");
                    } else {
                        Toast.makeText(getApplicationContext(), "You did not give access to download file.", Toast.LENGTH_LONG).show();
                    }
                } else if (cmdFinal.equals("downloadCertificate")) {
                    // Uses the same permission check and download as the test report, named after
                    // name plus "- Certificate", but result 107 and finish come after the download
                    // starts.
                    boolean granted = isStoragePermissionGranted();
                    if (granted) {
                        Gson gson = new Gson();
                        JsonObject downloadData = gson.fromJson(paramsFinal, JsonObject.class);
                        new DownloadAllFile().execute(downloadData.get("url").getAsString(), downloadData.get("name").getAsString() + "- Certificate");
                    } else {
                        Toast.makeText(getApplicationContext(), "You did not give access to download file.", Toast.LENGTH_LONG).show();
                    }
                    Intent intent = new Intent();
                    setResult(107, intent);
                    finish();
                } else if (cmdFinal.equals("openZoomMeeting")) {
                    // The code is already on the UI thread here, so runOnUiThread runs this block
                    // at once.
                    AndroidConnAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            JsonObject classObj = gson.fromJson(paramsFinal, JsonObject.class);
                            // live_class_type chooses the route. 1 uses the embedded Zoom SDK, 2
                            // opens BotSiteLiveClassAct on startUrl, and 3 or 4 pass startUrl to
                            // StaticHelperFunctions.startNewApp. Any other value, or a missing
                            // field, does nothing.
                            if(classObj.has("live_class_type") && classObj.get("live_class_type")!=null) {
                                if (classObj.get("live_class_type").getAsInt() == 1) {
                                    // Stored in fields because the key fetch below is
                                    // asynchronous, and startMeeting reads zoomParams only after
                                    // the SDK reports ready.
                                    zoomParams = paramsFinal;
                                    zoomCmd = cmdFinal;
                                    getZoomSdkKeys();
                                } else if (classObj.get("live_class_type").getAsInt() == 2) {
                                    // A missing startUrl falls back to an empty string instead of
                                    // throwing.
                                    String startUrl = classObj.has("startUrl") && classObj.get("startUrl") != null ? classObj.get("startUrl").getAsString() : "";
                                    Intent intent = new Intent(AndroidConnAct.this, BotSiteLiveClassAct.class);
                                    intent.putExtra("url", startUrl);
                                    startActivity(intent);
                                } else if (classObj.get("live_class_type").getAsInt() == 3 || classObj.get("live_class_type").getAsInt() == 4) {
                                    String startUrl = classObj.has("startUrl") && classObj.get("startUrl") != null  ? classObj.get("startUrl").getAsString() : "";
                                    StaticHelperFunctions.startNewApp(getApplicationContext(), startUrl);
                                }
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * If the SDK singleton is already initialised, the meeting starts at once. Otherwise
     * initialize is called with this class as listener, and onZoomSDKInitializeResult continues
     * the flow. An exception from initialize is only printed, and the meeting never starts.
     */
    private void initialiseZoomSdk(String key, String secret) {
        zoomSDK = ZoomSDK.getInstance();
        if (!zoomSDK.isInitialized()) {
            ZoomSDKInitParams initParams = new ZoomSDKInitParams();
            initParams.appKey = key;
            initParams.appSecret = secret;
            initParams.enableLog = true;
            initParams.logSize = 50;
            initParams.domain = "zoom.us";
            try {
                zoomSDK.initialize(this, this, initParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            initiateMeeting();
        }
    }
    /**
     * Asks the server for the SDK key and secret using the stored api key and org id. Only a
     * successful response with a non-null keys item goes on to SDK setup; any other response ends
     * the flow silently, and a network failure shows a short toast.
     */
    public void getZoomSdkKeys(){
        SharedPrefs sharedPrefs = SharedPrefs.getInstance();
        ApiClient.getAPI(getApplicationContext().getResources(), getApplicationContext())
                .getZoomSdkKeys(sharedPrefs.getApiKey(), sharedPrefs.getOrgId())
                .enqueue(new Callback<ZoomKeysPkt>() {

                    @Override
                    public void onResponse(@NonNull Call<ZoomKeysPkt> call, @NonNull Response<ZoomKeysPkt> response) {
                        if (response.isSuccessful() && response.body() != null
                                && response.body().zoomKeysItem != null) {
                            String key = response.body().zoomKeysItem.key;
                            String secret = response.body().zoomKeysItem.secret;
                            initialiseZoomSdk(key, secret);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ZoomKeysPkt> call, @NonNull Throwable t) {
                        Toast.makeText(getApplicationContext(), "Fail to send logs", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Returns a string to the page synchronously. Its database and file work runs on the calling
     * bridge thread, and only WebView updates are posted to the UI thread. Unknown commands,
     * getStorageDetails and setDLAutoContinue all return an empty string.
     */
    @JavascriptInterface
    public String SQLiteCmd(String cmd, String params) {
        if (cmd.equals("getDownloads")) {
            ArrayList<DownloadItem> downloads;
            Gson gson = new Gson();
            // dumpStuff sends HTML-tagged diagnostic lines to the page's writeToDump function.
            dumpStuff("<b>GETTING DOWNLOADS</b> ");
            OfflineFiles offlineFiles = new OfflineFiles(this);
            downloads = offlineFiles.getDownloadList();
            dumpStuff("<b>i. Number of files found:</b> " + downloads.size());

            // The list is serialised before the loop, so the loop only logs paths and never
            // changes the returned JSON.
            String jsonRetString = gson.toJson(downloads.toArray());

            for (int idx = 0; idx<downloads.size(); idx++) {
                // Each file is expected under offlineVideos in the app's private files directory.
                // Only the paths are logged; whether the files exist is not checked.
                File folder = new File(this.getFilesDir() + File.separator + "offlineVideos");
                File fileObj = new File(folder, downloads.get(idx).filename);
                int tempIdx = idx + 1;
                dumpStuff("<b>ii. File " + tempIdx + " metadata:</b> " + gson.toJson(downloads.get(idx)));
                dumpStuff("<b>iii. File " + tempIdx + " folder data:</b> " + folder.toString());
                dumpStuff("<b>iv. File " + tempIdx + " file data:</b> " + (fileObj.toString() )) ;
            }
            return jsonRetString;
        } else if (cmd.equals("getOfflineVideo")) {
            Gson gson = new Gson();
            OfflineFiles offlineFiles = new OfflineFiles(this);
            // params must be the numeric video id. The stored item is returned as JSON, and Gson
            // writes a null item as the text null.
            OfflineVideoItem offlineVideoItem = offlineFiles.getVideoItem(Long.parseLong(params));
            return gson.toJson(offlineVideoItem);

        } else if (cmd.equals("addOfflineVideo")) {
            Gson gson = new Gson();
            OfflineFiles offlineFiles = new OfflineFiles(this);
            OfflineVideoItem offlineVideoItem = gson.fromJson(params, OfflineVideoItem.class);

            //add video record first, then its download record
            String[] res = {"General Quality", "240P", "360P", "480P", "720P", "1080P"};
            // Inserts the video row from the page's fields. -1 means the insert failed, and the
            // page receives "0" with a toast.
            long videoId = offlineFiles.addNewOfflineVideo(offlineVideoItem.materialId, offlineVideoItem.resolution, offlineVideoItem.name, offlineVideoItem.filename, offlineVideoItem.desc, offlineVideoItem.classId, offlineVideoItem.className, offlineVideoItem.displayIndex, offlineVideoItem.url, offlineVideoItem.fileSize);
            long downloadId;
            if(videoId == -1){
                offlineFiles.deleteVideo(videoId);
                Toast.makeText(this, "There was a problem creating your video record, please try again", Toast.LENGTH_SHORT).show();
                return "0";
            }

            // addNewOfflineVideo has queued the video's download record
            downloadId = offlineFiles.getVideoItem(videoId).downloadId;
            if(downloadId == -1){
                Toast.makeText(this, "There was a problem creating your download record, please try again", Toast.LENGTH_LONG).show();
                return "0";
            }

            return "1";
        } else if (cmd.equals("deleteVideo")) {
            //First stop any download in progress
            downloadHandler.stopCurrentDownloadIfDownloading(Long.parseLong(params));
            OfflineFiles offlineFiles = new OfflineFiles(this);
            // The video is looked up only after its download is stopped. If no row exists, the
            // page gets "0" and nothing is deleted.
            OfflineVideoItem video = offlineFiles.getVideoItem(Long.parseLong(params));
            if(video != null){
                // Each delete reports failure only by toast; "1" is returned whenever the video
                // row was found, whether or not both deletes succeeded.
                boolean videoDeleted = offlineFiles.deleteVideo(video.id);
                if(!videoDeleted){
                    Toast.makeText((Activity) parent, "Error deleting your video file", Toast.LENGTH_LONG).show();
                }
                boolean downloadDeleted = offlineFiles.deleteDownload(video.downloadId, false);
                if(!downloadDeleted){
                    Toast.makeText((Activity) parent, "Error deleting your download file", Toast.LENGTH_LONG).show();
                }
                return "1";
            }else{
                return  "0";
            }
        } else if (cmd.equals("startDownload")) {
            // The result goes back as the text "true" or "false", and the download is started only
            // when a network is available.
            boolean downloadStarted = false;
            if(isNetworkAvailable()) {
                downloadHandler.downloadFile(Long.parseLong(params));
                downloadStarted = true;
            }else{
                Toast.makeText(getApplicationContext(), "No Internet Connection",Toast.LENGTH_SHORT).show();
            }
            return String.valueOf(downloadStarted);
        } else if (cmd.equals("pauseCurrentDownload")) {
            // Pausing is also gated on network availability; when offline it returns "false" and
            // shows a toast.
            boolean downloadCancelled = false;
            if(isNetworkAvailable()) {
                downloadHandler.pauseCurrentDownload();
                downloadCancelled = true;
            }else{
                Toast.makeText(getApplicationContext(), "No Internet Connection",Toast.LENGTH_SHORT).show();
            }
            return String.valueOf(downloadCancelled);
        } else if (cmd.equals("getStorageDetails")) {
            File mFolder = this.getFilesDir();
            dumpStuff("<b>1. Local storage dir:</b> " + mFolder.toString());
            dumpStuff("<b>2. Total space:</b> " + mFolder.getTotalSpace());
            dumpStuff("<b>3. Free space:</b> " + mFolder.getFreeSpace());

            FileHandler fileHandler = new FileHandler(this);
            dumpStuff("<b>4. Folder pointer:</b> " + fileHandler.toString());
            long folderSize = fileHandler.getVideoFolderSize();
            dumpStuff("<b>5. Folder size:</b> " + folderSize);

            int autoDQContinue = sharedPrefs.getDownloadAutoContinue()?1:0;
            dumpStuff("<b>6. Auto download next:</b> " + autoDQContinue);

            // Calls the page function named in params with the auto-continue flag (1 or 0), the
            // video folder size, and the total and free bytes of the files directory. For example,
            // params "show" loads javascript:show(1,2048,64000000,32000000);. The page receives
            // this data through the callback, not through the return value.
            final String loadurl = "javascript:" + params + "(" + autoDQContinue + "," + folderSize + "," + mFolder.getTotalSpace() + "," + mFolder.getFreeSpace() + ");";
            AndroidConnAct.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AndroidConnAct.this.webView.loadUrl(loadurl);
                }
            });
        } else if (cmd.equals("setDLAutoContinue")) {
            boolean autoContinue = false;
            // Only the exact string "true" turns auto-continue on; anything else stores false.
            if(params.equals("true")) {
                autoContinue = true;
            }
            sharedPrefs.setDownloadAutoContinue(autoContinue);
        }
        return "";
    }

    /**
     * Posted to the UI thread because WebView calls must run there. The text is wrapped in single
     * quotes as the argument to the page's writeToDump function.
     */
    public void dumpStuff(final String text) {
        AndroidConnAct.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AndroidConnAct.this.webView.loadUrl("javascript:writeToDump('" + text + "');");
            }
        });
    }
    /**
     * When packageName contains the substring checked on the next line, the referral text is first
     * copied to the clipboard. A plain-text ACTION_SEND intent is then sent to the named package
     * if it is installed. An empty packageName lets any handler receive it, and a missing app only
     * produces a toast.
     */
    public  void shareToExternalApp(String packageName, String referralCode, String referral_credits) {
        if(packageName.contains("facebook")) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", getReferAppText(referralCode,referral_credits));
            try {
                clipboard.setPrimaryClip(clip);
                showMessage("Your referral code has been copied.");
            } catch (Exception e) {
                Toast.makeText((Activity) parent, "There was a problem copying to your clipboard", Toast.LENGTH_LONG).show();
            }
        }
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getReferAppText(referralCode,referral_credits));
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "POS");
        sharingIntent.setType("text/plain");

        if (!packageName.isEmpty()) {
            if (checkAppInstall(packageName)) {
                sharingIntent.setPackage(packageName);
                startActivity(sharingIntent);
            } else {
                Toast.makeText(getApplicationContext(), "Install the application first", Toast.LENGTH_LONG).show();
            }
        } else {
            startActivity(sharingIntent);
        }
    }
    /**
     * Builds the share message from the stored institution name, this app's own package id with
     * the referral code as referrer, the credit count, and the code itself. Because the package id
     * is read at run time, each build links to itself.
     */
    public String getReferAppText(String referralCode, String referral_credits) {
        final String appPackageName = getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
        return "I would recommend you to download the " + sharedPrefs.getInstitutionName() + " app.\n" +
                "\n" + "Download now at https://play.google.com/store/apps/details?id=" + appPackageName + "&referrer=" + referralCode + " to get " + referral_credits + " free credits!\n" +
                "Use code: " + referralCode;
    }

    /**
     * Answers feature toggles as the strings "true" or "false". Three come from SupportItem flags,
     * where only the value 1 means enabled, and one from FlavorSettings. An unknown tag returns an
     * empty string.
     */
    @JavascriptInterface
    public String getFlavorSetting(String settingTag) {
        if(settingTag.equals("teacherCall")) {
            if(sharedPrefs.getSupportItem().enable_teacher_calling == 1) {
                return "true";
            } else {
                return "false";
            }
        } else if(settingTag.equals("changeReplaceClassSchedulesBtn")) {
            if(FlavorSettings.enableChangeReplaceClassSchedulesBtn(sharedPrefs)){
                return "true";
            }else{
                return "false";
            }
        } else if(settingTag.equals("canIssueCertificates")) {
            if(sharedPrefs.getSupportItem().enable_issue_certificate == 1) {
                return "true";
            } else {
                return "false";
            }
        } else if(settingTag.equals("enableIdCard")) {
            if(sharedPrefs.getSupportItem().enable_id_card == 1) {
                return "true";
            } else {
                return "false";
            }
        }
        return "";
    }

    @JavascriptInterface
    public int getInstitutionId() {
        return sharedPrefs.getInstitutionId();
    }

    @JavascriptInterface
    public void showMessage(String message_text) {
        // Uses the host as the toast context, so it depends on setAndroidParent having run.
        Toast.makeText((Context) parent, message_text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Calls a page function that takes no arguments. It touches the WebView directly, so the
     * caller must already be on the UI thread.
     */
    public void callJSMethod(String method_name) {
        webView.loadUrl("javascript:" + method_name + "();");

    }

    /**
     * getPackageInfo throws for a package that is not installed, and any exception is treated as
     * not installed.
     */
    private boolean checkAppInstall(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean checkPermission(String permission) {
        // Returns true only when the permission is currently granted to this app.
        return (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Only the takePicture flow is handled: request 106 with result 101. The page callback is
     * called with the metadata JSON and the uploaded image name as two single-quoted string
     * arguments, and any error while reading the extras appears as a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 106) {
            if (resultCode == 101) {
                if (data != null) {
                    Bundle params = data.getExtras();
                    if (params != null) {
                        try {
                            String imgName = (String) params.get("uploadData");
                            String meta = (String) params.get("data");
                            String callback = (String) params.get("callback");
                            String loadurl = "javascript:" + callback + "('" + meta + "','" + imgName + "');";
                            webView.loadUrl(loadurl);
                        } catch (Exception e) {
                            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }

            }
        }
    }
    @JavascriptInterface
    public void sendErrorLogs(String requestData, String fileName, String response) {
        JsonObject data = new JsonObject();
        data.addProperty("requestData", requestData);
        // Slashes in fileName become underscores before the object goes to logToServer; for
        // example, "a/b.js" becomes "a_b.js".
        data.addProperty("file_name", fileName.replace("/", "_"));
        data.addProperty("response", response);
        logToServer(data);
    }
    /**
     * When the in-meeting notification is used, CustomMeetingActivity is reordered to the front
     * with the RETURN_TO_CONF action. NEW_TASK is added when the context is not an activity,
     * because Android needs that flag to start an activity from a non-activity context.
     */
    private InMeetingNotificationHandle handleNotificationData() {
        return new InMeetingNotificationHandle() {
            @Override
            public boolean handleReturnToConfNotify(Context context, Intent intent) {
                Intent activity = new Intent(context, CustomMeetingActivity.class);
                activity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                if (!(context instanceof Activity)) {
                    activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activity.setAction("action.RETURN_TO_CONF");
                context.startActivity(activity);
                return true;

            }
        };
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode,
                                       int internalErrorCode) {
        Log.i("ZOOM_SDK_TAG", "onMeetingStatusChanged, meetingStatus=" + meetingStatus + ", errorCode="
                + errorCode + ", internalErrorCode=" + internalErrorCode);

        // A failed status with error code 4 gets its own toast; every other status is only logged.
        if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED
                && errorCode == 4) {
            Toast.makeText(this,
                    "Version of ZoomSDK is too low!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen's meeting listener goes with it (the SDK outlives the screen).
        if (ZoomSDK.getInstance().getMeetingService() != null) {
            // removeListener runs only when the SDK returns a meeting service, so the call is
            // skipped when there is none.
            ZoomSDK.getInstance().getMeetingService().removeListener(this);
        }
    }

    /**
     * The notification handle and this listener are set before startMeeting, so status changes
     * from the very start of the meeting reach onMeetingStatusChanged.
     */
    private void initiateMeeting() {
        InMeetingNotificationHandle handle = handleNotificationData();
        zoomSDK.getMeetingSettingsHelper().setCustomizedNotificationData(null, handle);
        zoomSDK.getMeetingService().addListener(this);
        startMeeting();
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        // Zero means success and continues to the meeting. Any other value shows both codes in a
        // toast, and the flow stops.
        if (errorCode != 0) {
            Toast.makeText(this,
                    "Failed to initialize Zoom SDK. Error: " + errorCode +
                            ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
        } else {
            try {
                initiateMeeting();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onZoomIdentityExpired() {
        // Calls logoutZoom only while the SDK reports a logged-in user.
        if (zoomSDK.isLoggedIn()) {
            zoomSDK.logoutZoom();
        }
    }

    @Override
    public void onZoomSDKLoginResult(long result) {

    }

    @Override
    public void onZoomSDKLogoutResult(long result) {

    }

    public void logout(){
    }

    @Override
    public void onZoomAuthIdentityExpired() {
    }

    /**
     * Reads startUrl, meetingId and userId from the stored zoomParams. The zak token comes from
     * startUrl's query string (for example, "…?zak=abc" gives "abc") and is null when that
     * parameter is absent. The user's stored name is passed as the display name.
     */
    private void startMeeting() {
        Gson gson = new Gson();
        JsonObject zoomDataObj = gson.fromJson(zoomParams, JsonObject.class);
        Uri uri = Uri.parse(zoomDataObj.get("startUrl").getAsString());
        String zakToken = uri.getQueryParameter("zak");
        int ret = ZoomMeetingUISettingHelper.startMeetingWithoutLogin(zoomSDK,
                sharedPrefs.getName(), zoomDataObj.get("meetingId").getAsString(), this,
                zoomDataObj.get("userId").getAsString(), zakToken);
        // A return value of -1 from the helper shows an error toast; any other value is ignored.
        if (ret == -1)
            Toast.makeText(getApplicationContext(),"Error occurred while joining meeting", Toast.LENGTH_SHORT).show();
    }
}
