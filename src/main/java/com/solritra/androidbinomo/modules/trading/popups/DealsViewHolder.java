/*
 * Card for the deals popup: DealsItem sets its amount text, count badge and colour scheme, then
 * scheduleDismiss removes it through the PopupListAdapter ten seconds later unless it is
 * rescheduled.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.ui.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

class DealsViewHolder extends PopupViewHolder {

    private TextView moneyView;
    private TextView countView;
    private TextView titleView;
    private FrameLayout countFrame;
    private CardView background;

    private Context context;
    private PopupListAdapter adapter;

    private Timer dismissTimer;

    DealsViewHolder(View itemView, Context context, PopupListAdapter adapter) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
        moneyView = (TextView) itemView.findViewById(R.id.money);
        countView = (TextView) itemView.findViewById(R.id.count);
        titleView = (TextView) itemView.findViewById(R.id.title);
        countFrame = (FrameLayout) itemView.findViewById(R.id.count_frame);
        background = (CardView)itemView.findViewById(R.id.deals_popup_background);
    }

    void setMoney(String money) {
        moneyView.setText(money);
    }

    /**
     * The badge appears only for counts above one: a count of 3 shows "3", while 0 or 1 hides the
     * frame entirely.
     */
    void setCount(int count) {
        if (count > 1) {
            countFrame.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(count));
        } else {
            countFrame.setVisibility(View.GONE);
        }
    }

    /**
     * One flag switches the card and all three text colours together, so the accent background
     * always pairs with dark text and the incomes background with white text.
     */
    void setHighlighted(boolean highlighted) {
        background.setCardBackgroundColor(ViewUtils.getColor2(context, highlighted ? R.color.colorAccent : R.color.colorPopupIncomesBg));
        moneyView.setTextColor(ViewUtils.getColor2(context, highlighted ? R.color.colorDarkTextOverYellow : R.color.white));
        countView.setTextColor(ViewUtils.getColor2(context, highlighted ? R.color.colorDarkTextOverYellow : R.color.white));
        titleView.setTextColor(ViewUtils.getColor2(context, highlighted ? R.color.colorDarkTextOverYellow : R.color.white));
    }

    void scheduleDismiss() {

        // Cancelling the pending timer before starting a new one makes each rebind restart the
        // full delay rather than stacking removals.
        if (dismissTimer != null) dismissTimer.cancel();
        dismissTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Removes whichever position the holder has when the timer fires, not the one it
                // had when scheduled.
                adapter.removePopupAt(getAdapterPosition());
                dismissTimer = null;
            }
        };
        // Delay in milliseconds: 10 * 1000 = 10000, so ten seconds.
        dismissTimer.schedule(task, 10 * 1000);
    }
}
