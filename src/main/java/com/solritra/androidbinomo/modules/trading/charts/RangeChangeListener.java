/*
 * Receives a changed min/max range together with the inJestureFinished flag.
 */
package com.solritra.androidbinomo.modules.trading.charts;

public interface RangeChangeListener {
	void onRangeChanged(double minRange, double maxRange, boolean inJestureFinished);
}
