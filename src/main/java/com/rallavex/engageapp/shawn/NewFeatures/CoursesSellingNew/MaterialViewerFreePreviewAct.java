/*
 * Plays a video in a WebView from a URL built out of the intent extras. The WebView is paused in
 * onPause and resumed in populatePage. onResume always supplies the data flag, so playback
 * restarts only once the entry animation has also reported finished.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Anim.MaterialViewerFreePreviewAnim;

/**
 * Plays a free-preview video (or a class recording) without enrolment: the material's external
 * player when it is set to play externally, otherwise the Vimeo player of its video id. currPage
 * goes back to the caller, so the details screen reopens on the page it was on.
 */
public class MaterialViewerFreePreviewAct extends MaterialViewerFreePreviewAnim {

    public RelativeLayout rlData;
    public int currPage;
    WebView wvMaterial;
    /**
     * A numeric id read as a long extra and appended to the player URL; it is 0 when the extra is
     * absent.
     */
    long vimeoUrl;
    String externalUrl;
    /**
     * The value 1 selects externalUrl when that is non-empty; any other value uses the id-based
     * URL.
     */
    int external_video_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_viewer_free_preview);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        wvMaterial = (WebView) findViewById(R.id.wvMaterial);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            vimeoUrl = extras.getLong("vimeoUrl", 0);
            externalUrl = extras.getString("externalUrl", "");
            external_video_play = extras.getInt("external_video_play", 0);
            currPage = extras.getInt("currPage", 0);
        } else {
            // Returns straight after bundleError, so the toolbar and WebView are never set up
            // without extras.
            bundleError();
            return;
        }

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Free Preview", Toolbars.BTM_NONE, R.array.mainNavBar);
        initWebView(wvMaterial, app.enableCache, true);
        // Lets the page start media without a tap from the user.
        wvMaterial.getSettings().setMediaPlaybackRequiresUserGesture(false);
        wvMaterial.loadUrl(getVideoUrl());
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
        wvMaterial.onPause();
    }

    private String getVideoUrl() {
        // Example: external_video_play 1 with an empty externalUrl falls through to the player
        // URL; with external_video_play 0, externalUrl is ignored.
        if (external_video_play == 1 && externalUrl != null && !externalUrl.equals("")) {
            return externalUrl;
        }
        return "https://player.vimeo.com/video/" + vimeoUrl;
    }

    /**
     * Either flag can arrive first, and animateDataIn runs only once both are set.
     */
    public void populatePage(boolean isFromDataCallback, boolean isFromAnimCallback) {
        if (isFromDataCallback) isDataRecv = true;
        if (isFromAnimCallback) isAnimFinished = true;
        if (isDataRecv && isAnimFinished) {
            // Undoes the onPause from the last time the screen left, so a returning user hears the
            // video again only when the page is revealed.
            wvMaterial.onResume();
            animateDataIn();
        }
    }
}
