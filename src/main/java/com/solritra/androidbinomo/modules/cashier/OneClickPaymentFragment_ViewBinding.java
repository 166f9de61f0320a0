/*
 * Binds the views of OneClickPaymentFragment's layout to its fields and wires the pay and
 * go-to-cashier clicks, then undoes all of it in unbind. The constructor looks up each view by id
 * in the inflated source view and fails with the given field description if a required view is
 * missing or of the wrong type. The two clickable views are also kept in their own fields so that
 * unbind can detach their listeners after clearing the fragment's references.
 */
package com.solritra.androidbinomo.modules.cashier;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.ErrorTextInputLayout;
import com.solritra.androidbinomo.views.Spinner;

public class OneClickPaymentFragment_ViewBinding implements Unbinder {
    private OneClickPaymentFragment target;

    private View payView;
    private View goToCashierView;

    public OneClickPaymentFragment_ViewBinding(final OneClickPaymentFragment target, View source) {
        this.target = target;

        View view;
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.purseContainer = Utils.findRequiredViewAsType(source, R.id.purse_container, "field 'purseContainer'", TextInputLayout.class);
        target.cardSpinner = Utils.findRequiredViewAsType(source, R.id.purse, "field 'cardSpinner'", Spinner.class);
        target.amountContainer = Utils.findRequiredViewAsType(source, R.id.amount_container, "field 'amountContainer'", ErrorTextInputLayout.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", EditText.class);
        // pay is both a bound field and a click target, so it is looked up once, cast to Button,
        // and kept in payView.
        view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onPayClick'");
        target.pay = Utils.castView(view, R.id.pay, "field 'pay'", Button.class);
        payView = view;
        // The debouncing listener drops clicks that follow each other too quickly, so a fast
        // double tap calls onPayClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.go_to_cashier, "field 'goToCashier' and method 'onCashierClick'");
        target.goToCashier = Utils.castView(view, R.id.go_to_cashier, "field 'goToCashier'", TextView.class);
        goToCashierView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCashierClick();
            }
        });
        target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.web_view_container, "field 'webViewContainer'", FrameLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        OneClickPaymentFragment target = this.target;
        // A second unbind throws instead of clearing again; target is nulled first so that this
        // check holds on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.purseContainer = null;
        target.cardSpinner = null;
        target.amountContainer = null;
        target.amount = null;
        target.pay = null;
        target.goToCashier = null;
        target.webViewContainer = null;
        target.webView = null;
        target.progress = null;

        // The listeners are removed after the fragment's fields are cleared, using payView and
        // goToCashierView, which still hold the views.
        payView.setOnClickListener(null);
        payView = null;
        goToCashierView.setOnClickListener(null);
        goToCashierView = null;
    }
}
