/*
 * Binds the Bollinger settings panel's five views to its fields and clears them again. The
 * constructor looks up each view by resource id in the inflated source and fails if one is
 * missing. unbind sets every field back to null.
 */
package com.solritra.androidbinomo.modules.trading.charts.indicators;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.shawnlin.numberpicker.NumberPicker;

public class BollingerBandsIndicator$Configuration_ViewBinding implements Unbinder {
	private BollingerBandsIndicator.Configuration target;

	public BollingerBandsIndicator$Configuration_ViewBinding(BollingerBandsIndicator.Configuration target, View source) {
		this.target = target;

		target.mUpperLineColorView = Utils.findRequiredView(source, R.id.upper_line_color, "field 'mUpperLineColorView'");
		target.mMiddleLineColoView = Utils.findRequiredView(source, R.id.middle_line_color, "field 'mMiddleLineColoView'");
		target.mLowerLineColoView = Utils.findRequiredView(source, R.id.lower_line_color, "field 'mLowerLineColoView'");
		// The two picker lookups also check that the found view is a NumberPicker, so a layout
		// with another view type under these ids fails here.
		target.mPeriodPicker = Utils.findRequiredViewAsType(source, R.id.period_picker, "field 'mPeriodPicker'", NumberPicker.class);
		target.mDeviationsPicker = Utils.findRequiredViewAsType(source, R.id.deviations_picker, "field 'mDeviationsPicker'", NumberPicker.class);
	}

	@Override
	public void unbind() {
		BollingerBandsIndicator.Configuration target = this.target;
		// target is nulled after the first call, so a second unbind throws instead of silently
		// doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mUpperLineColorView = null;
		target.mMiddleLineColoView = null;
		target.mLowerLineColoView = null;
		target.mPeriodPicker = null;
		target.mDeviationsPicker = null;
	}
}
