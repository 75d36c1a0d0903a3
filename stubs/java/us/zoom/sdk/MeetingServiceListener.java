package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 * Receives the status changes of the meeting joined or started through MeetingService.
 */
public interface MeetingServiceListener {
    void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
