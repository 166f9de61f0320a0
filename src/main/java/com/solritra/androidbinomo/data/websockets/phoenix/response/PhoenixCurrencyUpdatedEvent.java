/*
 * Currency update with an iso code and a unit, plus a list of sums and a limits object for each of
 * binary options and CFD.
 */
package com.solritra.androidbinomo.data.websockets.phoenix.response;

import com.solritra.androidbinomo.data.types.Currency;

import java.util.List;

public class PhoenixCurrencyUpdatedEvent extends PhoenixWebServiceData {

    public class Summs {
        public List<Long> binary_option;
        public List<Long> cfd;
    }

    public class Limits {
        public Currency.Limits binary_option;
        public Currency.Limits cfd;
    }

    public String iso;
    public Summs summs;
    public Limits limits;
    public String unit;

}
