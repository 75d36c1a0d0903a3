/*
 * Loads startup data for the portal through asynchronous Retrofit calls and reports each outcome
 * to a LandingInterface as RESPONSE_SUCCESS or RESPONSE_ERROR. getSupportItem saves the
 * institution id, support details and payment gateway in SharedPrefs. getUserMeta saves the user,
 * starts offline video deletion, then hands channel replacement to FirebaseHelper. Its success
 * result reaches the interface only later, through pusherReplaceChannelsCallback. The landing
 * interface is also cast to Context and BaseActivity, so the object passed in must be all of
 * these.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.rallavex.SplashScreenAct;
import com.rallavex.engageapp.App;
import com.rallavex.engageapp.shawn.FCMService.FirebaseHelper;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Interfaces.LandingInterface;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.SupportItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.SupportPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.UserData;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.UserMetaPkt;
import com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos.OfflineVideoItem;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.shawn.Sqlite.OfflineFiles;
import com.rallavex.engageapp.shawn.Sqlite.UserImageHandler;
import com.rallavex.engageapp.shawn.retrofit_interfaces.RallavexAPI;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.rallavex.engageapp.util.AnimationUtil;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashInit implements PusherInterfaceCallback {
    /**
     * Result codes sent to the LandingInterface callbacks; pusherReplaceChannelsCallback also
     * compares the helper's result against RESPONSE_SUCCESS.
     */
    public static final int RESPONSE_ERROR = 0;
    public static final int RESPONSE_SUCCESS = 1;

    public View flStartLearning, logo;

    /**
     * Holds this instance so that code inside the anonymous Retrofit callbacks, where this means
     * the callback, can register SplashInit as the channel listener.
     */
    SplashInit _this;
    WebView webView;
    FirebaseHelper pusher;
    SharedPrefs sharedPrefs;
    RallavexAPI apiService;
    LandingInterface landingInterface;
    ArrayList<String> newChannels;   //list of new channels returned in UserMeta API
    public AnimationUtil animationUtil;
    int payment_id;

    public SplashInit(LandingInterface landingInterface, RallavexAPI apiService,
                      SharedPrefs sharedPrefs, AnimationUtil animationUtil, WebView webView) {
        this.landingInterface = landingInterface;
        this.apiService = apiService;
        this.sharedPrefs = sharedPrefs;
        this.pusher = FirebaseHelper.getInstance();
        this._this = this;
        this.animationUtil = animationUtil;
        this.webView = webView;
    }

   public void loadDefaultLayout() {
       // The cast requires the interface to be a SplashScreenAct; otherwise a ClassCastException
       // is thrown before the support request is sent.
       SplashScreenAct landingInterface = (SplashScreenAct) this.landingInterface;
        getSupportItem();
    }

    public void refreshBtn() {
    }

    //api call to get the support info of the portal
    public void getSupportItem() {
        // The request is queued asynchronously; each handler below later ends by reporting one
        // result to getSupportItemCallback.
        apiService.getSupportInfo(((App) App.getApplication()).PORTAL_NAME).enqueue(new Callback<SupportPkt>() {
            @Override
            public void onResponse(Call<SupportPkt> call, Response<SupportPkt> response) {
                if (response.isSuccessful()) {
                    SupportItem supportItem = response.body().supportItem;
                    // Debug builds always store institution 1 in place of the server's value.
                    if (((App) App.getApplication()).isDebug) {
                        sharedPrefs.setInstitutionID(1);
                    } else {
                        sharedPrefs.setInstitutionID(supportItem.institutionId);
                    }
                    sharedPrefs.setSupportItem(supportItem);

                    //Set payment gateway directly from the comma separated list
                    try {
                        // Every entry is parsed, then the first is kept: "3,1" yields {3, 1} and
                        // stores 3. A null field or any non-numeric entry, as in "3,x", throws
                        // before the store, so the earlier gateway stays.
                        String[] paymentGateway = supportItem.payment_gateway.split(",");
                        int[] temp = new int[paymentGateway.length];
                        for (int i = 0; i < paymentGateway.length; i++) {
                            temp[i] = Integer.parseInt(paymentGateway[i]);
                        }
                        sharedPrefs.setPaymentGateway(temp[0]);  //select the 1st one
                    } catch (Exception e) {
                    }
                    // Reported even when parsing the gateway list failed.
                    landingInterface.getSupportItemCallback(RESPONSE_SUCCESS);
                } else {
                    // The text comes from the HTTP message, and the parsed ErrorMsg body's message
                    // replaces it when present; an unparseable body leaves the HTTP text.
                    String errr = "";
                    if (response.message() != null && !response.message().isEmpty()) {
                        errr = "Error fetching your User Data - your account is missing some info: " + response.message();
                    }
                    try {
                        ErrorMsg errorResponse = new Gson().fromJson(response.errorBody().charStream(), ErrorMsg.class);
                        if (!errorResponse.message.isEmpty()) {
                            errr = errorResponse.message;
                        }
                    } catch (Exception e) {
                        String temp = e.getMessage();
                    }
                    landingInterface.getSupportItemCallback(RESPONSE_ERROR);
                }
            }

            @Override
            public void onFailure(Call<SupportPkt> call, Throwable t) {
                ((BaseActivity) landingInterface).connFailure(t.getMessage());
                // Retrofit calls onFailure for network errors or unreadable responses; the
                // activity shows the message before the error result goes out.
                landingInterface.getSupportItemCallback(RESPONSE_ERROR);
            }
        });
    }

    //method to get user info from userMeta API
    public void getUserMeta(final String referer) {
        apiService.getUserMeta(sharedPrefs.getApiKey()).enqueue(new Callback<UserMetaPkt>() {
            @Override
            public void onResponse(Call<UserMetaPkt> call, Response<UserMetaPkt> response) {
                // Only status 200 counts; any other code, including other 2xx values, takes the
                // error branch.
                if (response.code() == 200) {
                    //an empty orgData means the account is inactive
                    if (response.body().user.orgData.size() == 0) {
                        Toast.makeText(FacebookSdk.getApplicationContext(), "This account is inactive, Please contact your institute admin", Toast.LENGTH_SHORT).show();
                        landingInterface.getUserMetaCallback(RESPONSE_ERROR);
                    } else {
                        UserMetaPkt userMetaPkt = response.body();
                        UserData userData = userMetaPkt.user;
                        //Delete user videos batch wise as per response from API

                        ArrayList<String> arr = new ArrayList<>();
                        // The ids are saved as strings, so [12, 7] becomes ["12", "7"], and the
                        // same Integer list goes to the background deletion. When the field is
                        // absent, neither the pref nor the files are touched.
                        if(userMetaPkt.delete_offline_class_ids != null) {
                            for (Integer x : userMetaPkt.delete_offline_class_ids) {
                                arr.add(String.valueOf(x.intValue()));
                            }
                            sharedPrefs.setBatchwiseOfflineVideoDeletion(arr);
                            deleteOfflineDownloadBatchWise(userMetaPkt.delete_offline_class_ids);
                        }

                        //storeUser userdata in shared prefs so that it is accessible throughout the app
                        sharedPrefs.storeUserMeta(userData);
                        sharedPrefs.setNumPackages(userMetaPkt.num_packages);

                        // The landing interface serves as the Context for the SQLite helper.
                        UserImageHandler handler = new UserImageHandler((Context) landingInterface);

                        //store user id and image url in SQLite db
                        boolean result = handler.storeUser(userData.userId, userData.imgUrl);
                        // A failed insert is only logged, and the flow continues.
                        if (!result) {
                            Log.d("SQLite Error ", "Error storing user");
                        }
                        newChannels = userMetaPkt.mChannels;  //get new channels from response
                        //set currency to 1 for all
                        ((App) FacebookSdk.getApplicationContext()).currency = 1;
                        ArrayList<String> channels = sharedPrefs.getChannels();
                        // No result is reported here: the helper gets the saved and the new
                        // channels and later calls pusherReplaceChannelsCallback on _this. The FCM
                        // registration request below is sent without waiting for that callback.
                        pusher.replaceChannels(_this, (Context) landingInterface, channels, newChannels);
                        pusher.callFcmRegistrationRallavexApi();

                    }
                } else {

                    String errr = "";
                    if (response.message() != null && !response.message().isEmpty()) {
                        errr = "Error fetching your User Data - your account is missing some info: " + response.message();
                    }
                    try {
                        ErrorMsg errorResponse = new Gson().fromJson(response.errorBody().charStream(), ErrorMsg.class);
                        if (!errorResponse.message.isEmpty()) {
                            errr = errorResponse.message;
                        }
                    } catch (Exception e) {
                        String temp = e.getMessage();
                    }

                    landingInterface.getUserMetaCallback(RESPONSE_ERROR);
                }
            }

            @Override
            public void onFailure(Call<UserMetaPkt> call, Throwable t) {
                ((BaseActivity) landingInterface).connFailure(t.getMessage());
                // Same failure handling as getSupportItem: the activity shows the message, then
                // the error result goes out.
                landingInterface.getUserMetaCallback(RESPONSE_ERROR);
            }
        });
    }

    @Override
    public void pusherReplaceChannelsCallback(int result, String message) {
        // Any result other than RESPONSE_SUCCESS, unknown codes included, is reported as
        // RESPONSE_ERROR; the message is not passed on.
        if (result == RESPONSE_SUCCESS) {
            landingInterface.getUserMetaCallback(RESPONSE_SUCCESS);
        } else {
            landingInterface.getUserMetaCallback(RESPONSE_ERROR);
        }
    }

    /**
     * Runs on a new thread, so the database lookups and file deletions stay off the caller's
     * thread; the caller doesn't wait and gets no completion signal.
     */
    private void deleteOfflineDownloadBatchWise(ArrayList<Integer> delete_class_ids) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each Integer is unboxed to int, so a null element would throw a
                // NullPointerException and end the thread.
                for(int classIdsToDelete: delete_class_ids) {
                    OfflineFiles offlineFiles = new OfflineFiles(FacebookSdk.getApplicationContext());
                    ArrayList<OfflineVideoItem> videoArray = offlineFiles.getVideoItemBatchWise(classIdsToDelete);

                    for (OfflineVideoItem offline : videoArray) {
                        // Null items are skipped. For the others, the database row is removed by
                        // id, then the download by downloadId, with the flag set to true.
                        if (offline != null) {
                            offlineFiles.deleteVideo(offline.id);
                            offlineFiles.deleteDownload(offline.downloadId, true);
                        }
                    }
                }
            }
        }).start();
    }

}
