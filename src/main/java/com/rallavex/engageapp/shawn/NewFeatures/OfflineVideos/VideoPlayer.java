/*
 * Activity that plays a locally stored video, named by the file_name extra, in a VideoView with a
 * MediaController. The user can pinch-zoom it between 1x and 2x and drag the zoomed view. onCreate
 * reads the extras, attaches the controller and a ScaleGestureDetector, then resolves the file
 * through FileHandler and a FileProvider content URI and starts playback. Each touch goes to the
 * detector first. Its ScaleListener updates scale and the extra zoomed size, scaledWidth and
 * scaledHeight, which onTouchEvent then uses to clamp dragging. finish always restores portrait
 * orientation and returns RESULT_OK.
 */
package com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;
import android.widget.MediaController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.Utils.FileHandler;

import java.io.File;

public class VideoPlayer extends AppCompatActivity {

    String offline_video;
    String file_name;
    int materialId;
    int classId;
    private ScaleGestureDetector detector;
    private float scale = 1f;

    VideoView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_video_player);

            Bundle bundle = getIntent().getExtras();
            // When the bundle lacks a key, the ids default to -1 and the strings to empty text.
            if (bundle != null) {
                materialId=bundle.getInt("material_id",-1);
                classId=bundle.getInt("class_id",-1);
                offline_video=bundle.getString("offline_video","");
                file_name=bundle.getString("file_name","");
            }

        videoView =(VideoView)findViewById(R.id.videoView);
        MediaController mc = new MediaController(this);
        videoView.setMediaController(mc);

        // keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        detector = new ScaleGestureDetector(this, new ScaleListener());

        try {
            FileHandler fh = new FileHandler(this);
            File localFilePath = fh.getLocalFile(file_name);
            // getUriForFile throws IllegalArgumentException unless the authority matches a
            // provider declared in the manifest whose paths cover this file.
            Uri videoUri = FileProvider.getUriForFile(this, "com.klassroom.konnect", localFilePath);
            videoView.setVideoURI(videoUri);
            videoView.start();
        }
        catch (Exception ex){
        }
    }
    float dY;
    float moveY;
    float dX;
    float moveX;
    int X , Y ,videoViewWidth, videoViewHeight;
    float scaledWidth, scaledHeight;
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The detector sees the event first, so a pinch updates scale and the scaled sizes before
        // the same event is used for dragging.
        detector.onTouchEvent(event);
        int action = event.getAction();
        Y = (int) event.getRawY();
        X = (int) event.getRawX();


        // drag the zoomed video, clamped to the extra scaled size
        switch (action ) {
            case MotionEvent.ACTION_DOWN:
                // The offset between the view and the finger is kept, so the view moves with the
                // finger instead of jumping its corner under it.
                dX = videoView.getX() - event.getRawX();
                dY = videoView.getY() - event.getRawY();
                // getWidth and getHeight ignore scaleX and scaleY, so these are the unzoomed size
                // that onScale builds on.
                videoViewWidth = videoView.getWidth();
                videoViewHeight = videoView.getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = event.getRawY() + dY;
                moveX = event.getRawX() + dX;
                // With a 1000 px wide view at scale 1.5, scaledWidth is 500, so X is clamped to
                // [-250, 250]. At scale 1 both sizes are 0 and the view cannot move.
                videoView.setX(Math.min((float) (scaledWidth / 2), Math.max((float) (-1 * scaledWidth / 2), moveX)));
                videoView.setY(Math.min((float) (scaledHeight / 2), Math.max((float) (-1 * scaledHeight / 2), moveY)));
                break;

            default:

                break;
        }

        Log.d("XPos", videoView.getX() + "");


        videoView.invalidate();
        return true;
    }

    @Override
    public void finish() {
        // Every exit through finish restores portrait orientation and returns RESULT_OK with an
        // empty intent.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        super.finish();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        float onScaleBegin = 0f;
        float onScaleEnd = 0f;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is the change since the previous event, so multiplying builds up the
            // zoom, which is clamped to [1, 2]; for example 1.8 × 1.25 = 2.25 becomes 2.
            float newScale = scale * detector.getScaleFactor();
            newScale = Math.min(2f, Math.max(1f, newScale));
            // The view and sizes change only when the clamped value changes, so pinching past a
            // bound does nothing.
            if (newScale != scale) {
                scale = newScale;

                videoView.setScaleX(scale);
                videoView.setScaleY(scale);

                // This is the extra size the zoom adds; a 600 px tall view at scale 2 gives 600.
                scaledWidth = (scale * videoViewWidth - videoViewWidth);
                scaledHeight = (scale * videoViewHeight - videoViewHeight);

            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            onScaleBegin = scale;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            onScaleEnd = scale;
            super.onScaleEnd(detector);
        }
    }

}
