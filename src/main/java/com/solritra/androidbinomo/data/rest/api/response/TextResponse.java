/*
 * Fixes the generic single-response base to a Text payload, giving parsers a concrete type.
 */
package com.solritra.androidbinomo.data.rest.api.response;

import com.solritra.androidbinomo.data.BaseSingleResponse;
import com.solritra.androidbinomo.data.types.Text;

public class TextResponse extends BaseSingleResponse<Text> {
}
