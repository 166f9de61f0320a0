/*
 * Binds PaymentStatusDialogFragment's four view fields from the inflated layout and attaches click
 * listeners to the contact support and close buttons, which call chatClick and closeFragment.
 * unbind clears the fields and the listeners and may run only once, since a second call throws.
 */
package com.solritra.androidbinomo.modules.trading;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoButton;
import com.solritra.androidbinomo.views.RobotoTextView;

public class PaymentStatusDialogFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; a null value in unbind means the bindings were already cleared.
     */
    private PaymentStatusDialogFragment target;

    private View contactSupportView;
    private View closeView;

    public PaymentStatusDialogFragment_ViewBinding(final PaymentStatusDialogFragment target, View source) {
        this.target = target;

        View view;
        target.paymentImage = Utils.findRequiredViewAsType(source, R.id.payment_status_image, "field 'paymentImage'", ImageView.class);
        target.paymentHeaderTV = Utils.findRequiredViewAsType(source, R.id.payment_status_header, "field 'paymentHeaderTV'", RobotoTextView.class);
        target.paymentMessageTV = Utils.findRequiredViewAsType(source, R.id.payment_status_message, "field 'paymentMessageTV'", RobotoTextView.class);
        // contact_support is both a field and a click target, so it is found once and then cast to
        // RobotoButton.
        view = Utils.findRequiredView(source, R.id.contact_support, "field 'contactSupport' and method 'chatClick'");
        target.contactSupport = Utils.castView(view, R.id.contact_support, "field 'contactSupport'", RobotoButton.class);
        contactSupportView = view;
        // Repeat clicks in quick succession are dropped, so a double tap opens the chat only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chatClick();
            }
        });
        // The close button has no field and is only a click target that dismisses the dialog.
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'closeFragment'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeFragment();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentStatusDialogFragment target = this.target;
        // Calling unbind a second time throws instead of returning quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.paymentImage = null;
        target.paymentHeaderTV = null;
        target.paymentMessageTV = null;
        target.contactSupport = null;

        // Detaches both listeners so the buttons no longer call into the fragment after unbinding.
        contactSupportView.setOnClickListener(null);
        contactSupportView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
