/*
 * Keeps this device's Firebase Cloud Messaging topic subscriptions in step with a list of
 * channels, and sends the device's token to a backend. One instance is created when the class
 * loads; its constructor asks Firebase for the instance-ID token, stores it in SharedPrefs and
 * records whether that worked. Replacing channels first unsubscribes from the old topics, then
 * finishDeleteChannels saves and subscribes to the new ones, and finishSubscribeChannels reports
 * code 1 or code 2 with a message to the caller's callback. Logout goes through the same
 * unsubscribe step but, on success, deletes the instance ID and clears the stored channels.
 * call_type, the callback and the result counters are shared fields, so each operation expects the
 * previous one to have finished.
 */
package com.rallavex.engageapp.shawn.FCMService;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.rallavex.engageapp.shawn.NewFeatures.Base.PusherInterfaceCallback;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ApiClient;
import com.rallavex.engageapp.shawn.retrofit_interfaces.RallavexAPI;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseHelper {

    /**
     * Built in the constructor with a null first argument and the FacebookSdk application context;
     * only callFcmDetails uses it.
     */
    private RallavexAPI apiService;
    private SharedPrefs sharedPrefs;

    /**
     * Values for call_type. They choose what finishDeleteChannels does once every unsubscribe
     * result is in.
     */
    private final int REPLACE_CHANNEL = 0;
    private final int LOGOUT = 1;

    /**
     * Set before unsubscribing starts, because the unsubscribe path reads it when the last result
     * arrives, or at once for an empty list.
     */
    private int call_type;

    private ArrayList<String> old_channels;
    private ArrayList<String> new_channels;
    private ArrayList<String> add_channels;
    private ArrayList<String> delete_channels;

    /**
     * Assigned only in replaceChannels; finishSubscribeChannels calls it.
     */
    private PusherInterfaceCallback callback;
    private static FirebaseHelper firebaseHelper = new FirebaseHelper();
    /**
     * Reset by each unsubscribe call. The listener counts results until success plus failure
     * equals num_unsubscribe_channels, which marks the last result.
     */
    private int unsubscribe_success, unsubscribe_failure, num_unsubscribe_channels;
    private int num_subscribe_channels;
    private int subscribe_success, subscribe_failure;

    /**
     * Stays false until the token task succeeds, so checkChannels also refuses a replace while
     * that task is still pending.
     */
    private boolean isFirebaseInstantiated;

    private FirebaseHelper()
    {
        apiService = ApiClient.getAPI(null, FacebookSdk.getApplicationContext());
        // Asynchronous: the constructor returns before the token exists, and the listener fills in
        // the token and the flag later.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Toast.makeText(FacebookSdk.getApplicationContext(), "firebase: get instance id failed", Toast.LENGTH_SHORT).show();
                            isFirebaseInstantiated = false;
                            return;
                        }

                        // Get new Instance ID token, stored where callFcmRegistrationRallavexApi reads it
                        String token = task.getResult().getToken();
                        SharedPrefs.getInstance().setFirebaseToken(token);
                        isFirebaseInstantiated = true;

                    }
                });
    }

    public static FirebaseHelper getInstance()
    {
        return firebaseHelper;
    }

    /**
     * Nothing happens when SharedPrefs holds no channel list (null): no unsubscribe and no logout
     * cleanup. The sharedPrefs field is assigned here before use.
     */
    public void unsubscribeChannelsLogout( Context context )
    {
        sharedPrefs = SharedPrefs.getInstance();
        // set before unsubscribing, an empty list finishes synchronously
        call_type = LOGOUT;
        if( sharedPrefs.getChannels() != null )
            unsubscribe(sharedPrefs.getChannels());
    }

    /**
     * The callback receives 1 with an empty message when the channels are in place, or 2 with a
     * reason. The lists are kept by reference in fields until the steps that read them have run.
     */
    public void replaceChannels(PusherInterfaceCallback callback, Context context, ArrayList<String> old_channels,
                                ArrayList<String> new_channels )
    {
        sharedPrefs = SharedPrefs.getInstance();
        this.callback = callback;
        this.old_channels = old_channels;
        this.new_channels = new_channels;

        // Returns early only when both lists hold the same channels.
        if( areChannelsSame() )
        {
            // Same set of channels: success is reported without touching Firebase or the stored
            // prefs.
            callback.pusherReplaceChannelsCallback(1,"" );
            return;
        }

        call_type = REPLACE_CHANNEL;

        checkChannels( context );
    }

    /**
     * The context must be an Activity; any other Context makes the cast throw ClassCastException.
     * The unsubscribe work is posted to that activity's UI thread.
     */
    private void checkChannels( Context context )
    {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if( call_type ==  REPLACE_CHANNEL )
                {
                    // Without a token from the constructor's task, the replace stops here with
                    // code 2 and the old subscriptions stay as they are.
                    if( FirebaseHelper.this.isFirebaseInstantiated )
                        FirebaseHelper.this.unsubscribe(old_channels);
                    else
                        callback.pusherReplaceChannelsCallback(2,"Could not register to server" );
                }
            }
        });
    }

    /**
     * Runs once per unsubscribe batch, with success true only if every topic was removed.
     */
    private void finishDeleteChannels( boolean success )
    {
        if( call_type ==  REPLACE_CHANNEL )
        {
            if( success )
            {
                // The new list is saved and marked as not yet subscribed before subscribing
                // starts. finishSubscribeChannels sets the flag to true only when every
                // subscription succeeds, so a failure leaves it false.
                sharedPrefs.setChannels( new_channels );
                sharedPrefs.setChannelsSuccess(false);
                subscribe( new_channels );
            }
            else
            {
                callback.pusherReplaceChannelsCallback(2,"Could not remove existing channels" );
            }
        }
        else if( call_type == LOGOUT )
        {
            if( success )
            {
                try {
                    // A blocking call that can throw IOException; the exception is printed and the
                    // channel list is still cleared.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                sharedPrefs.setChannels( new ArrayList<>() );
            }
        }
    }

    /**
     * Sends only when the stored FCM status is 0 and the user is logged in. The status becomes 1
     * before sending, so later calls skip even though the request's result is ignored. Reads the
     * sharedPrefs field, which is assigned only in replaceChannels or unsubscribeChannelsLogout.
     */
    public void callFcmRegistrationRallavexApi()
    {
        if( sharedPrefs.getFcmStatus() == 0 && sharedPrefs.isLoggedIn() ){
            sharedPrefs.setFcmStatus(1);
            JSONObject jsonObject = new JSONObject();
            String uniqueID = getDeviceId();
            try {
                jsonObject.put("user_id", sharedPrefs.getUserId());
                // The token stored by the constructor's listener or by the messaging service's
                // onNewToken.
                jsonObject.put("fcm_id", sharedPrefs.getFirebaseToken());
                jsonObject.put("unique_id", uniqueID);

                callFcmDetails( jsonObject.toString() );

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts jsonString with the stored API key and org id. Both the response and the failure
     * callbacks are empty.
     */
    public void callFcmDetails( String jsonString )
    {
        Call<BasePacket> call = apiService.postFcmDetails(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), jsonString);
        call.enqueue(new Callback<BasePacket>() {
            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {
            }
        });
    }

    public String getDeviceId()
    {
        // Settings.Secure.ANDROID_ID for this device, sent as unique_id.
        return Settings.Secure.getString(FacebookSdk.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Counts results per topic, and the callback runs once, when the last result arrives.
     */
    public void subscribe( ArrayList<String> channels )
    {
        subscribe_failure = 0;
        subscribe_success = 0;
        // Counters are reset per call, so a second subscribe started before the first completes
        // restarts the count.
        num_subscribe_channels = channels.size();
        // An empty list succeeds straight away.
        if( num_subscribe_channels == 0 )
        {
            finishSubscribeChannels( true );
        }
        else
        {
            for( int i = 0; i < channels.size(); i++ )
            {
                // Listeners added without an executor run on the main thread, so the counters
                // change one result at a time.
                FirebaseMessaging.getInstance().subscribeToTopic(channels.get(i))
                        .addOnCompleteListener(new OnCompleteListener<Void>() {

                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if( task.isSuccessful() )
                                {
                                    subscribe_success++;
                                }
                                else
                                {
                                    subscribe_failure++;
                                }
                                // Example with 3 channels and results success, failure, success:
                                // the third result sees 3 == 2 + 1 and calls
                                // finishSubscribeChannels(false), because 3 != 2.
                                if( num_subscribe_channels == ( subscribe_success + subscribe_failure ) )
                                {
                                    finishSubscribeChannels( num_subscribe_channels == subscribe_success );
                                }
                            }
                        });
            }
        }
    }

    private void finishSubscribeChannels( boolean success )
    {
        // Any exception from the callback or prefs is swallowed, including a null callback when
        // subscribe runs before replaceChannels ever set one.
        try {
            if( success )
            {
                callback.pusherReplaceChannelsCallback(1,"" );
                sharedPrefs.setChannelsSuccess(true);
            }
            else
            {
                callback.pusherReplaceChannelsCallback(2,"Could not add new channels" );
            }
        }
        catch (Exception e){}
    }

    private void unsubscribe( ArrayList<String> old_channels )
    {
        unsubscribe_failure = 0;
        unsubscribe_success = 0;

        // The parameter shadows the old_channels field; logout passes the stored list here, while
        // a replace passes the field.
        num_unsubscribe_channels = old_channels.size();

        if( num_unsubscribe_channels == 0 )
        {
            // An empty list finishes synchronously, before this method returns.
            finishDeleteChannels( true );
        }
        else
        {
            for( int i = 0; i < old_channels.size(); i++ )
            {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(old_channels.get(i))
                        .addOnCompleteListener(new OnCompleteListener<Void>() {

                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if( task.isSuccessful() )
                                {
                                    unsubscribe_success++;
                                    // Example with 2 topics: a success then a failure. The second
                                    // result takes the failure branch, sees 2 == 1 + 1 and reports
                                    // false.
                                    if( num_unsubscribe_channels ==  ( unsubscribe_success + unsubscribe_failure ) )
                                    {
                                        finishDeleteChannels(num_unsubscribe_channels == unsubscribe_success );
                                    }
                                }
                                else
                                {
                                    unsubscribe_failure++;
                                    if( num_unsubscribe_channels ==  ( unsubscribe_success+ unsubscribe_failure ) )
                                    {
                                        finishDeleteChannels(false);
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * A two-way subset test: neither old [a,b] with new [a] nor old [a] with new [a,b] counts as
     * the same.
     */
    private boolean areChannelsSame()
    {
        // containsAll ignores count and order, so [a, a, b] and [b, a] also count as the same.
        ArrayList<String> copy = new ArrayList<>( old_channels );
        return copy.containsAll(new_channels) && new_channels.containsAll(copy) ;
    }
}
