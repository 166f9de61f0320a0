/*
 * Places a Spinner's root menu by writing margins into the anchor view's FrameLayout params: the
 * left margin is the spinner's horizontal offset from the anchor's root view, and the top margin
 * is its vertical offset plus a 5dp gap. The anchor must sit in a FrameLayout, or the casts throw
 * ClassCastException.
 */
package com.solritra.androidbinomo.modules.cashier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.Spinner;

class MenuPlacementStrategy implements SpinnerContracts.LayoutParamsProvider {

    @Override
    public ViewGroup.LayoutParams computeLayoutParams(Spinner spinner, View anchor) {
        int spinnerWidth = spinner.getWidth();
        int[] offsetBetweenViews = ViewUtils.getOffsetBetweenViews(spinner, anchor.getRootView());
        applyMargins(offsetBetweenViews, anchor, spinnerWidth);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) anchor.getLayoutParams();
        return params == null ? new FrameLayout.LayoutParams(spinner.getRootMenuWidth(), ViewGroup.LayoutParams.WRAP_CONTENT) : params;
    }

    private void applyMargins(int[] offsetBetweenViews, View anchor, int spinnerWidth) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) anchor.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(spinnerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.leftMargin = offsetBetweenViews[0];
        // For example, an offset of {40, 120} on a density-2 screen gives leftMargin 40 and
        // topMargin 130, since 5dp is 10px.
        params.topMargin = offsetBetweenViews[1] + (int) ViewUtils.dpToPx(5.0F);
        anchor.setLayoutParams(params);
    }

}
