/*
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 */
package us.zoom.sdk;

/**
 * Results of joining or starting a meeting, also passed with MeetingStatus changes.
 */
public class MeetingError {
    /**
     * Only these four codes exist here; the SDK defines many more.
     */
    public static final int MEETING_ERROR_SUCCESS = 0;
    public static final int MEETING_ERROR_INCORRECT_MEETING_NUMBER = 1;
    public static final int MEETING_ERROR_NETWORK_UNAVAILABLE = 3;
    public static final int MEETING_ERROR_CLIENT_INCOMPATIBLE = 4;
}
