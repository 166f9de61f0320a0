/*
 * Card that reports a payment result. bind stores the status and payment id and picks the message,
 * icon and background colour for the status; tapping the card opens a PaymentStatusDialogFragment
 * with those same values and then removes the card through the PopupListAdapter.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PaymentWebServiceData;
import com.solritra.androidbinomo.modules.trading.PaymentStatusDialogFragment;
import com.solritra.androidbinomo.ui.ViewUtils;

class PaymentViewHolder extends PopupViewHolder {



    private TextView messageView;
    private ImageView iconView;
    private CardView cardView;
    private PopupListAdapter adapter;
    private String paymentId;
    /**
     * Kept from bind so the click listener can pass it to the dialog; null until the first bind.
     */
    private PaymentWebServiceData.Status status;
    private Context context;

    PaymentViewHolder(View view, PopupListAdapter adapter) {
        super(view);

        this.adapter = adapter;
        // Taken from the view once; the click handler casts it to AppCompatActivity to reach the
        // fragment manager.
        context = view.getContext();

        messageView = (TextView) view.findViewById(R.id.payment_message);
        iconView = (ImageView) view.findViewById(R.id.image_view);
        cardView = (CardView) view.findViewById(R.id.card_view);

        cardView.setOnClickListener(clickListener);

    }

    void bind(PaymentWebServiceData.Status status, String paymentId) {

        this.paymentId = paymentId;
        this.status = status;

        // Switching on a null status throws NullPointerException. REJECTED_WITH_NO_AMOUNT and any
        // status not listed get the same yellow card with the currency icon.
        switch (status) {

            case SUCCESS:

                messageView.setText(R.string.balance_was_successfully_refilled);
                iconView.setImageResource(R.drawable.ic_check_black_24dp);
                cardView.setCardBackgroundColor(ViewUtils.getColor2(context, R.color.colorDealsYellow));
                break;
            case REJECTED:
                messageView.setText(R.string.balance_was_not_refilled);
                iconView.setImageResource(R.drawable.ic_close_black_24px);
                cardView.setCardBackgroundColor(ViewUtils.getColor2(context, R.color.colorErrorRed));
                break;

            case REJECTED_WITH_NO_AMOUNT:
                messageView.setText(R.string.couldnt_make_a_deposit);
                cardView.setCardBackgroundColor(ViewUtils.getColor2(context, R.color.colorDealsYellow));
                iconView.setImageResource(R.drawable.ic_currency);
                break;

            default:
                messageView.setText(R.string.couldnt_make_a_deposit);
                cardView.setCardBackgroundColor(ViewUtils.getColor2(context, R.color.colorDealsYellow));
                iconView.setImageResource(R.drawable.ic_currency);
                break;

        }

    }

    /**
     * Field initializers run before the constructor body, so clickListener is already set when the
     * constructor attaches it to cardView.
     */
    private View.OnClickListener clickListener = (new View.OnClickListener() {
        @Override
        public void onClick(View view) {

                AppCompatActivity activity = (AppCompatActivity) context;
                if (activity != null && !activity.isFinishing()) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    // Looking up the dialog by its class-name tag keeps repeated taps from adding
                    // a second dialog while one is already added.
                    PaymentStatusDialogFragment dialogFragment = (PaymentStatusDialogFragment) fragmentManager.findFragmentByTag(PaymentStatusDialogFragment.class.getSimpleName());
                    if (dialogFragment == null) {
                        dialogFragment = PaymentStatusDialogFragment.newInstance(status, paymentId);
                        fragmentManager.beginTransaction().add(dialogFragment, PaymentStatusDialogFragment.class.getSimpleName()).commit();
                    }
                }

            // The card is removed even when the activity is finishing and no dialog was shown.
            adapter.removePopupAt(getAdapterPosition());
        }
    });
}
