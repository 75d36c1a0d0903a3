/*
 * Subclasses the platform VideoView with just its three constructors, each passing straight to the
 * parent. This lets the layout name this class for inflation while the view behaves exactly as the
 * platform one.
 */
package com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The offline player's video surface, declared in activity_video_player. VideoPlayer zooms and
 * pans it itself (scale and position), so it adds nothing to the platform VideoView.
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
