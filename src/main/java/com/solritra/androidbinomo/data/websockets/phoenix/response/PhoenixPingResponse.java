/*
 * Ping reply carrying a single now timestamp as a Date.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.response;

import java.util.Date;

public class PhoenixPingResponse extends PhoenixWebServiceData {
    public Date now;
}
