/*
 * Shared base for deal-creation requests: it stores the topic and builds a payload of ric, trend,
 * creation and expiry times, amount and deal type. Subclasses set the event and replace this
 * payload with a subclass that carries their extra field.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.request;

import com.solritra.androidbinomo.data.types.DealBase;

public abstract class PhoenixCreateDealBaseRequest extends PhoenixBaseTopicRequest {

    class Payload {

        String ric;
        DealBase.Trend trend;
        Long created_at;
        Long expire_at;
        Long amount;
        DealBase.DealType deal_type;

        /**
         * Assignment order differs from parameter order, but each argument still lands in its
         * same-named field.
         */
        Payload ( String ric, DealBase.Trend trend, Long created_at, Long expire_at, Long amount, DealBase.DealType deal_type ) {
            this.ric = ric;
            this.trend = trend;
            this.expire_at = expire_at;
            this.amount = amount;
            this.deal_type = deal_type;
            this.created_at = created_at;
        }
    }

    PhoenixCreateDealBaseRequest( String topic, String ric, DealBase.Trend trend, Long created_at, Long expire_at, Long amount, DealBase.DealType deal_type ) {
        super(topic);
        this.payload = new Payload(ric, trend, created_at, expire_at, amount, deal_type);
    }
}
