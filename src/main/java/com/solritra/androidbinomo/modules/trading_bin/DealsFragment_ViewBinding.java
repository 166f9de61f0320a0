/*
 * Wires the views of the deals fragment's layout into its fields and routes taps on the up and
 * down deal buttons to the fragment's handlers. The constructor looks up each id in the inflated
 * source view and assigns it. unbind reverses that by nulling every field and detaching both click
 * listeners, so it must come after the constructor and may run only once. The two button views are
 * also kept here, so their listeners can still be removed after the fragment's fields are cleared.
 */
package com.solritra.androidbinomo.modules.trading_bin;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.BetPicker;
import com.solritra.androidbinomo.views.RobotoTextView;

public class DealsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private DealsFragment target;

    /**
     * Same view as createDealUpBtn, held here so unbind can remove its listener.
     */
    private View viewCreateDealUp;
    private View viewCreateDealDown;

    public DealsFragment_ViewBinding(final DealsFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from source or the view has another
        // type; the quoted text names the field in that error.
        target.mBetPicker = Utils.findRequiredViewAsType(source, R.id.bets_picker, "field 'mBetPicker'", BetPicker.class);
        target.mPayment = Utils.findRequiredViewAsType(source, R.id.payment, "field 'mPayment'", RobotoTextView.class);
        target.mPaymentBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'mPaymentBadge'", CheckedTextView.class);
        // Looked up once as a plain View so one instance serves both the cast field and the
        // listener below.
        view = Utils.findRequiredView(source, R.id.create_deal_up, "field 'createDealUpBtn' and method 'onCreateDealUpClick'");
        target.createDealUpBtn = Utils.castView(view, R.id.create_deal_up, "field 'createDealUpBtn'", FrameLayout.class);
        viewCreateDealUp = view;
        // The debouncing listener drops a tap that arrives while an earlier one is still pending,
        // so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreateDealUpClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.create_deal_down, "field 'createDealDownBtn' and method 'onCreateDealDownClick'");
        target.createDealDownBtn = Utils.castView(view, R.id.create_deal_down, "field 'createDealDownBtn'", FrameLayout.class);
        viewCreateDealDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreateDealDownClick();
            }
        });
        target.majorityOpinionUpLabel = Utils.findRequiredViewAsType(source, R.id.majority_opinion_up_label, "field 'majorityOpinionUpLabel'", RobotoTextView.class);
        target.majorityOpinionDownLabel = Utils.findRequiredViewAsType(source, R.id.majority_opinion_down_label, "field 'majorityOpinionDownLabel'", RobotoTextView.class);
        target.majorityOpinionUpWave = Utils.findRequiredViewAsType(source, R.id.majority_opinion_up_wave, "field 'majorityOpinionUpWave'", LinearLayout.class);
        // The divider and the bars are bound as plain View, since no subclass type is requested
        // for them.
        target.majorityOpinionDivider = Utils.findRequiredView(source, R.id.majority_opinion_divider, "field 'majorityOpinionDivider'");
        target.majorityOpinionDownWave = Utils.findRequiredViewAsType(source, R.id.majority_opinion_down_wave, "field 'majorityOpinionDownWave'", LinearLayout.class);
        target.majorityOpinionUpBar = Utils.findRequiredView(source, R.id.majority_opinion_up_bar, "field 'majorityOpinionUpBar'");
        target.majorityOpinionDownBar = Utils.findRequiredView(source, R.id.majority_opinion_down_bar, "field 'majorityOpinionDownBar'");
    }

    @Override
    public void unbind() {
        DealsFragment target = this.target;
        // A null target means unbind already ran, and the exception stops a second pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBetPicker = null;
        target.mPayment = null;
        target.mPaymentBadge = null;
        target.createDealUpBtn = null;
        target.createDealDownBtn = null;
        target.majorityOpinionUpLabel = null;
        target.majorityOpinionDownLabel = null;
        target.majorityOpinionUpWave = null;
        target.majorityOpinionDivider = null;
        target.majorityOpinionDownWave = null;
        target.majorityOpinionUpBar = null;
        target.majorityOpinionDownBar = null;

        // Clearing the listener drops the anonymous class, which holds the fragment, so the view
        // no longer keeps the fragment reachable.
        viewCreateDealUp.setOnClickListener(null);
        viewCreateDealUp = null;
        viewCreateDealDown.setOnClickListener(null);
        viewCreateDealDown = null;
    }
}
