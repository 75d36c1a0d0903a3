/*
 * Reads the link from the intent, sets up the toolbar and a web view that may play media without a
 * tap, and loads the link. onResume gives the data flag at once, since no server data is awaited,
 * so animateDataIn waits only on the entry animation. The web view is paused in onPause and
 * resumed when both flags are set.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim.SliderVideoAnim;

/**
 * Plays one video of the store home's top slider; its link ("video_url") is loaded as it is.
 */
public class SliderVideoAct extends SliderVideoAnim {

    public RelativeLayout rlData;
    WebView wvVideo;
    String video_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_video);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvVideo = (WebView) findViewById(R.id.wvVideo);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing link becomes an empty string, and that is what gets loaded.
            video_url = extras.getString("video_url", "");
        } else {
            // With no extras, onCreate returns before the web view is set up or loaded.
            bundleError();
            return;
        }

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "", Toolbars.BTM_NONE, R.array.mainNavBar);
        initWebView(wvVideo, app.enableCache, true);
        // Lets the slider video start without a tap on the page.
        wvVideo.getSettings().setMediaPlaybackRequiresUserGesture(false);
        wvVideo.loadUrl(video_url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        populatePage(true, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the player when the screen leaves.
        wvVideo.onPause();
    }

    /**
     * Either flag can arrive first, and animateDataIn runs only once both are set.
     */
    public void populatePage(boolean isFromDataCallback, boolean isFromAnimCallback) {
        if (isFromDataCallback) isDataRecv = true;
        if (isFromAnimCallback) isAnimFinished = true;
        if (isDataRecv && isAnimFinished) {
            // Paired with onPause: each return to the screen resumes playback before the content
            // animates in.
            wvVideo.onResume();
            animateDataIn();
        }
    }
}
