/*
 * Reply payload holding a status of ok or error and the raw JSON response object, left unparsed
 * for the caller.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.response;

import com.google.gson.JsonObject;

public class PhoenixBaseReplyPayload extends PhoenixWebServiceData {
    public JsonObject response;

    public static enum PhoenixReplyStatus {
        ok,
        error
    }

    public PhoenixReplyStatus status;
}
