/*
 * Single-item response whose payload type EmptyData declares no fields of its own.
 */
package com.solritra.androidbinomo.data;

public class EmptyResponse extends BaseSingleResponse<EmptyResponse.EmptyData> {
    public static class EmptyData extends BaseData {
    }
}
