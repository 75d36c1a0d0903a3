/*
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 */
package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Called when the user taps the "return to meeting" notification; returns true when it has opened
 * the meeting screen itself.
 */
public interface InMeetingNotificationHandle {
    boolean handleReturnToConfNotify(Context context, Intent intent);
}
