/*
 * Common base for chart indicators. Each indicator receives candle history or tick updates, a time
 * frame and visible-range changes. It exposes the line series the chart draws and a settings
 * panel. The class also holds a palette of chart colors, read once from resources and shared by
 * every indicator.
 */
package com.solritra.androidbinomo.modules.trading.charts.indicators;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.candles.Candle;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.modules.trading.charts.RangeChangeListener;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;

import java.security.InvalidParameterException;
import java.util.List;

public abstract class BaseIndicator implements RangeChangeListener {
    /**
     * Holds the ric that the indicators pass in. MovingAverageIndicator uses it as the key when
     * reading ticks and candles.
     */
    protected final String name;
    /**
     * Loaded on the first getColor3 call and kept for the life of the process. It is null until
     * then.
     */
    private static int[] colors;

    BaseIndicator(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    abstract IndicatorsSettingsDialogFragment.SettingsPanel getSettings();

    public abstract void setTimeFrame(TimeFrame timeFrame);

    public abstract void setHistory(List<Candle> candles);

    @NonNull
    public abstract List<? extends XyRenderableSeriesBase> getRenderableSeries();

    public abstract void appendTicks(List<Tick> ticks);

    public abstract void updateTicks(List<Tick> ticks);

    public abstract void updateHistory(List<Candle> history);

    private static void loadColors(Context context) {
        if (colors == null) {
            TypedArray colorsArray = context.getResources().obtainTypedArray(R.array.chart_colors);
            colors = new int[colorsArray.length()];
            for (int i = 0; i < colorsArray.length(); i++) {
                // An entry that is not a color reads as 0.
                colors[i] = colorsArray.getColor(i, 0);
            }
            colorsArray.recycle();
        }
    }

    /**
     * Returns palette entry idx; the Context is used only on the first call. For a palette of 5
     * colors, idx 0 to 4 are valid and 5 throws InvalidParameterException.
     */
    public static int getColor3(Context context, int idx) {
        if (colors == null) {
            loadColors(context);
        }

        if (idx < 0 || idx >= colors.length) {
            throw new InvalidParameterException("color must be in range: [0," + colors.length + ")");
        }

        return colors[idx];
    }
}
