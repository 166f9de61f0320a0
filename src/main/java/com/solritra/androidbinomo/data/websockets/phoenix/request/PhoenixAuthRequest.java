/*
 * Holds the credentials sent when opening the socket and renders them as a query string that
 * starts with '?', ready to be appended to a connection address.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.request;

import java.io.Serializable;

public class PhoenixAuthRequest implements Serializable {

    private static final String URL_POSTFIX = "&vsn=2.0.0";

    public String authtoken;
    private String device;
    private String device_id;
    private String app_version;

    public PhoenixAuthRequest(String authToken, String device, String device_id, String app_version) {
        this.authtoken = authToken;
        this.device = device;
        this.device_id = device_id;
        this.app_version = app_version;
    }

    /**
     * The version pair sits between device_id and app_version, and any null field appears as the
     * text null.
     */
    public String getUrlForAuthAndConnect() {
        return "?authtoken="  + authtoken
                + "&device="      + device
                + "&device_id="   + device_id
                +  URL_POSTFIX
                + "&app_version=" + app_version;
    }

}
