/*
 * Groups the small callbacks a spinner uses for its popup: dismissing it, supplying the
 * FrameLayout container and the positioner, computing layout params for a view, item clicks, and
 * open/close notices that carry the popup ViewGroup.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solritra.androidbinomo.views.Spinner;

public class SpinnerContracts {

    public interface Dismissible {
        void dismiss();
    }

    public interface ContainerProvider {
        FrameLayout getContainer();
    }

    public interface PositionerProvider {
        LayoutParamsProvider getPositioner();
    }

    /**
     * PopupPositioner implements this by placing the popup above an anchor.
     */
    public interface LayoutParamsProvider {
        ViewGroup.LayoutParams computeLayoutParams(Spinner spinner, View view);
    }

    public interface ItemClickListener {
        void onItemClicked(Spinner spinner);
    }

    public interface PopupStateListener {
        void onOpened(Spinner spinner, ViewGroup popup);
        void onClosed(Spinner spinner, ViewGroup popup);
    }
}
