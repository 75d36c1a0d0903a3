/*
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 */
package us.zoom.sdk;

/**
 * Options for an instant meeting.
 */
public class InstantMeetingOptions extends MeetingOptions {
}
