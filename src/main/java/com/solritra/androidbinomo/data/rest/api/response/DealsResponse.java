/*
 * Deprecated binding of the generic single-response base to the mixed Deals payload.
 */
package com.solritra.androidbinomo.data.rest.api.response;

import com.solritra.androidbinomo.data.BaseSingleResponse;
import com.solritra.androidbinomo.data.types.Deals;

@Deprecated
public class DealsResponse extends BaseSingleResponse<Deals> {
}
