/*
 * Payment descriptor with a target url, request parameters and a modal type; the static nested
 * RequestParam needs no enclosing instance to be created.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

public class OneClickPayment extends BaseResponse.BaseData {

	public String url;

	public RequestParam request_params;

	public String modal_type;

	public OneClickPayment(String url, RequestParam requestParams, String modal_type) {
		super();
		this.url = url;
		this.request_params = requestParams;
		this.modal_type = modal_type;
	}

	public OneClickPayment() {
	}

	public static class RequestParam {
		public String request;
	}

}
