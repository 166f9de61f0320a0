/*
 * Sets up a chart surface with a time x axis, a numeric y axis and one mountain series drawn from
 * a Date/Double data series. Each of the three constructors passes what it received to initialize.
 * Automatic ranging is off on both axes, so their visible ranges are not fitted to new data. Axes
 * and series are added inside UpdateSuspender.using, so the surface takes them in as one batch.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.charts.axes.TimeAxis;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.AxisTickLabelStyle;
import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastMountainRenderableSeries;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.util.Collections;
import java.util.Date;

public class DealClosedChartSurface extends IxveVioSurface {
	/**
	 * Holds the points the mountain series draws; it is created once, in initialize.
	 */
	private XyDataSeries<Date, Double> dataSeries;
	public DealClosedChartSurface(Context context) {
		super(context);
		initialize(context, null, 0);
	}

	public DealClosedChartSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs, 0);
	}

	public DealClosedChartSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs, defStyle);
	}

	private void initialize(Context context, AttributeSet attrs, int defStyle) {
		final DateAxis xAxis = new TimeAxis(context);
		xAxis.setTextFormatting("HH:mm:ss");
		// With AutoRange.Never, the axis keeps the range it is given instead of following the
		// data.
		xAxis.setAutoRange(AutoRange.Never);
		xAxis.setDrawLabels(true);
		xAxis.setDrawMajorBands(false);
		xAxis.setDrawMajorGridLines(true);
		xAxis.setDrawMajorTicks(true);
		xAxis.setDrawMajorGridLines(true);
		// Zooming in on time stops at a visible span of one minute.
		xAxis.setMinimalZoomConstrain(DateIntervalUtil.fromMinutes(1));

		final NumericAxis yAxis = new NumericAxis(context);
        yAxis.setAutoRange(AutoRange.Never);
		yAxis.setDrawLabels(true);
		yAxis.setDrawMajorBands(false);
		yAxis.setDrawMajorGridLines(true);
		yAxis.setDrawMajorTicks(true);
		yAxis.setDrawMinorTicks(false);
		// The y axis cannot be zoomed to a span below 1e-7.
		yAxis.setMinimalZoomConstrain(1e-7);
		yAxis.setAxisTickLabelStyle(new AxisTickLabelStyle(3, 30, 0, 50, 0));
		// Fractions of the span added below (0.3) and above (0.1) the range when it is fitted to
		// the data.
		yAxis.setGrowBy(new DoubleRange(0.3d, 0.1d));

		dataSeries = new XyDataSeries<>(Date.class, Double.class);

		final FastMountainRenderableSeries series = new FastMountainRenderableSeries();
        int lineColor = ViewUtils.getColor2(context, R.color.colorChartStroke);
        series.setStrokeStyle(new SolidPenStyle(lineColor, true, 2, null));

		// area fades from the line colour to transparent
		int fillColor = lineColor;
		// The coordinates 0,0 to 0,1 run the gradient vertically, from the top to the bottom of
		// the area.
		series.setAreaStyle(new LinearGradientBrushStyle(0, 0, 0, 1, fillColor, 0x00000000));

		series.setDataSeries(dataSeries);

		UpdateSuspender.using(this, new Runnable() {

			@Override
			public void run() {

				Collections.addAll(getXAxes(),xAxis);
				Collections.addAll(getYAxes(), yAxis);
				RenderableSeriesCollection renderableSeries = getRenderableSeries();
				// Locking the collection keeps this add from interleaving with other code that
				// synchronizes on it.
				synchronized (renderableSeries) {
					renderableSeries.add(series);
				}
			}
		});
	}
}
