/*
 * Fixes the generic map-list base to String keys and QuoteNetwork values; QuotesQuarterResponse
 * has identical type arguments.
 */
package com.solritra.androidbinomo.data.rest.api.response;

import com.solritra.androidbinomo.data.BaseMapListResponse;
import com.solritra.androidbinomo.data.types.QuoteNetwork;

public class QuotesResponse extends BaseMapListResponse<String, QuoteNetwork> {
}
