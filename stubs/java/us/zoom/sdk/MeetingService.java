/*
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 */
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins or starts a meeting with the params given: a request without a meeting number is refused
 * at once; an accepted one returns MEETING_ERROR_SUCCESS and is reported to the registered
 * listeners, on the main thread, as connecting and then failed, because no meeting server can be
 * reached from here.
 */
public class MeetingService {

    private final List<MeetingServiceListener> listeners = new ArrayList<>();

    MeetingService() {
    }

    public void addListener(MeetingServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Context, display name and options are ignored here, while the SDK uses them to open and set
     * up its meeting screen.
     */
    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (params == null || ZoomSDK.isEmpty(params.meetingNo)) {
            return MeetingError.MEETING_ERROR_INCORRECT_MEETING_NUMBER;
        }
        connect();
        return MeetingError.MEETING_ERROR_SUCCESS;
    }

    public int startMeetingWithParams(Context context, StartMeetingParamsWithoutLogin params, StartMeetingOptions options) {
        if (params == null || ZoomSDK.isEmpty(params.meetingNo)) {
            return MeetingError.MEETING_ERROR_INCORRECT_MEETING_NUMBER;
        }
        connect();
        return MeetingError.MEETING_ERROR_SUCCESS;
    }

    private void connect() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                setStatus(MeetingStatus.MEETING_STATUS_CONNECTING, MeetingError.MEETING_ERROR_SUCCESS);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_NETWORK_UNAVAILABLE);
                        setStatus(MeetingStatus.MEETING_STATUS_IDLE, MeetingError.MEETING_ERROR_SUCCESS);
                    }
                });
            }
        });
    }

    private void setStatus(MeetingStatus status, int errorCode) {
        for (MeetingServiceListener listener : new ArrayList<>(listeners)) {
            // The internal error code is always 0 here, unlike in the SDK.
            listener.onMeetingStatusChanged(status, errorCode, 0);
        }
    }
}
