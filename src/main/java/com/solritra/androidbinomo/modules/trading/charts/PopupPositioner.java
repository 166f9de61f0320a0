/*
 * Positions a spinner's popup in a FrameLayout just above an anchor point. It takes the offset
 * between the spinner and the anchor, or the popup's root view when no anchor is set, and returns
 * layout params at the menu width. It also posts a task that sets the margins once layout has
 * given the popup a height.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.Spinner;

public class PopupPositioner implements SpinnerContracts.LayoutParamsProvider {
    private View anchor;

    public PopupPositioner(View anchor) {
        this.anchor = anchor;
    }

    // places the view just above the given offset, 5dp apart
    private static void applyMargins(int[] offset, View view, int width, int height) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // Example: with an offset y of 600px, a height of 200px and 5dp equal to 10px, the top
        // margin is 390px. The left margin is simply the offset's x.
        lp.topMargin = offset[1] - height - (int) ViewUtils.dpToPx(5);
        lp.leftMargin = offset[0];
        view.setLayoutParams(lp);
    }

    @Override
    public ViewGroup.LayoutParams computeLayoutParams(Spinner spinner, final View view) {
        final int width = spinner.getRootMenuWidth();
        final int[] offset = ViewUtils.getOffsetBetweenViews(spinner, anchor != null ? anchor : view.getRootView());
        // the height is only known after layout
        view.post(new Runnable() {
            @Override
            public void run() {
                int height = view.getHeight();
                // A zero height means the view has not been measured yet, so the margins are left
                // unchanged.
                if (height > 0) {
                    applyMargins(offset, view, width, height);
                }
            }
        });

        // Returning the view's existing params keeps margins set by an earlier applyMargins.
        // Otherwise it uses the menu width with wrap-content height.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        return layoutParams != null ? layoutParams : new FrameLayout.LayoutParams(spinner.getRootMenuWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
