/*
 * Serializable ping message whose only field, action, holds "ping" by default.
 */
package com.solritra.androidbinomo.data.websockets.webservice.request;

import java.io.Serializable;

public class WebServicePingRequest implements Serializable {
    public static final String ACTION = "ping";
    public String action = ACTION;
}
