/*
 * Fixes the generic list-response base to Purse items, giving parsers a concrete type.
 */
package com.solritra.androidbinomo.data.rest.api.response;

import com.solritra.androidbinomo.data.BaseListResponse;
import com.solritra.androidbinomo.data.types.Purse;

public class PursesResponse extends BaseListResponse<Purse> {
}
