/*
 * Serializable body holding a single push endpoint string; the no-arg constructor leaves it null.
 */
package com.solritra.androidbinomo.data.rest.api.request;

import java.io.Serializable;

public class SubscribePushRequest implements Serializable {

    public String endpoint;

    public SubscribePushRequest(String endpoint) {
        this.endpoint = endpoint;
    }

    public SubscribePushRequest() {

    }
}
