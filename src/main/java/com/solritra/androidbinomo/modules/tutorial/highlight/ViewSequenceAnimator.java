/*
 * Blinks three views with a stagger: each view gets the same blink animator, and start delays make
 * the three begin in order.
 */
package com.solritra.androidbinomo.modules.tutorial.highlight;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import com.solritra.androidbinomo.ui.AnimationUtils2;

public class ViewSequenceAnimator {
    public static void fadeOutSequence(View v1, View v2, View v3) {
        AnimatorSet set = new AnimatorSet();

        Animator animator1 = AnimationUtils2.createBlinkAnimator(v1, 1f, 0.2f, 900);
        Animator animator2 = AnimationUtils2.createBlinkAnimator(v2, 1f, 0.2f, 900);
        Animator animator3 = AnimationUtils2.createBlinkAnimator(v3, 1f, 0.2f, 900);

        // The set starts all three together, and delays of 0, 200 and 500 ms offset them, so v3
        // begins 500 ms after v1.
        animator2.setStartDelay(200);
        animator3.setStartDelay(500);

        set.playTogether(animator1, animator2, animator3);
        set.start();
    }
}
