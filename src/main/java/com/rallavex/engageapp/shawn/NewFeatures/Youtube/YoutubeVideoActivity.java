/*
 * Plays one YouTube video: onCreate reads the video_url extra, reduces it to an id with getVideoId
 * and loads the embed URL with autoplay into a WebView set up for it. The screen stays awake while
 * this activity is shown, back always finishes with RESULT_OK, and onDestroy tears the WebView
 * down.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Youtube;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.rallavex.engageapp.R;

/**
 * Plays a YouTube material in a web view through YouTube's embed page. The "video_url" extra may
 * be a watch, short or embed link, or the video id alone. Back returns RESULT_OK so the lesson
 * plan slides back in.
 */
public class YoutubeVideoActivity extends AppCompatActivity {

    WebView wvYoutube;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        wvYoutube = findViewById(R.id.wvYoutube);
        WebSettings settings = wvYoutube.getSettings();
        // The embed page runs its player in JavaScript, and lifting the user-gesture rule lets
        // autoplay=1 start without a tap.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps links and redirects inside this WebView instead of handing
        // them to a browser app.
        wvYoutube.setWebViewClient(new WebViewClient());
        wvYoutube.setWebChromeClient(new WebChromeClient());

        String videoUrl = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoUrl = extras.getString("video_url", "");
        }
        wvYoutube.loadUrl("https://www.youtube.com/embed/" + getVideoId(videoUrl) + "?autoplay=1&rel=0");
    }

    /**
     * youtu.be/ID, youtube.com/watch?v=ID and youtube.com/embed/ID give ID; a value with no scheme
     * is taken as the id itself.
     */
    static String getVideoId(String videoUrl) {
        if (videoUrl == null)
            return "";
        Uri uri = Uri.parse(videoUrl.trim());
        if (uri.getScheme() == null)
            return videoUrl.trim();
        // Example: a watch link with v=abc&t=5 gives abc; a short link ending in /abc has no v and
        // gives abc from its last path segment.
        String v = uri.getQueryParameter("v");
        if (v != null && !v.equals(""))
            return v;
        String last = uri.getLastPathSegment();
        return last == null ? "" : last;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the player along with the screen.
        wvYoutube.destroy();
        super.onDestroy();
    }
}
