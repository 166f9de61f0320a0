/*
 * CFD deal that values an open position from current prices, using bid prices for put and ask
 * prices for call, scaled by leverage and amount.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.types.date.RbDate;

import java.security.InvalidParameterException;
import java.util.Date;

public class DealCfd extends DealBase {

    public Long revenue;
    public String name;
    public Date created_at;
    public String uuid;
    public Double open_bid;
    public Double open_ask;
    public Double take_profit;
    public Double take_profit_pct;
    public Double stop_loss;
    public Double stop_loss_pct;
    public Integer leverage;
    public Double close_ask;
    public Double close_bid;
    public RbDate closed_at;
    public RbDate open_quote_created_at;

    public DealCfd(Date created_at, Trend trend, String asset_ric, Long amount) {
        this.created_at = created_at;
        this.trend = trend;
        this.asset_ric = asset_ric;
        this.amount = amount;
    }

    public DealCfd() {
        super();
        deal_prov = DealProv.cfd;
    }

    @Override
    public String getIdAsString() {
        // The uuid serves as the string id, so idAsString stays unused here.
        return uuid;
    }

    @Override
    public long getIncome() {
        // Unboxes revenue, so a null revenue throws NullPointerException.
        return revenue;
    }

    /**
     * A null trend throws on the switch; any null open price, leverage or amount throws when
     * unboxed.
     */
    public long getProfit(double curBid, double curAsk) {
        switch (trend) {
            case put:
                return getProfitPut(curBid, open_bid, leverage, amount);
            case call:
                return getProfitCall(curAsk, open_ask, leverage, amount);
            default:
                return 0;
        }
    }

    /**
     * Example: openAsk 100, curAsk 102, leverage 10, amount 500 gives floor(0.02 × 5000) = 100;
     * floor sends losses downward, so -0.5 becomes -1.
     */
    private long getProfitCall(double curAsk, double openAsk, double leverage, double amount) {
        return (long) Math.floor((curAsk / openAsk - 1.0d) * leverage * amount);
    }

    /**
     * Example: openBid 100, curBid 99, leverage 10, amount 500 gives floor(0.01 × 10 × 500) = 50.
     */
    private long getProfitPut(double curBid, double openBid, double leverage, double amount) {
        return (long) Math.floor((1.0d - curBid / openBid) * leverage * amount);
    }

    /**
     * Returns the entry price matching the side: bid for put, ask for call.
     */
    public double getOpenY() {
        switch (trend) {
            case put:
                return open_bid;
            case call:
                return open_ask;
            default:
                throw new InvalidParameterException("Wrong trend value");
        }
    }

    /**
     * Midpoint of the open bid and ask, e.g. bid 99 and ask 101 give 100.
     */
    public double getOpenSpread() {
        return open_bid + (open_ask - open_bid) / 2d;
    }
}
