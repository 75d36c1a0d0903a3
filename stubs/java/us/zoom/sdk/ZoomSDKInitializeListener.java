/*
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 */
package us.zoom.sdk;

/**
 * Told of the result of ZoomSDK.initialize (errorCode is a ZoomError value).
 */
public interface ZoomSDKInitializeListener {
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    /**
     * Never called by this stub; the SDK calls it when its auth identity expires.
     */
    default void onZoomAuthIdentityExpired() {
    }
}
