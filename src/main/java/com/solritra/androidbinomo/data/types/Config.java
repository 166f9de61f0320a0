/*
 * App configuration whose currency helpers all resolve an ISO code by scanning currencies.list, so
 * currencies and its list must be populated before any of them is called.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.security.InvalidParameterException;
import java.util.List;

public class Config extends BaseResponse.BaseData {

    public enum TradingTool {
        option, cfd
    }

    public class Currencies {
        /**
         * "default" is a Java keyword, so the JSON key is mapped onto default_currency.
         */
        @SerializedName("default")
        public String default_currency;
        public String current;
        public Currency[] list;
    }

    public Boolean captcha_sign_in;
    public Boolean captcha_sign_up;
    public Currencies currencies;
    public String geo;
    public String device_id;
    public String device_type;
    public String ga_tid;
    public String ga_uid;
    public List<TradingTool> trading_tools;
    public Boolean show_tutorial;
    public boolean authorized;
    public String moengage_sign;

    /**
     * Returns an empty string, not null, when the ISO code is not in the list.
     */
    public String getCurrencySymbol(String iso) {
        Currency currency = getCurrency(iso);
        return currency != null ? currency.unit : "";
    }

    /**
     * Unboxes the Long limit, so a null min or null limits throws NullPointerException.
     */
    public long getMinInvestment() {
        return getCurrentCurrency().limits.min;
    }

    public long getMaxInvestment() {
        return getCurrentCurrency().limits.max;
    }

    /**
     * Resolves currencies.current, e.g. "EUR" with a list of USD and EUR yields the EUR entry; an
     * absent code throws InvalidParameterException.
     */
    public Currency getCurrentCurrency() {
        Currency currency = getCurrency(currencies.current);
        if (currency == null) {
            throw new InvalidParameterException("Default currency is not set");
        }
        return currency;
    }

    /**
     * Linear scan where the first matching entry wins; a null iso throws on equals.
     */
    private Currency getCurrency(String iso) {
        for (Currency currency : currencies.list) {
            if (iso.equals(currency.iso)) {
                return currency;
            }
        }
        return null;
    }

}
