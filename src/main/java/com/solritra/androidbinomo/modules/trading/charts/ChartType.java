/*
 * Chart styles; TimeFrameSelector keys its time frame lists by these values.
 */
package com.solritra.androidbinomo.modules.trading.charts;

public enum ChartType {
    MOUNTAIN,
    CANDLE_STICK,
    BAR
}
