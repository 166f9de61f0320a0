/*
 * Holds a created_at timestamp, mapped explicitly to the JSON key of the same name; the empty
 * constructor serves deserialization.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class BatchKey extends BaseResponse.BaseData {

    @SerializedName("created_at")
    public Long created_at;

    public BatchKey(Long created_at_timestamp) {
        this.created_at = created_at_timestamp;
    }

    public BatchKey() {
    }

}
