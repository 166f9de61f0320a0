/*
 * Full-screen dialog that reports how a deposit went: success, failure, or a help message, each of
 * which sets the icon, header and message and decides whether the contact support button shows.
 * newInstance stores the status and the amount as fragment arguments for
 * PaymentStatusDialogPresenter. The show methods are public and write to the views directly, so
 * they need the bindings made in onCreateView. The close button dismisses the dialog, and the
 * support button opens the chat screen.
 */
package com.solritra.androidbinomo.modules.trading;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseDialogFragment;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PaymentWebServiceData;
import com.solritra.androidbinomo.modules.support.ZendeskChatActivity;
import com.solritra.androidbinomo.views.RobotoButton;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PaymentStatusDialogPresenter.class)
public class PaymentStatusDialogFragment extends BaseDialogFragment<PaymentStatusDialogPresenter> {

    @BindView(R.id.payment_status_image) ImageView paymentImage;
    @BindView(R.id.payment_status_header) RobotoTextView paymentHeaderTV;
    @BindView(R.id.payment_status_message) RobotoTextView paymentMessageTV;
    @BindView(R.id.contact_support) RobotoButton contactSupport;

    /**
     * Arguments go into a Bundle under "PAYMENT_STATUS" and "PAYMENT_AMOUNT", so they survive the
     * fragment being recreated, and readers must use the same keys; the style is set here, before
     * the dialog is built.
     */
    public static PaymentStatusDialogFragment newInstance(PaymentWebServiceData.Status status, String paymentAmount) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PAYMENT_STATUS", status);
        bundle.putString("PAYMENT_AMOUNT", paymentAmount);
        PaymentStatusDialogFragment dialogFragment = new PaymentStatusDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_NoActionBar);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_status_dialog, container, false);
        // The view fields are null until this bind call, so no show method may run before
        // onCreateView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog can return null when the fragment is not shown as a dialog; the window exists
        // only once the dialog does, so its size is set here in onStart.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Shows the payment status fragment with a positive message that the payment was successful
     * @param depositAmount amount that was deposited
     */
    public void showPaymentSuccess(String depositAmount) {
        paymentImage.setImageResource(R.drawable.ic_check_in_circle);
        paymentHeaderTV.setText(R.string.your_payment_was_successfull);
        // The amount string is put into the message as given; with "100" it fills the placeholder
        // of the success text.
        paymentMessageTV.setText(getString(R.string.deposit_of_n_was_successfully_credited_to_your_balance, depositAmount));
        contactSupport.setVisibility(View.GONE);
    }

    /**
     * Shows the payment status fragment with a negative message that the payment was not successful
     * @param depositAmount amount of the deposit
     */
    public void showPaymentFailure(String depositAmount) {
        paymentHeaderTV.setText(R.string.payment_not_completed);
        // Same pattern as the success case, but the support button becomes visible so the user can
        // reach the chat.
        paymentMessageTV.setText(getString(R.string.deposit_of_n_was_not_credited_to_your_balance, depositAmount));
        paymentImage.setImageResource(R.drawable.ic_cross_in_circle);
        contactSupport.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the payment status fragment with a help message about making a deposit
     * and the contact support button
     */
    public void showPaymentHelp() {
        // Uses the failure icon and header with a general help text and no amount.
        paymentImage.setImageResource(R.drawable.ic_cross_in_circle);
        paymentHeaderTV.setText(R.string.payment_not_completed);
        paymentMessageTV.setText(R.string.if_you_need_help_making_a_deposit);
        contactSupport.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.close_btn)
    void closeFragment() {
        // dismissAllowingStateLoss closes the dialog even after the host's state has been saved.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.contact_support)
    void chatClick() {
        startActivity(new Intent(getContext(), ZendeskChatActivity.class));
    }
}
