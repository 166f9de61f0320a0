/*
 * Moves a view up when the soft keyboard opens and back down when it closes, by checking the
 * window's visible frame on every global layout pass. The constructor records the frame bottom as
 * fullHeight and takes a quarter of it as the threshold. onGlobalLayout compares each new frame
 * bottom with the one from the previous pass. A jump larger than the threshold counts as the
 * keyboard appearing or hiding: it animates translationY of the shifted view, and optionally of a
 * pinned view, and with the longer constructor it swaps the header background. Smaller changes
 * while the frame stays short add the difference to the current translation.
 */
package com.solritra.androidbinomo.modules.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;

import java.util.ArrayList;

public class KeyboardShiftListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final int threshold;

    private View shiftedView;
    private View pinnedView;
    private ArrayList<View> focusableViews;
    /**
     * Frame bottom from the previous pass; it starts at 0, so the first pass sees delta equal to
     * minus the frame bottom and takes the hiding branch.
     */
    private int lastBottom;
    private int fullHeight;
    private View header;
    /**
     * Set only by the seven-argument constructor; header, context and both background ids are used
     * only when it is true.
     */
    private boolean fadeHeader;
    private int defaultBackgroundRes;
    private Context context;
    private int keyboardBackgroundRes;

    public KeyboardShiftListener(View pinnedView, View shiftedView, ArrayList<View> focusableViews, View header, Context context, int defaultBackgroundRes, int keyboardBackgroundRes) {
        // Delegates first, so fullHeight and threshold are measured before header fading is
        // configured.
        this(pinnedView, shiftedView, focusableViews);
        fadeHeader = true;
        this.header = header;
        this.context = context;
        this.defaultBackgroundRes = defaultBackgroundRes;
        this.keyboardBackgroundRes = keyboardBackgroundRes;
    }

    public KeyboardShiftListener(View pinnedView, View shiftedView, ArrayList<View> focusableViews) {
        this.shiftedView = shiftedView;
        this.pinnedView = pinnedView;
        this.focusableViews = focusableViews;

        Rect r = new Rect();
        this.shiftedView.getWindowVisibleDisplayFrame(r);

        // fullHeight is measured only here, never again. Example: a frame bottom of 1920 gives a
        // threshold of 480, so a 700-pixel shrink counts as the keyboard and a 100-pixel one does
        // not.
        fullHeight = r.bottom;
        // A change of the visible frame larger than a quarter of it counts as the keyboard toggling
        threshold = fullHeight / 4;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        shiftedView.getWindowVisibleDisplayFrame(r);

        int[] location = {0, 0};
        shiftedView.getLocationOnScreen(location);
        // The shifted view's lower edge in screen coordinates.
        int bottom = location[1] + shiftedView.getHeight();

        // Positive delta means the frame shrank since the last pass, negative means it grew.
        int delta = lastBottom - r.bottom;
        ObjectAnimator anim = null;
        ObjectAnimator pinnedAnim = null;
        if (Math.abs(delta) > threshold) {
            boolean isKeyboardAppearing = (delta > 0);

            // Subtracts the gap below the view from the shrink. Example: fullHeight 1920, view
            // bottom 1800, frame going from 1920 to 1200 gives delta 720 and moveDelta 720 - 120 =
            // 600.
            int moveDelta = delta - (fullHeight - bottom);
            if (isKeyboardAppearing) {
                if (focusableViews != null) {
                    for (View v : focusableViews) {
                        if (v.isFocused()) {
                            int[] vLoc = {0, 0};
                            v.getLocationOnScreen(vLoc);
                            int vBottom = vLoc[1] + v.getHeight();
                            // Continuing the example, lastBottom - moveDelta is 1920 - 600 = 1320,
                            // so a focused view whose bottom is at 1500 qualifies.
                            if (vBottom > lastBottom - moveDelta) {
                                if (pinnedView != null) {
                                    // With those numbers the pinned view is translated by 1500 -
                                    // 1320 = 180 pixels.
                                    pinnedAnim = ObjectAnimator.ofFloat(pinnedView, "translationY",
                                            vLoc[1] + v.getHeight() - (lastBottom - moveDelta));
                                } else {
                                    DisplayMetrics dm = MainApplication.getInstance().getDisplayMetrics();
                                    int additionalTop = 0;
                                    // Displays shorter than 800 pixels add the shortfall; a
                                    // 720-pixel display gives additionalTop 80.
                                    if (dm.heightPixels < 800)
                                        additionalTop = 800 - dm.heightPixels;
                                    // This works out to moveDelta = lastBottom - vBottom -
                                    // additionalTop; with the example numbers, 1920 - 1500 - 0 =
                                    // 420.
                                    moveDelta -= (vLoc[1] + v.getHeight() - lastBottom + moveDelta + additionalTop);
                                }
                            }
                        }
                    }
                }


                // A negative translation lifts the shifted view by moveDelta pixels.
                anim = ObjectAnimator.ofFloat(shiftedView, "translationY", -moveDelta);

                if (fadeHeader) {
                    Animation fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    Animation fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);

                    header.startAnimation(fadeOutAnim);
                    // Switches the header to the keyboard background between the two fade
                    // animations.
                    header.setBackgroundResource(keyboardBackgroundRes);
                    header.startAnimation(fadeInAnim);
                }

            } else if (Math.abs(delta) > ((ViewGroup.MarginLayoutParams) shiftedView.getLayoutParams()).bottomMargin) { // keyboard hidden
                // Reached only when the frame grew by more than both the threshold and the shifted
                // view's bottom margin, so its layout params must be MarginLayoutParams for the
                // cast. The shifted view animates back to 0, while the pinned view is reset at
                // once.
                anim = ObjectAnimator.ofFloat(shiftedView, "translationY", 0);

                if (pinnedView != null) {
                    pinnedView.setTranslationY(0);
                }

                if (fadeHeader) {
                    Animation fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    Animation fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);

                    header.startAnimation(fadeOutAnim);
                    // Restores the header to its default background.
                    header.setBackgroundResource(defaultBackgroundRes);
                    header.startAnimation(fadeInAnim);
                }
            }
        } else if (fullHeight - r.bottom > threshold) {
            // The keyboard stays open but its height changed, so the change is added to the
            // current translation. A frame 50 pixels shorter gives delta 50 and lifts the view a
            // further 50.
            if (delta != 0) {
                anim = ObjectAnimator.ofFloat(shiftedView, "translationY", -delta + shiftedView.getTranslationY());
            }
        }

        // Both animators start only after all branches are decided, so the shifted and pinned
        // views move together.
        if (anim != null) {
            anim.start();
        }
        if (pinnedAnim != null) {
            pinnedAnim.start();
        }

        // Recorded on every pass, including passes that moved nothing, so the next delta is
        // measured from this frame.
        this.lastBottom = r.bottom;
    }
}
