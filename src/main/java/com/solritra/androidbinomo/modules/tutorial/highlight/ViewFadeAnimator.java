/*
 * Fades two views in step and later undoes it. fadeOut builds one AnimatorSet that plays the same
 * blink animator on both views and stores it in a static field. cancelAndResetAlpha posts a task
 * through Dispatcher that cancels that set and sets both alphas back to 1.
 */
package com.solritra.androidbinomo.modules.tutorial.highlight;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import com.solritra.androidbinomo.ui.AnimationUtils2;
import com.ixvevio.core.utility.Dispatcher;

public class ViewFadeAnimator {

    /**
     * Shared by all callers, and each fadeOut call replaces it, so cancelAndResetAlpha cancels
     * only the most recent set and expects fadeOut to have run first.
     */
    private static AnimatorSet runningSet;

    public static void fadeOut(final View v1, final View v2) {
        runningSet = new AnimatorSet();

        Animator animator1 = AnimationUtils2.createBlinkAnimator(v1, 1f, 0.2f, 1400);
        Animator animator2 = AnimationUtils2.createBlinkAnimator(v2, 1f, 0.2f, 1400);

        runningSet.playTogether(animator1, animator2);
        runningSet.start();
    }

    public static void cancelAndResetAlpha(final View v1, final View v2) {
        Dispatcher.postOnUiThread(new Runnable() {
            @Override public void run() {
                runningSet.cancel();

                v1.setAlpha(1f);
                v2.setAlpha(1f);
            }
        });
    }
}
