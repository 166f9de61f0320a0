/*
 * Free-deals state: one of six statuses plus the number of deals left, the limit and an amount.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.response;

public class FreeDealsWebServiceData extends PhoenixWebServiceData {
    public Status status;
    public long left;
    public long limit;
    public long amount;

    public static enum Status {
        issued,
        activated,
        closed,
        canceled,
        declined,
        revoked
    }

}
