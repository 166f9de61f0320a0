/*
 * Binds the views of a TradingToolbarFragment's layout to its fields with ButterKnife utilities
 * and sends clicks on three of them to the fragment's handlers; unbind reverses all of it. The
 * constructor needs a view tree holding every looked-up id, and unbind may run only once
 * afterwards.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoButton;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.Spinner;

public class TradingToolbarFragment_ViewBinding implements Unbinder {
    private TradingToolbarFragment target;

    /**
     * Kept so unbind can detach the click listeners after the fragment's fields are cleared.
     */
    private View addFundsView;
    private View oneClickPaymentView;
    private View menuLayoutView;

    public TradingToolbarFragment_ViewBinding(final TradingToolbarFragment target, View source) {
        this.target = target;

        // Reused for each view that needs both a cast field and a click listener.
        View view;
        // If the id is absent or the view has another type, findRequiredViewAsType throws
        // IllegalStateException with the description string in its message.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAssetsSpinner = Utils.findRequiredViewAsType(source, R.id.assets_spinner, "field 'mAssetsSpinner'", Spinner.class);
        target.mExpirationSpinner = Utils.findRequiredViewAsType(source, R.id.expiration_spinner, "field 'mExpirationSpinner'", Spinner.class);
        target.mBalanceSpinner = Utils.findRequiredViewAsType(source, R.id.balance_spinner, "field 'mBalanceSpinner'", Spinner.class);
        // Finding and casting in two steps keeps the raw View for the listener; the description
        // names both the field and the method for error messages.
        view = Utils.findRequiredView(source, R.id.add_funds, "field 'mAddFunds' and method 'onAddFundsClick'");
        target.mAddFunds = Utils.castView(view, R.id.add_funds, "field 'mAddFunds'", RobotoButton.class);
        addFundsView = view;
        // The debouncing listener drops clicks that arrive before its posted re-enable runs on the
        // main thread, so a fast double tap calls onAddFundsClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddFundsClick();
            }
        });
        // Same lookup, cast and debounced-listener pattern as add funds, here for the one-click
        // payment button.
        view = Utils.findRequiredView(source, R.id.funds_1click, "field 'mOneClickPayment' and method 'onOneClickPaymentClick'");
        target.mOneClickPayment = Utils.castView(view, R.id.funds_1click, "field 'mOneClickPayment'", RobotoButton.class);
        oneClickPaymentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOneClickPaymentClick();
            }
        });
        target.mMessageCount = Utils.findRequiredViewAsType(source, R.id.badge_view, "field 'mMessageCount'", RobotoTextView.class);
        view = Utils.findRequiredView(source, R.id.menu_layout, "field 'mMenuLayout' and method 'onMenuClick'");
        target.mMenuLayout = Utils.castView(view, R.id.menu_layout, "field 'mMenuLayout'", RelativeLayout.class);
        menuLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClick();
            }
        });
    }

    @Override
    public void unbind() {
        TradingToolbarFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling fields and
        // listeners again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment outlive its view hierarchy without keeping those
        // views reachable.
        target.mAppBarLayout = null;
        target.mToolbar = null;
        target.mAssetsSpinner = null;
        target.mExpirationSpinner = null;
        target.mBalanceSpinner = null;
        target.mAddFunds = null;
        target.mOneClickPayment = null;
        target.mMessageCount = null;
        target.mMenuLayout = null;

        // The listeners capture target, so they are removed to stop the views from calling into
        // the fragment after unbinding.
        addFundsView.setOnClickListener(null);
        addFundsView = null;
        oneClickPaymentView.setOnClickListener(null);
        oneClickPaymentView = null;
        menuLayoutView.setOnClickListener(null);
        menuLayoutView = null;
    }
}
