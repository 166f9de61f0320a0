/*
 * Callback for delivering pages of CFD deals by offset and for deal-count changes.
 */
package com.solritra.androidbinomo.modules.history;

import com.solritra.androidbinomo.data.types.DealCfd;

import java.util.List;

public interface DealsListView {
    void onDealsLoaded(int offset, List<DealCfd> deals);
    void onDealCountChanged(int dealsCount);
}
