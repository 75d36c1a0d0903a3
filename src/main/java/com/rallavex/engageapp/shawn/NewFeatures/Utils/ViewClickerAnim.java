/*
 * Adds press feedback to a view and reports the click afterwards. The returned touch listener
 * scales the view to act_scale on press and back to 1 on release, optionally animating alpha as
 * well. The owning Activity, which must implement ClickCallback, receives clickCallback(clickType)
 * when the release animator set ends, so the click arrives after the scale-back rather than at the
 * finger lift. A cancelled gesture restores the scale without reporting a click.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.util.AnimationUtil;

public class ViewClickerAnim {
  public AnimationUtil animationUtil;
  private ObjectAnimator pressAnimX, releaseAnimX, pressAnimY, releaseAnimY;
  private ObjectAnimator pressAlpha, releaseAlpha;
  /**
   * Holds only releaseAnimY so that its end listener marks a completed release; the cancel path
   * starts releaseAnimY outside the set and so reports no click.
   */
  AnimatorSet releaseAnimY_set;

  private GestureDetectorCompat mDetector;

  private ClickCallback parent;
  private int clickType;

  public ViewClickerAnim(Activity parent, int clickType) {
    this.clickType = clickType;
    // The Activity must implement ClickCallback; otherwise this cast throws ClassCastException
    // when the object is built.
    this.parent = (ClickCallback)parent;
    releaseAnimY_set = new AnimatorSet();
  }

  /**
   * Each call builds a fresh instance, so its animator set gets exactly one end listener and the
   * click fires once per release.
   */
  public static View.OnTouchListener getViewClickAnim(Activity parent, int clickType, View vew, float act_scale) {
    return new ViewClickerAnim(parent, clickType).getViewClickAnim(vew, act_scale);
  }

  public static View.OnTouchListener getViewClickAnim(Activity parent, int clickType, View vew, float act_scale, float act_alpha) {
    return new ViewClickerAnim(parent, clickType).getViewClickAnim(vew, act_scale, act_alpha);
  }

  protected View.OnTouchListener getViewClickAnim(View vew, float act_scale) {
    animationUtil = new AnimationUtil();
    pressAnimX = animationUtil.oaHelper(vew, "scaleX", 1.0f, act_scale, 100, 0, animationUtil.li);
    pressAnimY = animationUtil.oaHelper(vew, "scaleY", 1.0f, act_scale, 100, 0, animationUtil.li);

    releaseAnimX = animationUtil.oaHelper(vew, "scaleX", act_scale, 1.0f, 100, 0, animationUtil.li);
    releaseAnimY = animationUtil.oaHelper(vew, "scaleY", act_scale, 1.0f, 100, 0, animationUtil.li);

    // Calling this method twice on one instance would add a second listener to the shared set and
    // report each click twice.
    releaseAnimY_set.play(releaseAnimY);
    releaseAnimY_set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        parent.clickCallback(clickType);

      }
    });

    return new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        final int te = event.getAction();
        switch (te) {
          case MotionEvent.ACTION_DOWN:
            v.clearAnimation();
            pressAnimX.start();
            pressAnimY.start();
            // Returning true claims the gesture, which Android requires for the later UP or CANCEL
            // events to reach this listener.
            return true;
          case MotionEvent.ACTION_UP:
            v.clearAnimation();
            releaseAnimX.start();
            // The click callback fires only when this set finishes, after the view has scaled back
            // to full size.
            releaseAnimY_set.start();
            return false ;
          case MotionEvent.ACTION_CANCEL:
            v.clearAnimation();
            releaseAnimX.start();
            releaseAnimY.start();
            return false;
        }
        return false;
      }
    };
  }

  protected View.OnTouchListener getViewClickAnim(View vew, float act_scale, float act_alpha) {
    animationUtil = new AnimationUtil();
    pressAnimX = animationUtil.oaHelper(vew, "scaleX", 1.0f, act_scale, 100, 0, animationUtil.li);
    pressAnimY = animationUtil.oaHelper(vew, "scaleY", 1.0f, act_scale, 100, 0, animationUtil.li);
    // Alpha rises from act_alpha to 1 while pressed and returns to act_alpha after release.
    pressAlpha = animationUtil.oaHelper(vew, "alpha", act_alpha, 1.0f, 100, 0, animationUtil.di);

    releaseAnimX = animationUtil.oaHelper(vew, "scaleX", act_scale, 1.0f, 100, 0, animationUtil.li);
    releaseAnimY = animationUtil.oaHelper(vew, "scaleY", act_scale, 1.0f, 100, 0, animationUtil.li);
    releaseAlpha = animationUtil.oaHelper(vew, "alpha", 1.0f, act_alpha, 100, 0, animationUtil.di);

    releaseAnimY_set.play(releaseAnimY);
    releaseAnimY_set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        parent.clickCallback(clickType);
      }
    });

    return new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        final int te = event.getAction();
        switch (te) {
          case MotionEvent.ACTION_DOWN:
            v.clearAnimation();
            pressAnimX.start();
            pressAnimY.start();
            pressAlpha.start();
            return true;
          case MotionEvent.ACTION_UP:
            v.clearAnimation();
            releaseAnimX.start();
            releaseAnimY_set.start();
            releaseAlpha.start();
            return false ;
          case MotionEvent.ACTION_CANCEL:
            v.clearAnimation();
            releaseAnimX.start();
            // Cancel restores scale but leaves alpha at 1 and skips the set, so no click is
            // reported.
            releaseAnimY.start();
            return false;
        }
        return false;
      }
    };
  }

  /**
   * Consumes single taps and double taps by returning true and leaves long presses to the default
   * handling.
   */
  class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
      return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
      return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
      super.onLongPress(event);
    }
  }
}
