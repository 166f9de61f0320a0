/*
 * Shared fields for binary and CFD deals; subclasses supply income and a string id.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

public abstract class DealBase extends BaseResponse.BaseData {

    public enum Status {
        open, lost, won, tie, unconfirmed, active
    }

    public enum StatusForApiRequest {
        active, completed
    }

    public enum Trend {
        call, put
    }

    public enum DealType {
        demo, real
    }

    public enum DealProv {
        bin, cfd
    }

    public DealProv deal_prov;

    public Long amount;

    public Long id;

    /**
     * Cache for the string id; DealBin fills it lazily while DealCfd returns uuid instead.
     */
    public String idAsString;

    public String asset_name;

    public Trend trend;

    public Status status;

    public DealType deal_type;

    public Long asset_id;

    public String asset_ric;

    public abstract long getIncome();

    /**
     * The constant comes first, so a null status yields false instead of throwing.
     */
    public boolean isWon() {
        return Status.won.equals(status);
    }

    public abstract String getIdAsString();

}
