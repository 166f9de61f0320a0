/*
 * CFD deal page, mapping the JSON keys cfd_deals and batch_key onto deals and batchKey; the empty
 * constructor serves deserialization.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DealsCfd extends BaseResponse.BaseData {

    @SerializedName("cfd_deals")
    public List<DealCfd> deals;

    @SerializedName("batch_key")
    public String batchKey;

    public DealsCfd(List<DealCfd> deals, String batchKey) {
        this.deals = deals;
        this.batchKey = batchKey;
    }

    public DealsCfd() {
    }

}
