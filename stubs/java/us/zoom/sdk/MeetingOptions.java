/*
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 */
package us.zoom.sdk;

/**
 * Meeting screen options shared by joining, starting and instant meetings.
 */
public class MeetingOptions {
    /**
     * Nothing here reads these flags; the SDK hides the matching meeting-screen parts.
     */
    public boolean no_driving_mode;
    public boolean no_invite;
    public boolean no_meeting_end_message;
    public boolean no_titlebar;
    public boolean no_bottom_toolbar;
    public boolean no_dial_in_via_phone;
    public boolean no_dial_out_to_phone;
    public boolean no_disconnect_audio;
    public boolean no_share;
    public boolean no_video;
    public boolean no_audio;
    public boolean no_meeting_error_message;
    public int invite_options;
    public int meeting_views_options;
    public String participant_id;
}
