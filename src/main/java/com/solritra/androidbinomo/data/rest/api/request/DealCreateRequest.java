/*
 * Serializable request body for creating a deal, filled entirely through its single constructor.
 */
package com.solritra.androidbinomo.data.rest.api.request;

import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;

import java.io.Serializable;
import java.util.Date;

public class DealCreateRequest implements Serializable {
    public String authtoken;
    public String asset;
    public DealBase.Trend trend;
    public Date expire_at;
    public DealBin.OptionType option_type;
    /**
     * amount is a boxed Long, but the constructor takes a primitive long, so a constructed request
     * never holds a null amount.
     */
    public Long amount;
    public DealBase.DealType deal_type;


    public DealCreateRequest(String authtoken, String asset, DealBase.Trend trend, Date expire_at, DealBin.OptionType option_type, long amount, DealBase.DealType deal_type) {
        this.authtoken = authtoken;
        this.asset = asset;
        this.trend = trend;
        this.expire_at = expire_at;
        this.option_type = option_type;
        this.amount = amount;
        this.deal_type = deal_type;
    }
}
