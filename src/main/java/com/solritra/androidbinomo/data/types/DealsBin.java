/*
 * Binary deal page, mapping the JSON keys binary_option_deals and batch_key onto deals and
 * batchKey; the empty constructor serves deserialization.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DealsBin extends BaseResponse.BaseData {

    @SerializedName("binary_option_deals")
    public List<DealBin> deals;

    @SerializedName("batch_key")
    public String batchKey;

    public DealsBin(List<DealBin> deals, String batchKey) {
        this.deals = deals;
        this.batchKey = batchKey;
    }

    public DealsBin() {
    }

}
