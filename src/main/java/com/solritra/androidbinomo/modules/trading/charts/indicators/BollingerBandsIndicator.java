/*
 * Draws Bollinger bands as three chart lines that share one period. The middle line is a
 * median-price moving average from a MovingAverageIndicator. The upper and lower lines come from
 * two MovingAverageSeriesManager series offset by plus and minus the deviation count, drawn with
 * ClippedLineSeries so range changes cut them at the same point as the middle line. A
 * Configuration panel shows the current period, deviations and colours in a settings dialog and
 * writes them back through the private setters when apply is called.
 */
package com.solritra.androidbinomo.modules.trading.charts.indicators;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.candles.Candle;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.modules.trading.charts.series.MovingAverageSeriesManager;
import com.solritra.androidbinomo.modules.trading.charts.series2.ClippedLineSeries;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.shawnlin.numberpicker.NumberPicker;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.util.Arrays;
import java.util.List;

public class BollingerBandsIndicator extends BaseIndicator {

    /**
     * Default window length, passed to the middle indicator and both band managers at
     * construction; setPeriod keeps all three equal afterwards.
     */
    private int period = 10;
    /**
     * Default band width; the upper manager gets +deviations and the lower gets -deviations, so
     * with 2 the bands sit at offsets 2 and -2.
     */
    private int deviations = 2;
    private final MovingAverageIndicator middleIndicator;
    private final MovingAverageSeriesManager upperSeries;
    private final MovingAverageSeriesManager lowerSeries;
    private final ClippedLineSeries upperLine;
    private final ClippedLineSeries lowerLine;
    /**
     * Fixed order of middle, upper, lower. Arrays.asList gives a fixed-size list that
     * getRenderableSeries hands out on every call.
     */
    private final List<? extends XyRenderableSeriesBase> seriesList;
    private final Configuration configuration;

    public BollingerBandsIndicator(Context context, QuoteCache quoteCache, String symbol, TimeFrame tf) {
        super(symbol);
        // Only the first renderable series of the middle indicator is taken into seriesList as the
        // middle band.
        middleIndicator = new MovingAverageIndicator(context, "bollinger_ma", MovingAverageIndicator.getColor3(context, 0), quoteCache, symbol, tf, MovingAverageIndicator.PriceSource.MEDIAN, period, 0, false);
        upperSeries = new MovingAverageSeriesManager(quoteCache, symbol, period, deviations);
        // The negated offset makes the lower band the mirror of the upper one around the same
        // average.
        lowerSeries = new MovingAverageSeriesManager(quoteCache, symbol, period, -deviations);

        upperLine = new ClippedLineSeries();
        upperLine.setDataSeries(upperSeries.getSeries());
        lowerLine = new ClippedLineSeries();
        lowerLine.setDataSeries(lowerSeries.getSeries());
        seriesList = Arrays.asList((XyRenderableSeriesBase) middleIndicator.getRenderableSeries().get(0),
                upperLine,
                lowerLine);
        // One panel is created per indicator and returned by every getSettings call, so its view
        // fields are rebound on each createView.
        configuration = new Configuration(this);
    }

    /**
     * Does nothing here; the series keep the time frame given to the constructor.
     */
    @Override
    public void setTimeFrame(TimeFrame tf) {

    }

    @Override
    public List<? extends XyRenderableSeriesBase> getRenderableSeries() {
        return seriesList;
    }

    /**
     * The history and tick callbacks do nothing here; none of the three series is fed through
     * them.
     */
    @Override
    public void setHistory(List<Candle> candles) {

    }

    @Override
    public void appendTicks(List<Tick> ticks) {

    }

    @Override
    public void updateTicks(List<Tick> ticks) {

    }

    @Override
    public void updateHistory(List<Candle> candles) {

    }

    @Override
    public IndicatorsSettingsDialogFragment.SettingsPanel getSettings() {
        return configuration;
    }

