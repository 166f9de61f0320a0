/*
 * Fixes the generic list-response base to AppServiceData items, giving a parser one concrete
 * response type.
 */
package com.solritra.androidbinomo.data.rest.api.response;

import com.solritra.androidbinomo.data.BaseListResponse;
import com.solritra.androidbinomo.data.types.AppServiceData;

public class AppServiceResponse extends BaseListResponse<AppServiceData> {
}
