package com.solritra.androidbinomo.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimationUtils2 {
    /**
     *
     * @param view the view to be animated
     * @param startValue starting alpha of the view
     * @param endValue destination alpha of view
     * @param duration time to reach from startValue to endValue
     * @return endlessly repeating animator that reverses on each repeat
     */
    public static Animator createBlinkAnimator(View view, float startValue, float endValue, int duration) {
        // Each pass from startValue to endValue takes duration ms. REVERSE then runs it back over
        // the same time.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, startValue, endValue);
        animator.setDuration(duration);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // The animation never ends by itself, so the caller has to cancel it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }
}
