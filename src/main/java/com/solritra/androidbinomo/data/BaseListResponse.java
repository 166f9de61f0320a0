/*
 * Response whose data payload is a list of BaseData items.
 */
package com.solritra.androidbinomo.data;

import java.util.List;

public abstract class BaseListResponse<T extends BaseResponse.BaseData> extends BaseResponse {
    public List<T> data;
}
