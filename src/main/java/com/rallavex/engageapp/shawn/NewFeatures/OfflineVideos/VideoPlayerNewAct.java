/*
 * Activity that plays a locally stored video, named by the file_name extra, through ExoPlayer in a
 * ZoomableExoPlayerView, with a dialog for choosing playback speed. onCreate sets secure,
 * full-screen and keep-screen-on window flags and reads the extras. It builds the speed dialog
 * through initDialog, wires the settings, close and view-controls buttons, and then creates a
 * SimpleExoPlayer, attaches it to the view and prepares it from a FileProvider content URI. The
 * player field is shared by setPlaySpeed, finish and onBackPressed; both exit paths release it,
 * restore portrait orientation and return RESULT_OK.
 */
package com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.Utils.FileHandler;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class VideoPlayerNewAct extends AppCompatActivity {

    String offline_video;
    String file_name;
    int materialId;
    int classId;

    ImageButton ibViewControls;

    SimpleExoPlayer simpleExoPlayer;
    public Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // FLAG_FULLSCREEN hides the status bar. SYSTEM_UI_FLAG_HIDE_NAVIGATION alone is cleared by
        // the system at the next touch, so hideSystemUI later reapplies it with the immersive
        // flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video_player_new);

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                materialId=bundle.getInt("material_id",-1);
                classId=bundle.getInt("class_id",-1);
                offline_video=bundle.getString("offline_video","");
                file_name=bundle.getString("file_name","");
            }

            // The dialog must exist before the settings button can be pressed, because that
            // listener only calls show on it.
            initDialog();

            ZoomableExoPlayerView playerView = findViewById(R.id.playerView);
            ImageButton ibSpeed = findViewById(R.id.exo_settings);
            ImageButton ibClose = findViewById(R.id.exo_close);
            ibSpeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                }
            });

            ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the playback controls only; the activity stays open.
                    playerView.hideController();
                }
            });


        // The activity owns this player until finish or onBackPressed releases it.
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this);
        playerView.setPlayer(simpleExoPlayer);

            try {
            FileHandler fh = new FileHandler(this);
            File localFilePath = fh.getLocalFile(file_name);
                Uri videoUri = FileProvider.getUriForFile(this, "com.klassroom.konnect", localFilePath);
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "yourApplicationName"));
                ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(videoUri);

                // playWhenReady keeps its default of false, so playback waits for the controller's
                // play button.
                simpleExoPlayer.prepare(videoSource);
            }
            catch (Exception ex){
            }

            ibViewControls=(ImageButton)findViewById(R.id.ibViewControls);
            ibViewControls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reapplies the immersive full-screen flags before showing the controls, in
                    // case a touch has brought the system bars back.
                    hideSystemUI();
                    playerView.showController();
                }
            });


    }

    private void setPlaySpeed(float speed) {
        PlaybackParameters param = new PlaybackParameters(speed);
        simpleExoPlayer.setPlaybackParameters(param);
    }

    public void initDialog() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_play_speed);
        // The cast needs the llDlgVideoSpeed background to be a shape drawable, or a
        // ClassCastException is thrown here.
        GradientDrawable layoutBg = (GradientDrawable) dialog.findViewById(R.id.llDlgVideoSpeed).getBackground();

        // transparent white, zero width
        layoutBg.setStroke(0, 0x00FFFFFF);
        // The dialog cannot be closed with back or an outside touch, only by choosing a speed or
        // pressing Cancel.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final RadioGroup rgSpeed = (RadioGroup) dialog.findViewById(R.id.rgSpeed);
        rgSpeed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The listener fires only when the checked button changes, so tapping the speed
                // that is already checked leaves the dialog open until Cancel is pressed.
                int index = rgSpeed.indexOfChild(rgSpeed.findViewById(id));
                RadioButton rb = (RadioButton) rgSpeed.getChildAt(index);

                String value = (String) rb.getText();
                // The speed is chosen by the button's label, and each label must match exactly;
                // "1.3x" sets 1.3f. Any other label leaves the speed unchanged, but the dialog is
                // still dismissed.
                if (value.equals("0.25x")) setPlaySpeed(0.25f);
                else if (value.equals("0.5x")) setPlaySpeed(0.5f);
                else if (value.equals("Normal")) setPlaySpeed(1f);
                else if (value.equals("1.3x")) setPlaySpeed(1.3f);
                else if (value.equals("1.5x")) setPlaySpeed(1.5f);
                else if (value.equals("2x")) setPlaySpeed(2f);

                dialog.dismiss();
            }
        });

        TextView tvBtnCancel = (TextView) dialog.findViewById(R.id.tvBtnCancel);
        tvBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void finish() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A released player cannot be used again, so this must be the last call that touches
        // simpleExoPlayer.
        simpleExoPlayer.release();
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        simpleExoPlayer.release();
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
    }

    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        // IMMERSIVE keeps the bars hidden until an edge swipe. The LAYOUT flags lay out the
        // content as if the bars were hidden, so it does not shift when they reappear.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


}
