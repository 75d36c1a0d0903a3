/*
 * Zoom SDK meeting screen that uses its own layout and marks its window as secure against screen
 * capture.
 */
package com.rallavex.engageapp;

import android.os.Bundle;
import android.view.WindowManager;

import us.zoom.sdk.MeetingActivity;

public class CustomMeetingActivity extends MeetingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ----------------------------------------------------------------
        // Block screen recording by adding the SECURE flag to the window
        // ----------------------------------------------------------------
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Overrides the SDK's layout hook to supply custom_meeting_layout.
     */
    @Override
    protected int getLayout() {
        return R.layout.custom_meeting_layout;
    }
}
