/*
 * Asset description that refreshes itself in place from a newer copy, rebuilding its option and
 * CFD sections rather than adopting the incoming objects.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AssetNetwork extends PhoenixWebServiceData {

    /**
     * Formatters pinned to UTC and English so day abbreviations and HH:mm times do not follow the
     * device zone or locale.
     */
    private static final SimpleDateFormat sDayFormat;
    private static final SimpleDateFormat sTimeFormat;

    static {
        sDayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        sDayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        sTimeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        sTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public String name;

    public String ric;

    public Long type;

    public Icon icon;

    public Option option;

    public Cfd cfd;

    public Integer sort;

    public Boolean active;

    public Boolean daily;

    /**
     * Overwrites every field from newAsset; a null newAsset throws NullPointerException.
     */
    public void update(AssetNetwork newAsset) {
        this.name = newAsset.name;
        this.ric = newAsset.ric;
        this.type = newAsset.type;
        // A fresh Option keeps this asset from sharing the incoming Option object, but the
        // schedule map is still the same reference; a null incoming option clears ours.
        if (newAsset.option != null) {
            // Option is a non-static inner class, so this new instance is bound to this asset as
            // its enclosing instance.
            this.option = new Option();
            this.option.payment_rate_binary = newAsset.option.payment_rate_binary;
            this.option.payment_rate_turbo = newAsset.option.payment_rate_turbo;
            this.option.base_payment_rate_binary = newAsset.option.base_payment_rate_binary;
            this.option.base_payment_rate_turbo = newAsset.option.base_payment_rate_turbo;
            this.option.schedule = newAsset.option.schedule;
            this.option.enabled_for_demo = newAsset.option.enabled_for_demo;
        } else {
            this.option = null;
        }
        // Same pattern as option: a new Cfd holder, while the schedule map and multipliers list
        // are shared references; null clears it.
        if (newAsset.cfd != null) {
            this.cfd = new Cfd();
            this.cfd.schedule = newAsset.cfd.schedule;
            this.cfd.enabled_for_demo = newAsset.cfd.enabled_for_demo;
            this.cfd.multipliers = newAsset.cfd.multipliers;
        } else {
            this.cfd = null;
        }
        this.sort = newAsset.sort;
        this.active = newAsset.active;
        // Icon is assigned by reference, not rebuilt like option and cfd.
        this.icon = newAsset.icon;
        this.daily = newAsset.daily;
    }

    /**
     * Only this inner type is Serializable; Option and Cfd are not.
     */
    public class Icon implements Serializable {
        public String url;
    }

    /**
     * Option-trading settings: a schedule of time intervals keyed by string, current and base
     * payment rates for binary and turbo, and demo availability.
     */
    public class Option {
        public Map<String, TimeInterval> schedule;
        public Integer payment_rate_binary;
        public Integer payment_rate_turbo;
        public Boolean enabled_for_demo;
        public Integer base_payment_rate_binary;
        public Integer base_payment_rate_turbo;
    }

    /**
     * CFD-trading settings: a keyed schedule, demo availability and the list of allowed
     * multipliers.
     */
    public class Cfd {
        public Map<String, TimeInterval> schedule;
        public Boolean enabled_for_demo;
        public List<Integer> multipliers;
    }

}
