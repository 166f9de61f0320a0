/*
 * Result of closing deals for one ric, with a finish time and an end rate.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.response;

import java.util.Date;

public class CloseDealBatchWebServiceData extends PhoenixWebServiceData {
    public String ric;
    public Date finished_at;
    public double end_rate;
}
