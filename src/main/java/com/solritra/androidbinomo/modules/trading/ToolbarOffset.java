/*
 * Gives a spinner's popup view frame layout params that span the parent's full width, wrap their
 * content in height, and start topOffset pixels below the parent's top.
 */
package com.solritra.androidbinomo.modules.trading;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solritra.androidbinomo.modules.trading.charts.SpinnerContracts;
import com.solritra.androidbinomo.views.Spinner;

/**
 * Places a toolbar spinner's popup across the screen, right below the toolbar.
 */
public class ToolbarOffset implements SpinnerContracts.LayoutParamsProvider {
    private final int topOffset;

    public ToolbarOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    @Override
    public ViewGroup.LayoutParams computeLayoutParams(Spinner spinner, View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topOffset;
        // The params are set on the view and also returned, so the caller holds the same object
        // the view now uses; the spinner argument is never read.
        view.setLayoutParams(layoutParams);
        return layoutParams;
    }
}
