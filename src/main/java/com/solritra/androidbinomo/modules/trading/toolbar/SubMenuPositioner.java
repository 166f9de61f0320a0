/*
 * Builds FrameLayout parameters for a spinner's sub menu, applies them to the menu view and
 * returns the same object, using the same vertical rule as the root menu.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.Spinner;

public class SubMenuPositioner implements SpinnerContracts.LayoutParamsProvider {

    private View anchorView;

    public SubMenuPositioner(View anchorView) {
        this.anchorView = anchorView;
    }

    // Places the sub menu below the spinner, to the right of the root menu
    @Override
    public ViewGroup.LayoutParams computeLayoutParams(Spinner spinner, View menuView) {
        // Existing params are reused and must be FrameLayout params or the cast throws; only a
        // menu without params gets the sub-menu width and wrap-content height.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) menuView.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new FrameLayout.LayoutParams(spinner.getSubMenuWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = spinner.getHeight() + (int) ViewUtils.dpToPx(1f);

        if (anchorView != null) {
            // Example: a spinner 40 px right of the anchor with root menu width 200 gives
            // leftMargin 240, where a root menu of that width ends.
            layoutParams.leftMargin = ViewUtils.getOffsetBetweenViews(spinner, anchorView)[0] + spinner.getRootMenuWidth();
        }
        menuView.setLayoutParams(layoutParams);
        return layoutParams;
    }
}
