/*
 * Reply to a deal creation, carrying only the new deal's uuid.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.response;

public class PhoenixDealCreateReplyResponse extends PhoenixWebServiceData {
    public String uuid;
}
