/*
 * Builds FrameLayout parameters for a spinner's root menu, applies them to the menu view and
 * returns them, so the same object is both set and handed back.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.Spinner;

public class RootMenuPositioner implements SpinnerContracts.LayoutParamsProvider {

    private View anchorView;

    public RootMenuPositioner(View anchorView) {
        this.anchorView = anchorView;
    }

    // Places the root menu just below the spinner, horizontally aligned with it relative to the anchor
    @Override
    public ViewGroup.LayoutParams computeLayoutParams(Spinner spinner, View menuView) {
        // Existing params are reused, keeping any earlier width, and the cast throws if they are
        // not FrameLayout params; only a menu with no params gets root-menu width and wrap-content
        // height.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) menuView.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new FrameLayout.LayoutParams(spinner.getRootMenuWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Example: a 120 px spinner with 1 dp converting to 2.0 px gives topMargin 122; the int
        // cast truncates any fraction.
        layoutParams.topMargin = spinner.getHeight() + (int) ViewUtils.dpToPx(1f);
        // Without an anchor, leftMargin keeps its earlier value, which is 0 for fresh params.
        if (anchorView != null) {
            // Only the x component of the returned offset pair is used.
            layoutParams.leftMargin = ViewUtils.getOffsetBetweenViews(spinner, anchorView)[0];
        }
        menuView.setLayoutParams(layoutParams);
        return layoutParams;
    }
}
