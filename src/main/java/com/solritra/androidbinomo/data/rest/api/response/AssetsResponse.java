/*
 * Fixes the generic single-response base to an AssetsNetwork payload, giving parsers a concrete
 * type.
 */
package com.solritra.androidbinomo.data.rest.api.response;

import com.solritra.androidbinomo.data.BaseSingleResponse;
import com.solritra.androidbinomo.data.types.AssetsNetwork;

public class AssetsResponse extends BaseSingleResponse<AssetsNetwork> {
}
