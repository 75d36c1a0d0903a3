/*
 * Builds Zoom meeting option objects from one static set of defaults and uses them to join or
 * start meetings. fillMeetingOption copies most flags from the defaults onto any MeetingOptions
 * subtype, always setting no_invite and a views value of 32. Join options then also copy no_audio
 * and replace the views value with 40. Both meeting methods return -1 when the SDK has no meeting
 * service; otherwise they return the SDK's own result code.
 */
package com.rallavex.engageapp.shawn.NewFeatures.LiveClass;

import android.content.Context;

import us.zoom.sdk.InstantMeetingOptions;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingOptions;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.StartMeetingParamsWithoutLogin;
import us.zoom.sdk.ZoomSDK;

public class ZoomMeetingUISettingHelper {

    /**
     * A template of default flag values that the shown code never changes; each getter builds a
     * fresh options object, so callers never share or change this one.
     */
    private static StartMeetingOptions meetingOptions = new StartMeetingOptions();

    public static StartMeetingOptions getStartMeetingOptions() {
        StartMeetingOptions startMeetingOptions = new StartMeetingOptions();
        fillMeetingOption(startMeetingOptions);
        return startMeetingOptions;
    }

    public static JoinMeetingOptions getJoinMeetingOptions() {
        JoinMeetingOptions joinMeetingOptions = new JoinMeetingOptions();
        fillMeetingOption(joinMeetingOptions);
        // no_audio is copied only for join options, because fillMeetingOption does not copy it.
        joinMeetingOptions.no_audio = meetingOptions.no_audio;
        // bit flags for the meeting view buttons to hide
        joinMeetingOptions.meeting_views_options = 40;
        return joinMeetingOptions;
    }

    /**
     * Overwrites the fields of the object passed in and returns that same object, so one routine
     * serves start, join and instant options alike.
     */
    private static MeetingOptions fillMeetingOption(MeetingOptions options) {
        options.no_driving_mode = meetingOptions.no_driving_mode;
        options.no_invite = true;
        options.no_meeting_end_message = meetingOptions.no_meeting_end_message;
        options.no_titlebar = meetingOptions.no_titlebar;
        options.no_bottom_toolbar = meetingOptions.no_bottom_toolbar;
        options.no_dial_in_via_phone = meetingOptions.no_dial_in_via_phone;
        options.no_dial_out_to_phone = meetingOptions.no_dial_out_to_phone;
        options.no_disconnect_audio = meetingOptions.no_disconnect_audio;
        options.no_share = meetingOptions.no_share;
        options.invite_options = meetingOptions.invite_options;
        options.no_video = meetingOptions.no_video;
        // Start and instant options keep 32; getJoinMeetingOptions overwrites it with 40 after
        // this runs.
        options.meeting_views_options = 32;
        options.no_meeting_error_message = meetingOptions.no_meeting_error_message;
        options.participant_id = meetingOptions.participant_id;
        return options;
    }

    public static InstantMeetingOptions getInstantMeetingOptions() {
        InstantMeetingOptions instantMeetingOptions = new InstantMeetingOptions();
        fillMeetingOption(instantMeetingOptions);
        return instantMeetingOptions;
    }

    /**
     * Returns -1 before building anything when there is no meeting service. LiveClassesAct treats
     * -1 and 99 as join failures.
     */
    public static int joinMeetingWithNumber(ZoomSDK zoomSDK, String displayName, String meetingNumber, String password, Context context) {
        MeetingService meetingService = zoomSDK.getMeetingService();
        if (meetingService == null) {
            return -1;
        }
        JoinMeetingOptions options = getJoinMeetingOptions();
        JoinMeetingParams params = new JoinMeetingParams();
        params.displayName = displayName;
        params.meetingNo = meetingNumber;
        params.password = password;
        return meetingService.joinMeetingWithParams(context, params, options);
    }

    /**
     * Starts a meeting with a user id and access token rather than a logged-in SDK session, using
     * the shared start options.
     */
    public static int startMeetingWithoutLogin(ZoomSDK zoomSDK, String displayName, String meetingNumber, Context context, String userId, String zoomAccessToken) {
        MeetingService meetingService = zoomSDK.getMeetingService();
        if (meetingService == null) {
            return -1;
        }
        StartMeetingOptions options = getStartMeetingOptions();

        StartMeetingParamsWithoutLogin params = new StartMeetingParamsWithoutLogin();
        params.userId = userId;
        params.userType = 0;
        params.displayName = displayName;
        params.zoomAccessToken = zoomAccessToken;
        params.meetingNo = meetingNumber;
        return meetingService.startMeetingWithParams(context, params, options);
    }

}
