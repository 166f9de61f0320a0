/*
 * Builds a CFD deal creation request with the same common payload as binary deals plus a leverage
 * value, sent with the create event rather than create_deal.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.request;

import com.solritra.androidbinomo.data.types.DealBase;

public class PhoenixCreateDealCfdRequest extends PhoenixCreateDealBaseRequest {
    public static final String EVENT_CREATE_DEAL = "create";

    @SuppressWarnings("unused")
    protected class Payload extends PhoenixCreateDealBaseRequest.Payload {

        Integer leverage;

        Payload ( String ric, DealBase.Trend trend, Long created_at, Long expire_at, Long amount, DealBase.DealType deal_type, Integer leverage ) {
            super(ric, trend, created_at, expire_at, amount, deal_type);
            this.leverage = leverage;
        }
    }

    public PhoenixCreateDealCfdRequest(String topic, String ric, DealBase.Trend trend, Long createdAt, Long expireAt, Long amount, DealBase.DealType dealType, Integer leverage) {
        super(topic, ric, trend, createdAt, expireAt, amount, dealType);
        // Overwrites the payload built by the base constructor with one that adds leverage, which
        // comes last here after deal_type.
        this.payload = new Payload(ric, trend, createdAt, expireAt, amount, dealType, leverage);
        this.event = EVENT_CREATE_DEAL;
    }

}
