/*
 * Holds the status code, body text and optional redirect location of one HTTP reply, and logs the
 * code when created.
 */
package com.eltenix.core.network;

import com.eltenix.core.utils.log.Logger;

public class HttpResponse {
    public static final String TAG = "e";
    private int code;
    private String body;
    private String redirectUrl;

    public HttpResponse(int code, String body) {
        // AsyncRequestTask uses code 0 with an empty body for requests that failed or were refused
        // before any reply.
        this.code = code;
        this.body = body;
        Logger.debug("ElteNix", "Request send. Code: " + code);
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "Code: " + code +
                " Message: " + body;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
