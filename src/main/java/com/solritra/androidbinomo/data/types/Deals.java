/*
 * Deprecated holder of a total count and a list of mixed deals typed only as DealBase.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

import java.util.List;

@Deprecated
public class Deals extends BaseResponse.BaseData {

    public Long total;
    public List<DealBase> deals;

    public Deals(Long total, List<DealBase> deals) {
        this.total = total;
        this.deals = deals;
    }

    public Deals() {
    }

}
