/*
 * Fixes the generic single-response base to a OneClickPayment payload, giving parsers one concrete
 * response type.
 */
package com.solritra.androidbinomo.data.rest.api.response;

import com.solritra.androidbinomo.data.BaseSingleResponse;
import com.solritra.androidbinomo.data.types.OneClickPayment;

public class OneClickPaymentResponse extends BaseSingleResponse<OneClickPayment> {
}
