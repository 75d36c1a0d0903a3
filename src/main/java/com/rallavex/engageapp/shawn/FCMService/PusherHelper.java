/*
 * Subscribes this device to the single Firebase Cloud Messaging topic "test_topic" and reports the
 * result through a PusherInterfaceCallback. One instance is created when the class loads, and its
 * constructor requests the instance-ID token, only showing a Toast with the outcome. subscribe
 * stores the callback and prefs, and the task listener hands the result to
 * finishSubscribeChannels, which sends code 1 and marks channels as subscribed, or code 2 with a
 * message.
 */
package com.rallavex.engageapp.shawn.FCMService;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.rallavex.engageapp.shawn.NewFeatures.Base.PusherInterfaceCallback;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class PusherHelper{
    private SharedPrefs sharedPrefs;

    private final int REPLACE_CHANNEL = 0;
    private final int LOGOUT = 1;

    private int call_type;

    private ArrayList<String> old_channels;
    private ArrayList<String> new_channels;
    private ArrayList<String> add_channels;
    private ArrayList<String> delete_channels;

    private PusherInterfaceCallback callback;
    private static PusherHelper pusherHelper = new PusherHelper();
    private int unsubscribe_success, unsubscribe_failure, num_unsubscribe_channels;
    private int num_subscribe_channels;
    private int subscribe_success, subscribe_failure;

    private PusherHelper()
    {
        // Asynchronous; the token is fetched but neither stored nor returned.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Toast.makeText(FacebookSdk.getApplicationContext(), "firebase: get instance id failed", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        Toast.makeText(FacebookSdk.getApplicationContext(), "message", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    public static PusherHelper getInstance()
    {
        return pusherHelper;
    }

    public void unsubscribeChannelsLogout( Context context )
    {
        // Only records the call type; this class sends no unsubscribe request.
        call_type = LOGOUT;
    }

    public void subscribe(PusherInterfaceCallback callback, Context context, ArrayList<String> channel)
    {
        sharedPrefs = SharedPrefs.getInstance();
        this.callback = callback;
        // The listener runs on the main thread once Firebase finishes, after subscribe has
        // returned.
        FirebaseMessaging.getInstance().subscribeToTopic("test_topic")
                .addOnCompleteListener(new OnCompleteListener<Void>() {

                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if( task.isSuccessful() )
                        {
                            finishSubscribeChannels( true );
                        }
                        else
                        {
                            finishSubscribeChannels( false );
                        }
                    }
                });
    }

    private void finishSubscribeChannels( boolean success )
    {
        // Exceptions from the callback or prefs are swallowed, so a failure there leaves the
        // channels flag unchanged.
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
}
