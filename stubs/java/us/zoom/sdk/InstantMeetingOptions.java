package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 * Options for an instant meeting.
 */
public class InstantMeetingOptions extends MeetingOptions {
}
