/*
 * Runs a one-shot circular reveal of a view the first time it is laid out. The caller registers an
 * instance as the view's layout change listener, and onLayoutChange unregisters it. It then takes
 * the origin from the gravity flags and the radius from the new bounds, and starts a decelerating
 * reveal. stop cancels a running reveal, or removes the listener if layout has not happened yet;
 * the animator callbacks do nothing.
 */
package com.solritra.androidbinomo.views;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.DecelerateInterpolator;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CircularRevealAnimator implements Animator.AnimatorListener, View.OnLayoutChangeListener {
  private final View view;
  private final int duration;
  private Animator revealAnimator;
  private int gravity;

  public CircularRevealAnimator(View view, int duration, int gravity) {
    this.duration = duration;
    this.view = view;
    this.gravity = gravity;
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // Unregistering first stops later layout passes from starting the reveal again.
    v.removeOnLayoutChangeListener(this);
    Point point = computeCenter(left, top, right, bottom);
    revealAnimator = ViewAnimationUtils.createCircularReveal(v,
            point.x,
            point.y,
            getStartRadius(left, top, right, bottom),
            computeRadius(left, top, right, bottom));
    revealAnimator.setInterpolator(new DecelerateInterpolator(2f));
    revealAnimator.setDuration(duration);
    revealAnimator.addListener(this);
    revealAnimator.start();
  }

  public final void stop() {
    if (revealAnimator != null) {
      revealAnimator.cancel();
    }
    view.removeOnLayoutChangeListener(this);
  }

  @Override public void onAnimationStart(Animator animation) {

  }

  @Override public void onAnimationEnd(Animator animation) {

  }

  @Override public void onAnimationCancel(Animator animation) {

  }

  @Override public void onAnimationRepeat(Animator animation) {

  }

  /**
   * The end radius is the diagonal of the bounds, so a circle that starts in a corner still covers
   * the whole view; for 200 by 100 it is hypot(200, 100), cast down to 223.
   */
  public int computeRadius(int left, int top, int right, int bottom) {
    return (int) Math.hypot(right - left, bottom - top);
  }

  public int getStartRadius(int left, int top, int right, int bottom) {
    return 0;
  }

  public Point computeCenter(int left, int top, int right, int bottom) {
    return computeAnchor(gravity, left, top, right, bottom);
  }

  /**
   * True when every bit of flag is also set in gravity; for none (0) it is always true.
   */
  private static boolean hasFlag(int gravity, int flag) {
    return (flag | gravity) == gravity;
  }

  // Reveal origin relative to the view; centered on any axis without an edge flag.
  protected static Point computeAnchor(int gravity, int left, int top, int right, int bottom) {
    int x = (int) ((right - left) * 0.5f),
            y = (int) ((bottom - top) * 0.5f);
    // Left wins over right, and top wins over bottom, when both are set; gravity left|bottom
    // (0x8|0x4 = 12) on a 200 by 100 view gives the origin (0, 100).
    if (hasFlag(gravity, GravityFlags.left.intValue())) {
      x = 0;
    } else if (hasFlag(gravity, GravityFlags.right.intValue())) {
      x = right - left;
    }
    if (hasFlag(gravity, GravityFlags.top.intValue())) {
      y = 0;
    } else if (hasFlag(gravity, GravityFlags.bottom.intValue())) {
      y = bottom - top;
    }
    return new Point(x, y);
  }

  public enum GravityFlags {
    none(0),
    top(0x1),
    right(0x2),
    bottom(0x4),
    left(0x8),
    center(0x10);

    int id;

    GravityFlags(int id) {
      this.id = id;
    }

    /**
     * Matches only a single exact id, so a combined value such as 12 throws
     * IllegalArgumentException.
     */
    public static GravityFlags fromInt(int gravity) {
      for (GravityFlags flag : values()) {
        if (flag.id == gravity) {
          return flag;
        }
      }
      throw new IllegalArgumentException();
    }

    public int intValue() {
      return id;
    }
  }
}
