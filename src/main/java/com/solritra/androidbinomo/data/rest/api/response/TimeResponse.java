/*
 * Fixes the generic single-response base to a Time payload, giving parsers a concrete type.
 */
package com.solritra.androidbinomo.data.rest.api.response;

import com.solritra.androidbinomo.data.BaseSingleResponse;
import com.solritra.androidbinomo.data.types.Time;

public class TimeResponse extends BaseSingleResponse<Time>{
}
