/*
 * Holds an array of coupons, each with a type (free_deals or bonus) and a sign string; Status
 * lists issue, active and decline.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.response;

public class CouponsWebServiceData extends PhoenixWebServiceData {

    public static enum Type {
        free_deals,
        bonus
    }

    public static class Coupon {
        public Type type;
        public String sign;
    }

    public Coupon[] coupons;

    public static enum Status {
        issue,
        active,
        decline
    }

}
