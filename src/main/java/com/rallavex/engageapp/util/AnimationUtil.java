package com.rallavex.engageapp.util;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class AnimationUtil {

    /**
     * Shared interpolator instances, so callers can reuse one object rather than allocate per
     * animation.
     */
    public static AccelerateInterpolator ai = new AccelerateInterpolator();
    public static AccelerateDecelerateInterpolator adi = new AccelerateDecelerateInterpolator();
    public static DecelerateInterpolator di = new DecelerateInterpolator();
    public static OvershootInterpolator oi = new OvershootInterpolator();
    public static AnticipateInterpolator ani = new AnticipateInterpolator();
    public static LinearInterpolator li = new LinearInterpolator();

    public ObjectAnimator oaHelper (View view, String propertyName, float from, float to, long duration, long delay, TimeInterpolator interpolator)
    {
        // Builds a float animator on the given property with the given delay and duration; the
        // caller starts it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, propertyName, from, to);
        objectAnimator.setDuration(duration);
        // The start delay is set only when delay is positive, so a zero or negative delay
        // leaves the animator's default delay.
        if (delay > 0)
        {
            objectAnimator.setStartDelay(delay);
        }
        // A null interpolator keeps the animator's default interpolator.
        if (interpolator != null)
        {
            objectAnimator.setInterpolator(interpolator);
        }
        return objectAnimator;
    }

}
