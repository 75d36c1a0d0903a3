/*
 * Stand-in for the Zoom meeting SDK, which is not served here: no meeting server is behind it.
 */
package us.zoom.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * The meeting screen: it shows the layout subclasses give through getLayout() (0: none).
 */
public class MeetingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayout();
        if (layout != 0) {
            setContentView(layout);
        }
    }

    protected int getLayout() {
        return 0;
    }
}
