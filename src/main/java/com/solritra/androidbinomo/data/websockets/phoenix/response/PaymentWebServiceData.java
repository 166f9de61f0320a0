/*
 * Payment event with a status, amounts, bonus values, a first-payment flag and a deposit or
 * withdrawal reason.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.response;

import com.google.gson.annotations.SerializedName;

public class PaymentWebServiceData extends PhoenixWebServiceData {

    public enum Status {
        @SerializedName("rejected")
        REJECTED,
        /**
         * Without SerializedName, Gson matches this constant only by its own name
         * REJECTED_WITH_NO_AMOUNT, while the others match lowercase words.
         */
        REJECTED_WITH_NO_AMOUNT,
        @SerializedName("success")
        SUCCESS,
        @SerializedName("requested")
        REQUESTED,
        @SerializedName("pending")
        PENDING
    }

    public enum Reason {
        deposit,
        withdrawal
    }

    public Status status;
    public long amount;
    public long bonus_amount;
    public long bonus_leverage;
    public boolean first;
    public Reason reason;

}
