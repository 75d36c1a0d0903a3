/*
 * A single callback for push-channel replacement, carrying an outcome code and a message string.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base;

/**
 * Told when FirebaseHelper or PusherHelper has replaced the push channels: result 1 when done or
 * nothing had to change, 2 on failure.
 */
public interface PusherInterfaceCallback {
    void pusherReplaceChannelsCallback(int result, String message);
}
