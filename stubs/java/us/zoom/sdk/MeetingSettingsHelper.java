/*
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 */
package us.zoom.sdk;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the in-meeting notification and the handle that takes the user back to the meeting.
 */
public class MeetingSettingsHelper {

    private Notification notification;
    private InMeetingNotificationHandle notificationHandle;

    MeetingSettingsHelper() {
    }

    /**
     * notification is the one shown while in a meeting (null: the default one).
     */
    public void setCustomizedNotificationData(Notification notification, InMeetingNotificationHandle handle) {
        // Only stored here and never posted, while the SDK shows this notification during a
        // meeting.
        this.notification = notification;
        this.notificationHandle = handle;
    }

    /**
     * What the SDK does when the user taps its in-meeting notification: it hands the tap to the
     * handle set (played by a test, as no meeting runs here). False when no handle is set.
     */
    public boolean tapReturnToMeetingNotification(Context context) {
        return notificationHandle != null && notificationHandle.handleReturnToConfNotify(context, new Intent());
    }
}
