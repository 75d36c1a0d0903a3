/*
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 */
package us.zoom.sdk;

/**
 * The states a meeting goes through, as reported to MeetingServiceListeners.
 */
public enum MeetingStatus {
    /**
     * The SDK has many more states, such as being in a meeting.
     */
    MEETING_STATUS_IDLE,
    MEETING_STATUS_CONNECTING,
    MEETING_STATUS_FAILED
}
