/*
 * Wires the unstable-connection dialog's close and continue buttons to their handler methods, and
 * detaches them again on unbind. The button views are kept because unbind needs them after the
 * target is cleared.
 */
package com.solritra.androidbinomo.modules.trading;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class UnstableConnectionDialogFragment_ViewBinding implements Unbinder {
    private UnstableConnectionDialogFragment target;

    private View closeButtonView;
    private View continueTradingButtonView;

    public UnstableConnectionDialogFragment_ViewBinding(final UnstableConnectionDialogFragment target, View source) {
        this.target = target;

        // Throws if the inflated layout lacks the close id, so both buttons must exist.
        View view = Utils.findRequiredView(source, R.id.close, "method 'onCloseButtonClick'");
        closeButtonView = view;
        // Debounced listeners ignore rapid repeat taps on the same view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCloseButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.continue_trading, "method 'onContinueTradingButtonClick'");
        continueTradingButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContinueTradingButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, so bindings are cleared exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
        continueTradingButtonView.setOnClickListener(null);
        continueTradingButtonView = null;
    }
}
