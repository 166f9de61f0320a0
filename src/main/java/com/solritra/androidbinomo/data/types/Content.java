/*
 * Holds one content string from a content payload.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;

public class Content extends BaseResponse.BaseData {

	public String content;

}
