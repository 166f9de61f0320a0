/*
 * Shows the welcome-bonus card: a capitalized header, a countdown to the coupon's valid_to in
 * server time, and a click that opens WelcomeBonusActivity with the coupon. Each bind starts a
 * fresh single-thread executor that ticks every second and posts the text to the timer view, and
 * recycling or a rebind stops it. When the time runs out, the task stops itself and asks the
 * adapter to remove the card at its current position.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.data.types.WelcomeCoupon;
import com.solritra.androidbinomo.modules.bonus.WelcomeBonusActivity;
import com.solritra.androidbinomo.ui.TimeParts;
import com.solritra.androidbinomo.ui.TimeUtils;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class WelcomeBonusViewHolder extends PopupViewHolder implements View.OnClickListener {

    @Inject
    ServerTimeSync serverTime;

    private TextView headerView;
    private TextView timerView;
    /**
     * Non-null only while a countdown runs; the UI thread and CountdownTask both write it.
     */
    private ScheduledExecutorService countdownExecutor;

    private WelcomeCoupon coupon;
    private PopupListAdapter popupAdapter;

    WelcomeBonusViewHolder(View itemView, PopupListAdapter popupAdapter) {
        super(itemView);

        this.popupAdapter = popupAdapter;
        MainApplication.getInstance().getAppComponent().inject(this);

        headerView = (TextView) itemView.findViewById(R.id.header);
        timerView = (TextView) itemView.findViewById(R.id.timer);
        String text = itemView.getContext().getString(R.string.bonus);
        // Upper-cases only the first character, so a text like "bonus" becomes "Bonus".
        headerView.setText(text.substring(0, 1).toUpperCase() + text.substring(1));

        itemView.setOnClickListener(this);
    }

    void startCountdown(WelcomeCoupon coupon) {
        // Stopping first keeps a rebound holder from running two countdowns at once.
        stopCountdown();
        this.coupon = coupon;
        countdownExecutor = Executors.newSingleThreadScheduledExecutor();
        // A zero initial delay fills the timer at once, then it updates once per second.
        countdownExecutor.scheduleAtFixedRate(new CountdownTask(), 0, 1, TimeUnit.SECONDS);
    }

    void stopCountdown() {
        // Read into a local once, because CountdownTask may null the field from its own thread
        // between the check and the shutdown.
        ScheduledExecutorService executor = countdownExecutor;
        if (executor != null) {
            executor.shutdownNow();
            countdownExecutor = null;
        }
    }

    private void setTimerText(final String text) {
        // CountdownTask runs off the main thread, so the text is posted to the view.
        timerView.post(new Runnable() {
            @Override
            public void run() {
                timerView.setText(text);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent i = new Intent(context, WelcomeBonusActivity.class);
        i.putExtra("coupon", coupon);
        context.startActivity(i);
    }

    private class CountdownTask extends TimerTask {

        @SuppressLint("DefaultLocale")
        @Override
        public void run() {
            long validTo = coupon.valid_to;
            long now = serverTime.serverSecondsOrLocal();
            // Example: with valid_to 3725 seconds after now, the card shows 01:02:05.
            long ttl = validTo - now;
            if (ttl <= 0) {
                countdownExecutor.shutdownNow();
                // getAdapterPosition can be -1 once the holder is detached, and removePopupAt
                // ignores out-of-range positions.
                popupAdapter.removePopupAt(getAdapterPosition());
                countdownExecutor = null;
                return;
            }

            TimeParts ts = TimeUtils.splitHoursMinutesSeconds(ttl);
            String text = String.format("%02d:%02d:%02d", ts.hours, ts.minutes, ts.seconds);
            setTimerText(text);
        }

    }

}
