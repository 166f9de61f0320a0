/*
 * Holds an action, a field name and the quote assets it applies to; the empty constructor lets a
 * reflective parser build instances.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

import java.util.List;

public class AppServiceData extends BaseResponse.BaseData {

    public String action;
    public String field;
    public List<QuoteNetwork> assets;

    public AppServiceData(String action, String field, List<QuoteNetwork> assets) {
        this.action = action;
        this.field = field;
        this.assets = assets;
    }

    public AppServiceData() {
    }
}
