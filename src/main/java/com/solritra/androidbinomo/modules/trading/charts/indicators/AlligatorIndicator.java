/*
 * Builds the Alligator indicator from three moving-average lines over the median price, called
 * jaw, teeth and lips, and presents them to the chart as one indicator. Every time-frame, data and
 * visible-range call is forwarded unchanged to the three lines in jaw, teeth, lips order, so each
 * line keeps its own window, data series and saved settings. The chart draws the three lines' own
 * series objects, which are collected once at construction. The settings panel stacks each line's
 * own settings view under a title and applies all three together.
 */
package com.solritra.androidbinomo.modules.trading.charts.indicators;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.candles.Candle;
import com.solritra.androidbinomo.candles.QuoteCache;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;

import java.util.Arrays;
import java.util.List;

public class AlligatorIndicator extends BaseIndicator {

    private final MovingAverageIndicator jawIndicator;
    private final MovingAverageIndicator teethIndicator;
    private final MovingAverageIndicator lipsIndicator;
    /**
     * Holds the first series of each line. Each MovingAverageIndicator returns a one-element list,
     * so this holds every line the chart must draw, in jaw, teeth, lips order.
     */
    private final List<? extends XyRenderableSeriesBase> seriesList;
    /**
     * Fixed order in which every delegated call reaches the lines.
     */
    private final List<MovingAverageIndicator> indicators;
    private final AlligatorSettings settings;

    AlligatorIndicator(Context context, QuoteCache source, String ric, TimeFrame timeFrame) {
        super(ric);

        // Jaw: median price, period 13, shifted 8 periods forward, first palette color, with the
        // offset picker enabled. Values saved under "alligator_jaw" override these defaults. The
        // palette needs at least three colors, or getColor3 throws during construction.
        jawIndicator = new MovingAverageIndicator(context,
                                                  "alligator_jaw",
                                                  getColor3(context, 0),
                                                  source,
                                                  ric,
                                                  timeFrame,
                                                  MovingAverageIndicator.PriceSource.MEDIAN,
                                                  13, 8,
                                                  true
        );
        // Teeth: period 8, offset 5, second palette color, with its own preferences file.
        teethIndicator = new MovingAverageIndicator(context,
                                                    "alligator_teeth",
                                                    getColor3(context, 1),
                                                    source,
                                                    ric,
                                                    timeFrame,
                                                    MovingAverageIndicator.PriceSource.MEDIAN,
                                                    8,
                                                    5,
                                                    true
        );
        // Lips: period 5, offset 3, third palette color. Each line loads its data as soon as it is
        // built, because its constructor calls setTimeFrame.
        lipsIndicator = new MovingAverageIndicator(context,
                                                   "alligator_lips",
                                                   getColor3(context, 2),
                                                   source,
                                                   ric,
                                                   timeFrame,
                                                   MovingAverageIndicator.PriceSource.MEDIAN,
                                                   5,
                                                   3,
                                                   true
        );
        // Collected once. Each line keeps the same renderer for its lifetime, so later setting
        // changes still draw through this list.
        seriesList = Arrays.asList(jawIndicator.getRenderableSeries().get(0),
                                   teethIndicator.getRenderableSeries().get(0),
                                   lipsIndicator.getRenderableSeries().get(0)
        );
        indicators = Arrays.asList(jawIndicator, teethIndicator, lipsIndicator);
        // Created last, after all three lines exist, because the panel reaches them through the
        // accessors.
        settings = new AlligatorSettings(this);
    }

    @Override
    public IndicatorsSettingsDialogFragment.SettingsPanel getSettings() {
        return settings;
    }

    @Override
    public void setTimeFrame(TimeFrame timeFrame) {
        // Each line reloads its own data for the new frame: ticks for one second, candles
        // otherwise.
        for (MovingAverageIndicator indicator : indicators) {
            indicator.setTimeFrame(timeFrame);
        }
    }

    @Override
    public void setHistory(List<Candle> candles) {
        for (MovingAverageIndicator indicator : indicators) {
            // Each line decides for itself whether to accept candles. In the one-second frame they
            // return without using them.
            indicator.setHistory(candles);
        }
    }

    @Override
    public void appendTicks(List<Tick> ticks) {
        for (MovingAverageIndicator indicator : indicators) {
            indicator.appendTicks(ticks);
        }
    }

    @Override
    public void updateTicks(List<Tick> ticks) {
        for (MovingAverageIndicator indicator : indicators) {
            indicator.updateTicks(ticks);
        }
    }

    @Override
    public void updateHistory(List<Candle> history) {
        for (MovingAverageIndicator indicator : indicators) {
            indicator.updateHistory(history);
        }
    }

    @NonNull
    @Override
    public List<? extends XyRenderableSeriesBase> getRenderableSeries() {
        return seriesList;
    }

    @Override
    public void onRangeChanged(double min, double max, boolean partialDomain) {
        // Each line clips its own drawing at the new range and redraws.
        for (MovingAverageIndicator indicator : indicators) {
            indicator.onRangeChanged(min, max, partialDomain);
        }
    }

    /**
     * Accessors used by the inner settings panel to reach each line's own panel.
     */
    private MovingAverageIndicator getJaw() {
        return jawIndicator;
    }

    private MovingAverageIndicator getTeeth() {
        return teethIndicator;
    }

    private MovingAverageIndicator getLips() {
        return lipsIndicator;
    }

    /**
     * Holds no setting values of its own; it only composes and commits the three lines' panels.
     */
    private class AlligatorSettings implements IndicatorsSettingsDialogFragment.SettingsPanel {

        private AlligatorIndicator alligator;

        AlligatorSettings(AlligatorIndicator alligator) {
            this.alligator = alligator;
        }

        @Override
        public View createView(IndicatorsSettingsDialogFragment fragment) {
            Context context = fragment.getContext();
            // 5 dp of vertical padding, converted to pixels for the current screen density.
            int padding = (int) ViewUtils.dpToPx(5);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(0, padding, 0, padding);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Views appear as jaw, lips, teeth. Each createView call binds fresh views into that
            // line's panel, so apply must come after this.
            layout.addView(createTitle(context, R.string.jaws));
            layout.addView(alligator.getJaw().getSettings().createView(fragment));

            layout.addView(createTitle(context, R.string.lips));
            layout.addView(alligator.getLips().getSettings().createView(fragment));

            layout.addView(createTitle(context, R.string.teeth));
            layout.addView(alligator.getTeeth().getSettings().createView(fragment));
            return layout;
        }

        private RobotoTextView createTitle(Context context, @StringRes int titleResId) {
            // Inflated without a parent, so the layout's root is returned. The cast requires that
            // root to be a RobotoTextView.
            RobotoTextView title = (RobotoTextView) LayoutInflater.from(context).inflate(R.layout.view_indicator_configuration_title, null);
            title.setText(titleResId);
            return title;
        }

        @Override
        public void apply() {
            // Each line saves its period, offset and color to its own preferences file. It
            // rebuilds its series if the period or offset changed.
            alligator.getJaw().getSettings().apply();
            alligator.getLips().getSettings().apply();
            alligator.getTeeth().getSettings().apply();
        }

        @Override
        public void cancel() {
        }
    }


}
