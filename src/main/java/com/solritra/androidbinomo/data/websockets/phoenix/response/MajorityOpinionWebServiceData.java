/*
 * Call and put counts for one asset; the empty constructor leaves asset null and both counts at
 * zero.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.response;

public class MajorityOpinionWebServiceData extends PhoenixWebServiceData {
    public String asset;
    public int call;
    public int put;

    public MajorityOpinionWebServiceData() {
    }

    public MajorityOpinionWebServiceData(String asset, int call, int put) {
        this.asset = asset;
        this.call = call;
        this.put = put;
    }
}
