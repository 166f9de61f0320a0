/*
 * Fixes the generic single-response base to a DealBase payload, the abstract deal type.
 */
package com.solritra.androidbinomo.data.rest.api.response;

import com.solritra.androidbinomo.data.BaseSingleResponse;
import com.solritra.androidbinomo.data.types.DealBase;

public class DealCreateResponse extends BaseSingleResponse<DealBase> {
}
