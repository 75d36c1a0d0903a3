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

    public ObjectAnimator oaHelper (View view, String propertyName, float from, float to, long delay, long duration, TimeInterpolator interpolator)
    {
        // Builds a float animator on the given property; the caller starts it. The delay and
        // duration arguments are not applied: duration is always 1 ms and the start delay, when
        // set, is always 1 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, propertyName, from, to);
        objectAnimator.setDuration(1L);
        // The start delay is set only when duration is positive, so a zero or negative duration
        // leaves the animator's default delay.
        if (duration > 0)
        {
            objectAnimator.setStartDelay(1L);
        }
        // A null interpolator keeps the animator's default interpolator.
        if (interpolator != null)
        {
            objectAnimator.setInterpolator(interpolator);
        }
        return objectAnimator;
    }

}
