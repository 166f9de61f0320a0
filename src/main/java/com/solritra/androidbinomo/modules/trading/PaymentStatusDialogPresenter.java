/*
 * Chooses which payment result a PaymentStatusDialogFragment shows when it attaches, based on the
 * status and amount in the fragment's arguments.
 */
package com.solritra.androidbinomo.modules.trading;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.solritra.androidbinomo.data.websockets.phoenix.response.PaymentWebServiceData;

public class PaymentStatusDialogPresenter extends nucleus.presenter.Presenter<PaymentStatusDialogFragment> {
    @Keep
    public PaymentStatusDialogPresenter() {
        super();
    }


    @Override
    protected void onTakeView(PaymentStatusDialogFragment bindView) {
        super.onTakeView(bindView);

        Bundle args = bindView.getArguments();
        // With no arguments bundle, nothing is shown.
        if (args != null) {
            PaymentWebServiceData.Status status = (PaymentWebServiceData.Status)args.getSerializable("PAYMENT_STATUS");
            String amount = args.getString("PAYMENT_AMOUNT");
            // SUCCESS and REJECTED show the amount string. REJECTED_WITH_NO_AMOUNT and every other
            // status fall through to the same help view.
            switch (status) {
                case SUCCESS:
                    bindView.showPaymentSuccess(amount);
                    break;

                case REJECTED:
                    bindView.showPaymentFailure(amount);
                    break;

                case REJECTED_WITH_NO_AMOUNT:
                    bindView.showPaymentHelp();
                    break;

                default:
                    bindView.showPaymentHelp();
                    break;
            }
        }

    }

}
