/*
 * Every touch goes first to a ScaleGestureDetector, whose listener scales the video frame and
 * records the extra width and height that scaling adds. onTouchEvent uses those extras to limit
 * one-finger drags, which move the frame by translation. The two share scale, scaledWidth and
 * scaledHeight, and the drag offsets are reset on each first touch. isGesture decides whether the
 * final lift reaches PlayerView's own handling.
 */
package com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * ExoPlayer's view with pinch zoom, as in VideoPlayer: the video zooms from 1x to 2x and, once
 * zoomed, can be dragged as far as the extra size allows. Only the video frame is scaled, so the
 * controller keeps its size. A plain tap still shows or hides the controller; a pinch or a drag
 * does not.
 */
public class ZoomableExoPlayerView extends PlayerView {

    private ScaleGestureDetector detector;
    private float scale = 1f;
    /**
     * Offset from the finger's screen position to the frame's translation, taken when a drag
     * starts or restarts.
     */
    private float dX, dY;
    /**
     * Screen position of the first touch, used to tell a tap from a drag.
     */
    private float downX, downY;
    // Extra size added by zooming, e.g. 1.5 x 800 - 800 = 400.
    private float scaledWidth, scaledHeight;
    /**
     * Becomes true when a second finger lands or the finger moves past touchSlop; the lift that
     * ends such a touch is then consumed here.
     */
    private boolean isGesture;
    // Set when a finger of a pinch lifts: the next move takes the remaining finger as the anchor.
    private boolean reanchor;
    /**
     * The system's distance in pixels a touch may move and still count as a tap.
     */
    private int touchSlop;

    public ZoomableExoPlayerView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        detector = new ScaleGestureDetector(context, new ScaleListener());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The frame that holds the video surface. Null when the view was given no surface.
     */
    private View getVideoFrame() {
        View surface = getVideoSurfaceView();
        // Also null when the surface's parent is not a View.
        if (surface == null || !(surface.getParent() instanceof View))
            return null;
        return (View) surface.getParent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so pinch and pan work together.
        detector.onTouchEvent(event);
        View frame = getVideoFrame();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isGesture = false;
                reanchor = false;
                // Raw screen coordinates are used for both the slop test and the drag offset.
                downX = event.getRawX();
                downY = event.getRawY();
                if (frame != null) {
                    // The offset between the frame and the finger, so the frame moves with the
                    // finger instead of jumping to it.
                    dX = frame.getTranslationX() - event.getRawX();
                    dY = frame.getTranslationY() - event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger marks a pinch, so the final lift will not reach PlayerView.
                isGesture = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                reanchor = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with a slop of 8: a move of 5 pixels right and 3 down stays a tap; a
                // move of 9 pixels in either direction makes it a gesture.
                if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop)
                    isGesture = true;
                // The anchoring move only resets the offsets and does not move the frame, so the
                // frame does not jump when one finger of a pinch lifts.
                if (frame != null && reanchor && event.getPointerCount() == 1) {
                    reanchor = false;
                    dX = frame.getTranslationX() - event.getRawX();
                    dY = frame.getTranslationY() - event.getRawY();
                } else if (frame != null && !detector.isInProgress() && event.getPointerCount() == 1) {
                    // Clamped to plus or minus half the extra size: at 1x the frame cannot move.
                    frame.setTranslationX(clamp(event.getRawX() + dX, scaledWidth / 2));
                    frame.setTranslationY(clamp(event.getRawY() + dY, scaledHeight / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isGesture)
                    return true;
                break;
            default:
                break;
        }

        // Down, pointer and move events, and the lift of a tap, also reach PlayerView; returning
        // true keeps the rest of the touch coming to this view.
        super.onTouchEvent(event);
        return true;
    }

    private static float clamp(float value, float limit) {
        // Example: clamp(250, 200) gives 200 and clamp(-250, 200) gives -200; with a limit of 0
        // every value becomes 0.
        return Math.min(limit, Math.max(-limit, value));
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            View frame = getVideoFrame();
            if (frame == null)
                return true;
            // Example on an 800 by 450 frame: a factor of 1.5 at 1x gives scale 1.5 and extras of
            // 400 and 225, so the frame can move 200 sideways and 112.5 up or down. A further
            // factor of 1.5 would give 2.25 and is cut to 2.
            float newScale = scale * detector.getScaleFactor();
            // Zoom is limited to the range 1x to 2x.
            newScale = Math.min(2f, Math.max(1f, newScale));
            // An unchanged scale, such as pinching in at 1x, skips every update.
            if (newScale != scale) {
                scale = newScale;

                frame.setScaleX(scale);
                frame.setScaleY(scale);

                // getWidth and getHeight ignore the view's scale, so the difference is the growth
                // caused by scaling alone.
                scaledWidth = scale * frame.getWidth() - frame.getWidth();
                scaledHeight = scale * frame.getHeight() - frame.getHeight();

                // Zooming out shrinks the room to pan, so the frame is pulled back inside it.
                frame.setTranslationX(clamp(frame.getTranslationX(), scaledWidth / 2));
                frame.setTranslationY(clamp(frame.getTranslationY(), scaledHeight / 2));
            }
            return true;
        }
    }
}
