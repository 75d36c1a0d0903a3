package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 * Options for starting a meeting.
 */
public class StartMeetingOptions extends MeetingOptions {
}
