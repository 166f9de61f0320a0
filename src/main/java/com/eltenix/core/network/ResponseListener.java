/*
 * A callback that receives the HttpResponse, which may be null, when a request finishes.
 */
package com.eltenix.core.network;

public interface ResponseListener {
    void onResponse(HttpResponse response);
}
