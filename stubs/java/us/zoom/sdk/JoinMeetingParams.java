/*
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 */
package us.zoom.sdk;

/**
 * The meeting to join and the name shown in it.
 */
public class JoinMeetingParams {
    public String displayName;
    public String meetingNo;
    public String password;
}
