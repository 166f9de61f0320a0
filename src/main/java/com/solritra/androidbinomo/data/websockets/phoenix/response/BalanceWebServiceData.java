/*
 * Balance update carrying real and demo balances, each with its own version number.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.response;

public class BalanceWebServiceData extends PhoenixWebServiceData {
    public long balance;
    public long balance_version;
    public long demo_balance;
    public long demo_balance_version;
}
