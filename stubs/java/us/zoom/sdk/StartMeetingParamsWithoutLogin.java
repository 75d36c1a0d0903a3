/*
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 */
package us.zoom.sdk;

/**
 * The meeting to start as its host, identified by the host's user id and access token.
 */
public class StartMeetingParamsWithoutLogin {
    public String userId;
    public int userType;
    public String displayName;
    public String zoomAccessToken;
    public String meetingNo;
}
