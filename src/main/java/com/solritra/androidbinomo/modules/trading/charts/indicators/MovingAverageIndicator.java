/*
 * Computes a moving average of quotes for one asset and draws it as one line on the chart,
 * optionally shifted forward by a number of periods. In the one-second frame it averages raw
 * ticks. In other frames it averages one price per candle, either the close or the midpoint of
 * high and low. appendTicks and setHistory rebuild: they clear the series and refill a fresh
 * window from a whole list. updateTicks and updateHistory extend or rewrite the last point, and
 * return early while the updating flag marks a rebuild. Period, offset and color come from a
 * per-indicator preferences file and are edited through the Configuration panel.
 */
package com.solritra.androidbinomo.modules.trading.charts.indicators;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.candles.Candle;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.data.types.date.RbExtDate;
import com.solritra.androidbinomo.modules.trading.charts.series.CandleWindow;
import com.solritra.androidbinomo.modules.trading.charts.series2.ClippedLineSeries;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.shawnlin.numberpicker.NumberPicker;
import com.thebluealliance.spectrum.SpectrumDialog;
import com.thebluealliance.spectrum.internal.ColorCircleDrawable;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MovingAverageIndicator extends BaseIndicator {
    // keeps the color dialog from being opened twice
    private static boolean colorDialogOpen;
    private final FastLineRenderableSeries renderer;
    private final List<? extends XyRenderableSeriesBase> seriesList;
    private final PriceSource priceSource;
    private final QuoteCache source;
    private final Configuration configuration;
    /**
     * Set while a full rebuild runs. Incremental updates return early while it is set.
     */
    private final AtomicBoolean updating = new AtomicBoolean();
    /**
     * Name of this indicator's own preferences file, which holds period, offset, with_offset and
     * color.
     */
    private String prefsName;
    private XyDataSeries<Date, Double> dataSeries;
    private TimeFrame timeFrame;
    private int period;
    private int offset;
    /**
     * Null after clearSeries until a rebuild creates a new one. setHistory creates it for any
     * non-null list, appendTicks only for a non-empty one; while it is null, both update methods
     * do nothing.
     */
    private CandleWindow window;

    MovingAverageIndicator(Context context,
                           String prefsName,
                           @ColorInt int defaultColor,
                           QuoteCache source,
                           String ric,
                           TimeFrame timeFrame,
                           PriceSource priceSource,
                           int defaultPeriod,
                           int defaultOffset,
                           boolean withOffset
    ) {
        super(ric);
        this.prefsName = prefsName;
        this.source = source;
        // Saved values take precedence; the defaults apply only to keys never written.
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        int period = sp.getInt("period", defaultPeriod);
        int offset = sp.getInt("offset", defaultOffset);
        boolean isShiftEnabled = sp.getBoolean("with_offset", withOffset);
        int color = sp.getInt("color", defaultColor);

        dataSeries = new XyDataSeries<>(Date.class, Double.class);
        // Created as a ClippedLineSeries, which the cast in onRangeChanged relies on.
        renderer = new ClippedLineSeries();

        this.period = period;
        this.offset = offset;
        this.priceSource = priceSource;
        // Needs the renderer, so it must follow the renderer's creation.
        setLineColor(color);

        renderer.setDataSeries(dataSeries);
        seriesList = Collections.singletonList(renderer);

        configuration = new Configuration(isShiftEnabled);
        // Runs last, because reload reads the time frame, source, window and data series, all set
        // above. Construction therefore loads the asset's current quotes at once.
        setTimeFrame(timeFrame);
    }

    @ColorInt
    public int getLineColor() {
        return renderer.getStrokeStyle().getColor();
    }

    public void setLineColor(@ColorInt int color) {
        renderer.setStrokeStyle(new SolidPenStyle(color, true, 1f, null));
    }

    @Override
    public void setTimeFrame(TimeFrame timeFrame) {
        this.timeFrame = timeFrame;
        reload();
    }

    /**
     * Rebuilds from the quote cache: ticks for the one-second frame, candles of the current frame
     * otherwise. Only the matching rebuild method accepts the data, so the frame check inside each
     * method agrees with this choice.
     */
    private void reload() {
        if (timeFrame.equals(TimeFrame.ONE_SECOND)) {
            appendTicks(source.getTicks(name));
        } else {
            setHistory(source.getCandles(name, timeFrame));
        }
    }

    @Override
    public IndicatorsSettingsDialogFragment.SettingsPanel getSettings() {
        return configuration;
    }

    enum PriceSource {
        CLOSE, MEDIAN
    }

    private static RbExtDate shiftDate(long time, int shiftPeriods, long timeframeMillis) {
        // Moves a point forward by whole periods. Example: time 60000 ms with 8 periods of a 60000
        // ms frame gives 540000 ms. An offset of 0 leaves the time unchanged.
        return new RbExtDate(time + (long) shiftPeriods * timeframeMillis);
    }


    /**
     * MEDIAN takes the midpoint of high and low, e.g. high 1.2 and low 1.0 give 1.1. Any other
     * source uses the close.
     */
    private double getPrice(Candle candle) {
        if (PriceSource.MEDIAN.equals(priceSource)) {
            return (candle.high + candle.low) / 2.0;
        } else { // close
            return candle.close;
        }
    }

    private void clearSeries() {
        dataSeries.clear();
        // Dropping the window turns incremental updates into no-ops until the next rebuild.
        window = null;
    }

    @Override
    public void appendTicks(List<Tick> ticks) {
        // Ticks drive the line only in the one-second frame.
        if (!timeFrame.equals(TimeFrame.ONE_SECOND)) return;

        // A rebuild already in progress wins; this call is dropped, not queued.
        if (updating.get()) return;
        updating.set(true);

        clearSeries();
        // For null or empty input, the series stays cleared and window stays null.
        if (ticks != null && !ticks.isEmpty()) {
            window = new CandleWindow(this.period);
            for (Tick tick : ticks) {
                window.add(tick);
                // No point is plotted until the window reports full. From then on, each tick
                // appends a point at the averaged time shifted by offset periods.
                if (window.isFull()) {
                    Tick candle = window.toAveragedCandle();
                    Tick shiffetAveragedCandle = new Tick();
                    shiffetAveragedCandle.time = shiftDate(candle.time.getTime(), this.offset, timeFrame.toMillis());
                    shiffetAveragedCandle.rate = candle.rate;

                    dataSeries.append(shiffetAveragedCandle.time, shiffetAveragedCandle.rate);
                }

            }
        }


        updating.set(false);
    }

    @Override
    public void updateTicks(List<Tick> ticks) {
        if (!timeFrame.equals(TimeFrame.ONE_SECOND)) return;

        if (updating.get()) return;
        // There is nothing to extend before a rebuild has created the window.
        if (window == null) return;

        Tick last = window.getLast();
        if (last == null) return;
        for (Tick tick : ticks) {
            last = window.getLast();
            // A tick newer than the window's last entry extends the line. A tick with the same
            // time replaces that entry and rewrites the last point. Older ticks are ignored.
            if (last.time.getTime() < tick.time.getTime()) {
                // добавление нового тика
                window.add(tick);
                if (window.isFull()) {
                    Tick candle = window.toAveragedCandle();
                    Tick shiffetAveragedCandle = new Tick();
                    shiffetAveragedCandle.time = shiftDate(candle.time.getTime(), this.offset, timeFrame.toMillis());
                    shiffetAveragedCandle.rate = candle.rate;

                    dataSeries.append(shiffetAveragedCandle.time, candle.rate);
                }
            } else if (last.time.getTime() == tick.time.getTime()) {
                window.updateLast(tick);
                if (window.isFull()) {
                    Tick candle = window.toAveragedCandle();
                    Tick shiffetAveragedCandle = new Tick();
                    shiffetAveragedCandle.time = shiftDate(candle.time.getTime(), this.offset, timeFrame.toMillis());
                    shiffetAveragedCandle.rate = candle.rate;
                    // Overwrites the most recent point instead of adding one, so the point count
                    // stays the same.
                    int lastIdx = dataSeries.getCount() - 1;
                    dataSeries.updateXyAt(lastIdx, shiffetAveragedCandle.time, candle.rate);
                }
            }
        }
    }

    @Override
    public void setHistory(List<Candle> candles) {
        if (timeFrame.equals(TimeFrame.ONE_SECOND)) return;

        if (updating.get()) return;
        updating.set(true);

        clearSeries();
        // A null list still clears the series and leaves window null. The flag must be reset on
        // this path too, or later rebuilds would be dropped.
        if (candles == null) {
            updating.set(false);
            return;
        }

        window = new CandleWindow(this.period);
        for (Candle c : candles) {
            // Each candle becomes a one-price tick stamped with its end time, so the window treats
            // candles and ticks alike.
            Tick tick = new Tick();
            tick.rate = getPrice(c);
            tick.time = c.endTime;

            window.add(tick);
            if (window.isFull()) {
                Tick averagedCandle = window.toAveragedCandle();
                Tick shiffetAveragedCandle = new Tick();
                shiffetAveragedCandle.time = shiftDate(averagedCandle.time.getTime(), this.offset, timeFrame.toMillis());
                shiffetAveragedCandle.rate = averagedCandle.rate;

                dataSeries.append(shiffetAveragedCandle.time, shiffetAveragedCandle.rate);
            }
        }
        updating.set(false);
    }

    @Override
    public void updateHistory(List<Candle> history) {
        if (timeFrame.equals(TimeFrame.ONE_SECOND)) return;
        if (window == null) return;
        if (updating.get()) return;
        Tick last = window.getLast();
        if (last == null) return;

        for (Candle candle : history) {
            last = window.getLast();
            Tick nTick = new Tick();
            nTick.rate = getPrice(candle);
            nTick.time = candle.endTime;

            // Same rule as updateTicks, keyed on candle end time: a later end time adds a point,
            // an equal one rewrites the last point, and an earlier one is skipped.
            if (candle.endTime.getTime() > last.time.getTime()) {
                // добавление нового тика
                window.add(nTick);
                if (window.isFull()) {
                    Tick averagedCandle = window.toAveragedCandle();
                    Tick shiffetAveragedCandle = new Tick();
                    shiffetAveragedCandle.time = shiftDate(averagedCandle.time.getTime(), this.offset, timeFrame.toMillis());
                    shiffetAveragedCandle.rate = averagedCandle.rate;

                    dataSeries.append(shiffetAveragedCandle.time, averagedCandle.rate);
                }
            } else if (candle.endTime.getTime() == last.time.getTime()) {
                window.updateLast(nTick);
                if (window.isFull()) {
                    Tick averagedCandle = window.toAveragedCandle();
                    Tick shiffetAveragedCandle = new Tick();
                    shiffetAveragedCandle.time = shiftDate(averagedCandle.time.getTime(), this.offset, timeFrame.toMillis());
                    shiffetAveragedCandle.rate = averagedCandle.rate;
                    int lastIdx = dataSeries.getCount() - 1;
                    dataSeries.updateXyAt(lastIdx, shiffetAveragedCandle.time, averagedCandle.rate);
                }

            }
        }
    }

    @NonNull
    @Override
    public final List<? extends XyRenderableSeriesBase> getRenderableSeries() {
        return seriesList;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Rebuilds the whole series only when the value changes, e.g. from 10 to 14. Setting 10 again
     * does nothing.
     */
    public void setPeriod(int period) {
        boolean changed = this.period != period;
        this.period = period;

        if (changed) {
            reload();
        }
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Works like setPeriod. A new offset re-stamps every point, so the series is rebuilt.
     */
    public void setOffset(int offset) {
        boolean changed = this.offset != offset;
        this.offset = offset;

        if (changed) {
            reload();
        }
    }

    /**
     * Passes the new visible minimum and the partial-domain flag to the clipped series, then
     * invalidates it so it redraws.
     */
    @Override
    public void onRangeChanged(double min, double max, boolean partialDomain) {
        ((ClippedLineSeries) renderer).setCutoff(min, partialDomain);
        renderer.invalidateElement();
    }

    /**
     * Settings panel for one moving average. Edits stay in the pickers and the pending color until
     * apply writes them to the indicator and its preferences file, so cancel has nothing to
     * revert.
     */
    class Configuration implements IndicatorsSettingsDialogFragment.SettingsPanel {
        /**
         * Fixed at construction from the saved or default with_offset value. It decides whether
         * the offset picker is shown and whether the offset is saved and applied.
         */
        private final boolean withOffset;
        @BindView(R.id.color)
        View mColorView;
        @BindView(R.id.period_picker)
        NumberPicker mPeriodPicker;
        @BindView(R.id.offset_config)
        LinearLayout mOffsetConfig;
        @BindView(R.id.offset_picker)
        NumberPicker mOffsetPicker;
        @SuppressWarnings("FieldCanBeLocal")
        private ColorCircleDrawable colorDrawable;
        /**
         * Pending color shown in the swatch; only apply commits it to the line.
         */
        private int color;

        Configuration(boolean isShiftEnabled) {
            this.withOffset = isShiftEnabled;
        }

        @Override
        public View createView(IndicatorsSettingsDialogFragment fragment) {
            Context context = fragment.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_indicator_settings_moving_average, null);
            // Binds the four annotated fields to this new view. Each call rebinds them, so apply
            // reads the pickers of the most recently created view.
            ButterKnife.bind(this, view);

            if (withOffset) {
                mOffsetConfig.setVisibility(View.VISIBLE);
                // The offset picker allows 0 to 99 periods.
                mOffsetPicker.setMaxValue(99);
                mOffsetPicker.setMinValue(0);
                mOffsetPicker.setValue(getOffset());
            } else {
                mOffsetConfig.setVisibility(View.GONE);
            }

            mPeriodPicker.setMaxValue(99);
            // The period picker allows 2 to 99.
            mPeriodPicker.setMinValue(2);
            mPeriodPicker.setValue(getPeriod());

            color = getLineColor();
            colorDrawable = new ColorCircleDrawable(color);
            mColorView.setBackground(colorDrawable);
            mColorView.setOnClickListener(v -> {
                // The static flag is shared by every moving average, so no second color dialog
                // opens from any panel while it is set. It is cleared when a color is picked.
                if (!colorDialogOpen) {
                    colorDialogOpen = true;
                    new SpectrumDialog.Builder(context)
                            .setColors(R.array.chart_colors)
                            .setTitle(R.string.select_color)
                            .setSelectedColor(color)
                            .setOnColorSelectedListener((positiveResult, newColor) -> {
                                        // Only the pending color and the swatch change here; the
                                        // line keeps its old color until apply.
                                        this.color = newColor;
                                        colorDrawable.setColor(this.color);
                                        colorDialogOpen = false;
                                    }
                            )
                            .setPositiveButtonText((CharSequence) null)
                            .setNegativeButtonText((CharSequence) null)
                            .build()
                            .show(fragment.getFragmentManager(), SpectrumDialog.class.getSimpleName());
                }
            });

            return view;
        }

        @Override
        public void apply() {
            // Color and period go to the indicator first. setPeriod rebuilds the series if the
            // period changed.
            setLineColor(color);
            setPeriod(mPeriodPicker.getValue());

            // Saved to this indicator's own file, so the constructor reads these values in place
            // of the defaults next time.
            SharedPreferences sp = MainApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("period", mPeriodPicker.getValue());
            if (withOffset) editor.putInt("offset", mOffsetPicker.getValue());
            editor.putBoolean("with_offset", withOffset);
            editor.putInt("color", color);
            editor.apply();

            // The offset is applied after saving, as a second possible rebuild. Panels without an
            // offset leave it untouched.
            if (withOffset) setOffset(mOffsetPicker.getValue());
        }

        @Override
        public void cancel() {
        }
    }
}
