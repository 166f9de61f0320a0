/*
 * Serializable root of the response types: an error list and a success flag, with BaseData as the
 * shared payload base type.
 */
package com.solritra.androidbinomo.data;

import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData;

import java.io.Serializable;
import java.util.List;

public abstract class BaseResponse implements Serializable {
    public List<com.solritra.androidbinomo.data.types.Error> errors;
    public Boolean success;

    public static abstract class BaseData extends PhoenixWebServiceData {
    }
}
