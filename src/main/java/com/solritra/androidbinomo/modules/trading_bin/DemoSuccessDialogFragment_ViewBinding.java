/*
 * Connects the demo success dialog's layout to its fields and routes taps on its three buttons to
 * the fragment's handlers. The constructor resolves each id in the inflated view. unbind clears
 * the fields and detaches every listener, and after that the binding cannot be used again. The
 * continue and not-anymore buttons have no field on the fragment, so the only references to them
 * are kept here for unbind.
 */
package com.solritra.androidbinomo.modules.trading_bin;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoButton;
import com.solritra.androidbinomo.views.RobotoTextView;

public class DemoSuccessDialogFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which marks the binding as spent.
     */
    private DemoSuccessDialogFragment target;

    private View viewContinueOnDemo;
    private View viewCreateRealAccount;
    private View viewNotAnymore;

    public DemoSuccessDialogFragment_ViewBinding(final DemoSuccessDialogFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from source or the view has a different type; the quoted
        // text names the field in the error.
        target.alertHeader = Utils.findRequiredViewAsType(source, R.id.alert_header, "field 'alertHeader'", RobotoTextView.class);
        target.alertTVH1 = Utils.findRequiredViewAsType(source, R.id.alert_text_h1, "field 'alertTVH1'", RobotoTextView.class);
        target.alertYellowTV = Utils.findRequiredViewAsType(source, R.id.alert_text_yellow_text, "field 'alertYellowTV'", RobotoTextView.class);
        target.alertTVFirst = Utils.findRequiredViewAsType(source, R.id.alert_text_firstline, "field 'alertTVFirst'", RobotoTextView.class);
        target.alertTVSecond = Utils.findRequiredViewAsType(source, R.id.alert_text_secondline, "field 'alertTVSecond'", RobotoTextView.class);
        target.alertTVThird = Utils.findRequiredViewAsType(source, R.id.alert_text_thirdline, "field 'alertTVThird'", RobotoTextView.class);
        target.currencyIV = Utils.findRequiredViewAsType(source, R.id.currency_image, "field 'currencyIV'", ImageView.class);
        target.currencyTV = Utils.findRequiredViewAsType(source, R.id.currency_text, "field 'currencyTV'", RobotoTextView.class);
        view = Utils.findRequiredView(source, R.id.create_real_account_btn, "field 'createRealAccBtn' and method 'onCreateRealAccClick'");
        target.createRealAccBtn = Utils.castView(view, R.id.create_real_account_btn, "field 'createRealAccBtn'", RobotoButton.class);
        viewCreateRealAccount = view;
        // The debouncing listener ignores a tap that arrives while an earlier one is still
        // pending, so a quick double tap starts the payment screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreateRealAccClick();
            }
        });
        target.alertBackground = Utils.findRequiredView(source, R.id.alert_background, "field 'alertBackground'");
        // Bound for its click only, since the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.continue_on_demo_btn, "method 'onContinueOnDemoClick'");
        viewContinueOnDemo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueOnDemoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.not_anymore_btn, "method 'onNotAnyMoreClick'");
        viewNotAnymore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam checks that the clicked view is a RobotoButton before passing it on,
                // and throws an error naming the listener and handler methods if not.
                target.onNotAnyMoreClick(Utils.castParam(v, "doClick", 0, "onNotAnyMoreClick", 0, RobotoButton.class));
            }
        });
    }

    @Override
    public void unbind() {
        DemoSuccessDialogFragment target = this.target;
        // A null target means unbind already ran, and the exception blocks a second pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.alertHeader = null;
        target.alertTVH1 = null;
        target.alertYellowTV = null;
        target.alertTVFirst = null;
        target.alertTVSecond = null;
        target.alertTVThird = null;
        target.currencyIV = null;
        target.currencyTV = null;
        target.createRealAccBtn = null;
        target.alertBackground = null;

        // Removing each listener releases its anonymous class, each of which holds the fragment.
        viewCreateRealAccount.setOnClickListener(null);
        viewCreateRealAccount = null;
        viewContinueOnDemo.setOnClickListener(null);
        viewContinueOnDemo = null;
        viewNotAnymore.setOnClickListener(null);
        viewNotAnymore = null;
    }
}
