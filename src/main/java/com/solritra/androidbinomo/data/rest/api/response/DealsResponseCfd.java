/*
 * Fixes the generic single-response base to a DealsCfd payload of CFD deals.
 */
package com.solritra.androidbinomo.data.rest.api.response;

import com.solritra.androidbinomo.data.BaseSingleResponse;
import com.solritra.androidbinomo.data.types.DealsCfd;

public class DealsResponseCfd extends BaseSingleResponse<DealsCfd> {
}
