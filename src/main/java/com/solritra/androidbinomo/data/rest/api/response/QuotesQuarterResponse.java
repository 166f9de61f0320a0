/*
 * Fixes the generic map-list base to String keys and QuoteNetwork values; QuotesResponse has the
 * same type arguments.
 */
package com.solritra.androidbinomo.data.rest.api.response;

import com.solritra.androidbinomo.data.BaseMapListResponse;
import com.solritra.androidbinomo.data.types.QuoteNetwork;

public class QuotesQuarterResponse extends BaseMapListResponse<String, QuoteNetwork> {
}
