/*
 * Time sync message holding a single now timestamp.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.response;

import java.util.Date;

@SuppressWarnings("WeakerAccess")
public class SyncTimeWebServiceData extends PhoenixWebServiceData {
    public Date now;
}
