/*
 * Binary-option deal that computes a live profit from the open rate and a current rate, and a
 * settled income from its status.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.types.date.RbDate;

import java.util.Date;

public final class DealBin extends DealBase {

    public enum OptionType {
        binary, turbo
    }

    public Date created_at;

    public Double open_rate;

    public String payment;

    public String payment_rate;

    public Double close_rate;

    public Long win;

    public OptionType option_type;

    public RbDate open_quote_created_at;

    public RbDate close_quote_created_at;

    @Override
    public String getIdAsString() {
        // Converted once and cached; a null id caches the text "null".
        if (idAsString == null) {
            idAsString = String.valueOf(id);
        }
        return idAsString;
    }

    public DealBin() {
        super();
        deal_prov = DealProv.bin;
    }

    public DealBin(Date created_at, Trend trend, String asset_ric, Long amount) {
        this.created_at = created_at;
        this.trend = trend;
        this.asset_ric = asset_ric;
        this.amount = amount;
    }

    /**
     * A winning side pays the whole payment, parsed from text and truncated, e.g. put, open 1.2,
     * current 1.1, payment "85.0" gives 85.
     */
    public long getProfit(double currentRate) {
        switch (trend) {
            case put:
                // Equal rates fall through to 0 for both sides; a null trend throws before any
                // case.
                return open_rate > currentRate ? (long) Double.parseDouble(payment) : 0;
            case call:
                return open_rate < currentRate ? (long) Double.parseDouble(payment) : 0;
            default:
                return 0;
        }
    }

    @Override
    public boolean isWon() {
        return Status.won.equals(this.status);
    }

    @Override
    public long getIncome() {
        // Won and tie both return win, and unboxing a null win throws NullPointerException.
        if (Status.won.equals(status)) {
            return win;
        } else if (Status.tie.equals(status)) {
            return win;
        } else {
            return 0;
        }
    }
}
