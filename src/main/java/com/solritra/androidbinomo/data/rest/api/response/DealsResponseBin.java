/*
 * Fixes the generic single-response base to a DealsBin payload of binary deals.
 */
package com.solritra.androidbinomo.data.rest.api.response;

import com.solritra.androidbinomo.data.BaseSingleResponse;
import com.solritra.androidbinomo.data.types.DealsBin;

public class DealsResponseBin extends BaseSingleResponse<DealsBin> {
}
