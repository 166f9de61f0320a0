package com.solritra.androidbinomo.data.websockets.phoenix.response;

import com.solritra.androidbinomo.data.types.Error;

import java.util.List;

/**
 * The response of a reply whose status is error: the reasons the server refused the request.
 */
public class PhoenixErrorReplyResponse extends PhoenixWebServiceData {
    public List<Error> reasons;

    @Override
    public String toString() {
        return String.valueOf(reasons);
    }
}
