/*
 * Fixes the generic single-response base to a Countries payload, giving parsers a concrete type.
 */
package com.solritra.androidbinomo.data.rest.api.response;

import com.solritra.androidbinomo.data.BaseSingleResponse;
import com.solritra.androidbinomo.data.types.Countries;

public class CountriesResponse extends BaseSingleResponse<Countries> {
}
