/*
 * Builds a binary-option deal creation request: the base constructor builds the common payload,
 * then this constructor replaces it with a subclass payload that also carries option_type and sets
 * the create_deal event.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.request;

import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;

public class PhoenixCreateDealBinRequest extends PhoenixCreateDealBaseRequest {
    public static final String EVENT_CREATE_DEAL = "create_deal";

    @SuppressWarnings("unused")
    protected class Payload extends PhoenixCreateDealBaseRequest.Payload {

        DealBin.OptionType option_type;

        Payload ( String ric, DealBase.Trend trend, Long created_at, Long expire_at, DealBin.OptionType option_type, Long amount, DealBase.DealType deal_type ) {
            super(ric, trend, created_at, expire_at, amount, deal_type);
            this.option_type = option_type;
        }
    }

    public PhoenixCreateDealBinRequest(String topic, String ric, DealBase.Trend trend, Long createdAt, Long expireAt, DealBin.OptionType optionType, Long amount, DealBase.DealType dealType) {
        super(topic, ric, trend, createdAt, expireAt, amount, dealType);
        // This payload extends the base one, so it holds every common field plus option_type; the
        // payload built by super is discarded.
        this.payload = new Payload(ric, trend, createdAt, expireAt, optionType, amount, dealType);
        this.event = EVENT_CREATE_DEAL;
    }

}
