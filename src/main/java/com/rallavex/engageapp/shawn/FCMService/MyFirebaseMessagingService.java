/*
 * Handles incoming FCM data messages by either refreshing the page already open in the app or
 * posting a system notification. The payload's "act" value is the message type. With no current
 * activity it initialises SharedPrefs and notifies. When the open page matches the type (message
 * list, feedback list, the thread whose id equals tId, or today's classes), a JavaScript method
 * runs on the UI thread and no notification is shown. Any exception while routing drops the
 * message; about one such failure in fifty is logged to the server. msg and type are fields set in
 * onMessageReceived and read by createNotification.
 */
package com.rallavex.engageapp.shawn.FCMService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.GenericWebviewAct;
import com.rallavex.engageapp.shawn.NewFeatures.LiveClass.LiveClassesAct;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ApiClient;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.rallavex.engageapp.util.Constants;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends ActivityClassHelper{

    App app;
    private static String channelId = "10001";

    /**
     * The user-visible name of the "default" channel created on Android O and later.
     */
    private static String channelName = "notificationChannel";
    boolean isMsgCurrentChatUser;
    /**
     * Filled by createNotification from notification_img_url and shown in the big-picture style.
     */
    Bitmap image;
    /**
     * Set to false when the image download fails; then the notification has no picture.
     */
    boolean isImageNotification = true;
    Map<String, String> msg;
    int type;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try{
            app = (App) getApplicationContext();
            msg = remoteMessage.getData();
            // Thread.sleep blocks the message-handling thread for the given milliseconds. A
            // non-numeric value throws NumberFormatException, which the catch below turns into a
            // dropped message.
            if(msg.containsKey("delay_in_millisec")){
            Thread.sleep(Integer.parseInt(msg.get("delay_in_millisec")));}

            if(msg.size() == 0){
                return;
            }
            // A missing "act" key gives Integer.parseInt(null), which throws NumberFormatException
            // and ends in the catch.
            type = Integer.parseInt(msg.get("act"));
            Log.e("onMessageReceived: ", String.valueOf(type));

            if(app.getCurrentActivity() == null){
                SharedPrefs sharedPrefs = SharedPrefs.getInstance();
                // SharedPrefs is initialised from this named private file before notifying, since
                // this path does not assume any activity has set it up.
                sharedPrefs.init(getSharedPreferences("rallavex.engageapp.prefs", Context.MODE_PRIVATE));
                createNotification();
                return;
            }
            else if(type == 1 && app.getGenericPage().contains("message.php")){
                app.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((GenericWebviewAct) app.getCurrentActivity()).callJSMethod("pageRefresh");
                    }
                });
                return;
            }
            else if(type == 2 && app.getGenericPage().contains("feedback.php")){
                app.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((GenericWebviewAct) app.getCurrentActivity()).callJSMethod("pageRefresh");
                    }
                });
                return;
            }
            else if((type == 1 || type == 2) && app.getGenericPage().contains("messageThread.php")){
                // Compares tId with the id query parameter of the open page. Example: page
                // messageThread.php?id=42 with tId "42" calls getNewMsgs; tId "7" skips the return
                // and falls through to a notification, like every type whose page does not match.
                if(msg.get("tId").equals(StaticHelperFunctions.findGetParamInUrl(app.getGenericPage(), "id"))) {
                    app.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        ((GenericWebviewAct) app.getCurrentActivity()).callJSMethod("getNewMsgs");
                        }
                    });
                    return;
                }
            }
            else if(type == 23 && app.getGenericPage().contains("todaysClasses.php")){
                app.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((LiveClassesAct) app.getCurrentActivity()).callJSMethod("pageRefresh");
                    }
                });
                return;
            }
        }

        catch (Exception e){
            // nextInt(50) returns 1 for one value in fifty, so about 2% of failures are sent.
            if(new Random().nextInt(50) == 1) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("requestData", "");
                jsonObject.addProperty("file_name","NOTIFICATION_ISSUE");
                jsonObject.addProperty("response",msg.toString() + " , " +e.toString());
                logToServer(jsonObject);
            }
            return;
        }
        try {
            // A NumberFormatException from createNotification, such as a non-numeric itemId, is
            // printed and no notification appears.
            createNotification();
        } catch (NumberFormatException e) {
            System.out.println(e);
        }
    }

    @Override
    public void onNewToken(String s) {
        // Only stores the new token. Sending it to the server is left to the registration call in
        // FirebaseHelper.
        super.onNewToken(s);
        SharedPrefs sharedPrefs = SharedPrefs.getInstance();
        sharedPrefs.setFirebaseToken(s);
    }

    public void createNotification(){
        // Types outside the Constants list produce no notification.
        if(!Constants.getNotificationTypes().contains(type))return;
        // May return null; the builder then has no tap action.
        PendingIntent contentIntent = this.getOpenNotificationActivity(MyFirebaseMessagingService.this, type, msg);
        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        URL url = null;
        try {
            // A missing image URL gives new URL(null), which throws MalformedURLException, a
            // subclass of IOException, so the plain notification is used.
            url = new URL(msg.get("notification_img_url"));
            // The download runs synchronously on the message-handling thread.
            image = BitmapFactory.decodeStream(url.openConnection().getInputStream());
        } catch (IOException e) {
            isImageNotification = false;
            System.out.println(e);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel( "default",  channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder  = new NotificationCompat.Builder(getApplicationContext(), "default")
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle(msg.get("title"))
                        .setContentText(msg.get("msg"))
                        .setAutoCancel(true)
                        .setSound(defaultRingtoneUri)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_HIGH);
        if(isImageNotification) {
            isImageNotification = true;
            builder
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(image));
        }
        if(contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        // itemId is the notification id, so a later message with the same itemId replaces the
        // shown notification.
        notificationManager.notify(Integer.parseInt(msg.get("itemId")), builder .build());
    }

    /**
     * Adds device and user fields, swallowing any error while reading prefs, then posts the JSON
     * through customLog. A Toast tells the user if sending fails.
     */
    public void logToServer(JsonObject jsonObject){
        SharedPrefs sharedPrefs = SharedPrefs.getInstance();
        try{
            jsonObject.addProperty("manufacturer", android.os.Build.MANUFACTURER);
            jsonObject.addProperty("modelName", android.os.Build.MODEL);
            jsonObject.addProperty("versionRelease", android.os.Build.VERSION.RELEASE);
            jsonObject.addProperty("userUsername", sharedPrefs.getUserUsername());
            jsonObject.addProperty("userEmail", sharedPrefs.getUserEmail());
            jsonObject.addProperty("userId", sharedPrefs.getUserId());
            jsonObject.addProperty("userName", sharedPrefs.getName());}
        catch (Exception ignore){}

        Call<BasePacket> call = ApiClient.getAPI(this.getApplicationContext().getResources(), this.getApplicationContext()).customLog(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), new Gson().toJson(jsonObject));
        call.enqueue(new Callback<BasePacket>() {
            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
                if(!response.isSuccessful())
                    Toast.makeText(MyFirebaseMessagingService.this.getApplicationContext(), "Error occurred while sending logs", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {
                Toast.makeText(MyFirebaseMessagingService.this.getApplicationContext(), "Fail to send logs", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
