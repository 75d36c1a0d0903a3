/*
 * Only holds the listener interface: two callbacks with the SDK's long result codes for login and
 * logout, and two for the expiry of the user's identity and the auth identity.
 */
package com.rallavex.engageapp.shawn.NewFeatures.LiveClass;

/**
 * Login events of the meeting SDK, relayed to the screens that join or start meetings
 * (AndroidConnAct, LiveClassesAct) through ZoomDemoAuthenticationListener.
 */
public class UserLoginCallback {

    public interface ZoomDemoAuthenticationListener {
        void onZoomSDKLoginResult(long result);

        void onZoomSDKLogoutResult(long result);

        void onZoomIdentityExpired();

        void onZoomAuthIdentityExpired();
    }
}
