package com.solritra.androidbinomo.modules.history;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.history.active_history_bin.ActiveDealsHistoryBin;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ActiveDealsTest extends AppTestBase {

    private String income() {
        RecyclerView list = screen.get().findViewById(R.id.recycler);
        return list == null || list.getChildCount() == 0 ? null
                : ((TextView) list.getChildAt(0).findViewById(R.id.total_profit_value)).getText().toString();
    }

    @Test
    public void openDealWithItsIncomeMovingWithTheQuote() {
        String email = "active@example.com";
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE)
                .edit().putString("token", server.addUser(email, "secret12")).commit();
        // on the asset the trading screen opens, so that its quotes flow
        server.deal(email, "create_deal", "{\"ric\":\"GBPUSD\",\"trend\":\"call\",\"option_type\":\"binary\",\"amount\":1000,"
                + "\"deal_type\":\"demo\",\"expire_at\":" + (System.currentTimeMillis() + 600000) + "}");
        start();
        waitForSettled(TradingActivity.class).findViewById(R.id.active_deals_layout).performClick();
        waitFor("the deal", () -> income() != null);
        RecyclerView list = screen.get().findViewById(R.id.recycler);
        assertEquals("GBP/USD", ((TextView) list.getChildAt(0).findViewById(R.id.ric_value)).getText().toString());
        assertEquals("Active deals: 1", text(R.id.active_deals_amount));

        server.setRate("GBPUSD", 2.0);
        waitFor("the payment of a call above its open rate", () -> "$ 17,80".equals(income()));
        server.setRate("GBPUSD", 0.5);
        waitFor("nothing below it", () -> "$ 0,00".equals(income()));

        screen.get().findViewById(R.id.close_active_deals_view).performClick();
        waitFor("the panel closed", () -> ((FragmentActivity) screen.get()).getSupportFragmentManager()
                .findFragmentByTag(ActiveDealsHistoryBin.class.getSimpleName()) == null);
    }
}
