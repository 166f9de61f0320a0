/*
 * Response whose data field holds a single BaseData payload item.
 */
package com.solritra.androidbinomo.data;

public abstract class BaseSingleResponse<T extends BaseResponse.BaseData> extends BaseResponse {
    public T data;
}