    /**
     * The middle indicator handles the new range itself, while the two band lines get the start as
     * their cutoff. invalidateElement makes them redraw so the next render pass uses that cutoff.
     */
    @Override
    public void onRangeChanged(double start, double end, boolean trim) {
        middleIndicator.onRangeChanged(start, end, trim);
        upperLine.setCutoff(start, trim);
        lowerLine.setCutoff(start, trim);
        upperLine.invalidateElement();
        lowerLine.invalidateElement();
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Pushes the period to all three sources so the middle line and both bands are computed over
     * the same window.
     */
    public void setPeriod(int period) {
        this.period = period;
        middleIndicator.setPeriod(period);
        upperSeries.setPeriod(period);
        lowerSeries.setPeriod(period);
    }

    private int getDeviations() {
        return deviations;
    }

    /**
     * Updates both offsets together; for example, 3 gives the upper band +3 and the lower band -3.
     */
    private void setDeviations(int deviations) {
        this.deviations = deviations;
        upperSeries.setOffset(deviations);
        lowerSeries.setOffset(-deviations);
    }

    private int getUpperColor() {
        return upperLine.getStrokeStyle().getColor();
    }

    /**
     * The colour is stored only inside the pen, a solid 2-pixel stroke, so getUpperColor reads it
     * back from the stroke style.
     */
    private void setUpperColor(int color) {
        upperLine.setStrokeStyle(new SolidPenStyle(color, true, 2f, null));
    }

    private int getLowerColor() {
        return lowerLine.getStrokeStyle().getColor();
    }

    private void setLowerColor(int color) {
        lowerLine.setStrokeStyle(new SolidPenStyle(color, true, 2f, null));
    }

    private int getMiddleColor() {
        return middleIndicator.getLineColor();
    }

    private void setMiddleColor(int color) {
        middleIndicator.setLineColor(color);
    }

    /**
     * Settings panel for the indicator. createView must run before apply, because apply reads the
     * pickers and colour buttons that createView sets up. Edits stay in the panel until apply
     * copies them to the indicator.
     */
    static class Configuration implements IndicatorsSettingsDialogFragment.SettingsPanel {
        private final BollingerBandsIndicator indicator;

        @BindView(R.id.upper_line_color)
        View mUpperLineColorView;
        @BindView(R.id.middle_line_color)
        View mMiddleLineColoView;
        @BindView(R.id.lower_line_color)
        View mLowerLineColoView;

        @BindView(R.id.period_picker)
        NumberPicker mPeriodPicker;
        @BindView(R.id.deviations_picker)
        NumberPicker mDeviationsPicker;

        /**
         * Each holds the colour picked in the dialog until apply reads it.
         */
        private ColorButton upperColorButton;
        private ColorButton middleColorButton;
        private ColorButton lowerColorButton;

        Configuration(BollingerBandsIndicator indicator) {
            this.indicator = indicator;
        }

        @Override
        public View createView(IndicatorsSettingsDialogFragment owner) {
            View view = LayoutInflater.from(owner.getContext())
                    .inflate(R.layout.fragment_indicator_settings_bollinger, null);
            // Fills the @BindView fields through the generated binding; the picker setup below
            // needs those fields.
            ButterKnife.bind(this, view);
            // Deviations may range from 1 to 20 and period from 1 to 100. Each current value is
            // set after its limits so it falls inside them.
            mDeviationsPicker.setMaxValue(20);
            mDeviationsPicker.setMinValue(1);
            mDeviationsPicker.setValue(indicator.getDeviations());
            mPeriodPicker.setMaxValue(100);
            mPeriodPicker.setMinValue(1);
            mPeriodPicker.setValue(indicator.getPeriod());
            // Each button starts from the colour the matching line has now.
            upperColorButton = new ColorButton(owner, view, R.id.upper_line_color, indicator.getUpperColor());
            middleColorButton = new ColorButton(owner, view, R.id.middle_line_color, indicator.getMiddleColor());
            lowerColorButton = new ColorButton(owner, view, R.id.lower_line_color, indicator.getLowerColor());
            return view;
        }

        @Override
        public void apply() {
            // Colours are applied first, then the period goes to all three series, then the
            // deviation offsets go to both band managers.
            indicator.setUpperColor(upperColorButton.getColor());
            indicator.setMiddleColor(middleColorButton.getColor());
            indicator.setLowerColor(lowerColorButton.getColor());
            indicator.setPeriod(mPeriodPicker.getValue());
            indicator.setDeviations(mDeviationsPicker.getValue());
        }

        /**
         * Nothing to undo, since edits never reached the indicator before apply.
         */
        @Override
        public void cancel() {

        }

        /**
         * Holds one pending colour and shows it as a circle drawable on the given view. A click
         * opens a palette dialog preselected with that colour.
         */
        private class ColorButton {
            private com.thebluealliance.spectrum.internal.ColorCircleDrawable colorDrawable;
            private int color;
            View colorView;

            private ColorButton(IndicatorsSettingsDialogFragment owner, View parent, int btnId, int color) {
                this.colorView = parent.findViewById(btnId);
                this.color = color;
                // The drawable is kept so a new selection can recolour it in place without
                // replacing the background.
                this.colorDrawable = new com.thebluealliance.spectrum.internal.ColorCircleDrawable(this.color);
                colorView.setBackground(this.colorDrawable);
                colorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on each click from the chart_colors palette, with
                        // both button texts set to null.
                        new SpectrumDialog.Builder(owner.getContext())
                                .setColors(R.array.chart_colors)
                                .setTitle(R.string.select_color)

                                .setSelectedColor(ColorButton.this.color)
                                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(boolean positiveResult, int color) {
                                        ColorButton.this.color = color;
                                        colorDrawable.setColor(ColorButton.this.color);
                                    }
                                })
                                .setPositiveButtonText((CharSequence) null)
                                .setNegativeButtonText((CharSequence) null)
                                .build()
                                .show(owner.getFragmentManager(), SpectrumDialog.class.getSimpleName());
                    }
                });
            }

            /**
             * Returns the last colour selected, or the starting colour if none was picked.
             */
            public int getColor() {
                return color;
            }
        }
    }
}
