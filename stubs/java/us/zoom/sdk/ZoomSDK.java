/*
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 */
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK entry point: it is initialised with the keys given (an empty app key or secret is
 * refused) and reports the result to the ZoomSDKInitializeListener on the main thread. The meeting
 * service exists only once the SDK is initialised.
 */
public class ZoomSDK {

    private static ZoomSDK instance;

    private boolean initialized;
    private boolean loggedIn;
    private ZoomSDKInitParams initParams;
    private MeetingService meetingService;
    private final MeetingSettingsHelper meetingSettingsHelper = new MeetingSettingsHelper();

    private ZoomSDK() {
    }

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(Context context, final ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        final int result;
        // Only empty keys are refused here; the SDK also checks them with Zoom's servers before
        // reporting success.
        if (params == null || isEmpty(params.appKey) || isEmpty(params.appSecret)) {
            result = ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS;
        } else {
            initParams = params;
            meetingService = new MeetingService();
            initialized = true;
            result = ZoomError.ZOOM_ERROR_SUCCESS;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The internal error code is always 0 here.
                listener.onZoomSDKInitializeResult(result, 0);
            }
        });
    }

    /**
     * Null until the SDK is initialised.
     */
    public MeetingService getMeetingService() {
        return initialized ? meetingService : null;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return meetingSettingsHelper;
    }

    /**
     * No login is ever made through this stand-in.
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean logoutZoom() {
        boolean wasLoggedIn = loggedIn;
        loggedIn = false;
        return wasLoggedIn;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
