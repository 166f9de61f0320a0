/*
 * Checks the charts of the binary and CFD halves of the trading screen against the test server. It
 * covers pinned rates reaching the last point, the series reaching back to the quarter hour, 5 s
 * candles checked against the 1 s line, and a moving average recomputed from the raw ticks. It
 * also covers the candle chart type, pinch zoom with and without the auto time frame,
 * majority-opinion pushes, and an asset closed for demo. Tests read the chart's series through
 * shown and drive it with synthetic multi-touch events built by pinch and fingers. Persisted
 * choices are checked in the "preferences.chart" and "indicators" files.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.candles.Tick;
import com.solritra.androidbinomo.data.types.TimeFrame;
import com.solritra.androidbinomo.modules.trading.TradingTestBase;
import com.solritra.androidbinomo.modules.trading.charts.indicators.IndicatorsSettingsDialogFragment;
import com.solritra.androidbinomo.modules.trading.charts.series2.CandlestickSeries;
import com.shawnlin.numberpicker.NumberPicker;
import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;
import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The charts of both halves of the trading screen, fed by the quotes socket and GET quotes/quarter. */
public class LiveChartsTest extends TradingTestBase {

    /**
     * Pinned rates are released after every test, so later tests see moving quotes again.
     */
    @After
    public void unpin() {
        server.setRate("GBPUSD", null);
        server.setRate("BTCUSD", null);
    }

    /**
     * Unchecked cast: the series at index 0 is the price line or candles, and index 1 is the
     * moving average once it is switched on.
     */
    @SuppressWarnings("unchecked")
    private IXyDataSeriesValues<Date, Double> shown(int index) {
        return (IXyDataSeriesValues<Date, Double>) charts().chart.getRenderableSeries().get(index).getDataSeries();
    }

    private static double lastY(IXyDataSeriesValues<Date, Double> series) {
        // NaN for an empty series makes every equality check false, so waitFor keeps polling
        // instead of hitting an index error.
        return series.getCount() == 0 ? Double.NaN : series.getYValues().get(series.getCount() - 1);
    }

    /** Whether the series reaches back to the start of its last point's quarter hour (GET quotes/quarter). */
    private static boolean holdsTheQuarter(IXyDataSeriesValues<Date, Double> series) {
        long quarter = 15 * 60000;
        // The last point's time is floored to its quarter hour, with 1 s of slack. For example, a
        // last point at 1,350,000 ms floors to 900,000, so the first point must be at or before
        // 901,000.
        return series.getXValues().get(0).getTime() <= series.getXValues().get(series.getCount() - 1).getTime() / quarter * quarter + 1000;
    }

    @Test
    public void binaryChartShowsTheLastQuarterAndFollowsTheQuotes() {
        startTrading("bin-chart@example.com");
        assertTrue(charts() instanceof com.solritra.androidbinomo.modules.trading_bin.charts.ChartsFragment);
        server.setRate("GBPUSD", 1.23456);
        // Exact double equality is expected because the pinned rate should reach the chart
        // unchanged.
        waitFor("the held quote on the binary chart", () -> lastY(shown(0)) == 1.23456);
        assertTrue(holdsTheQuarter(shown(0)));
    }

    @Test
    public void cfdChartFollowsTheQuotes() {
        startTrading("cfd-chart@example.com");
        // A badgeId of 0 taps the asset row itself rather than an option badge.
        pickAsset("CFD", "Bitcoin", 0);
        waitFor("the CFD chart", () -> charts() instanceof com.solritra.androidbinomo.modules.trading_cfd.charts.ChartsFragment && charts().isResumed());
        server.setRate("BTCUSD", 65000.5);
        waitFor("the held quote on the CFD chart", () -> charts().chart.getRenderableSeries().size() > 0 && lastY(shown(0)) == 65000.5);
        assertTrue(holdsTheQuarter(shown(0)));
    }

    @Test
    public void fiveSecondFrameGroupsTheTicksIntoCandles() {
        startTrading("frame-chart@example.com");
        // More than 60 one-second points leave enough history to check at least ten full 5 s
        // candles after the switch.
        waitFor("ticks", () -> shown(0).getCount() > 60);
        // Copies are taken because the series changes once the time frame switches.
        List<Date> times = new ArrayList<>(shown(0).getXValues());
        List<Double> rates = new ArrayList<>(shown(0).getYValues());

        click(trading().findViewById(R.id.timeframe_spinner));
        ListView frames = trading().findViewById(R.id.time_frame_list_view);
        assertEquals(View.VISIBLE, frames.getVisibility());
        frames.performItemClick(frames.getChildAt(1), 1, 1);
        current();

        assertEquals("5s", ((TextView) trading().findViewById(R.id.timeframe_spinner).findViewById(R.id.text)).getText().toString());
        // The time frame is stored as the enum's ordinal under "time_frame".
        assertEquals(TimeFrame.FIVE_SECONDS, TimeFrame.values()[RuntimeEnvironment.getApplication()
                .getSharedPreferences("preferences.chart", Context.MODE_PRIVATE).getInt("time_frame", -1)]);
        OhlcDataSeries<Date, Double> candles = (OhlcDataSeries<Date, Double>) shown(0);
        int checked = 0;
        for (int c = 0; c < candles.getCount(); c++) {
            long start = candles.getXValues().get(c).getTime();
            // Every candle starts on a 5 s boundary.
            assertEquals(0, start % 5000);
            List<Double> inside = new ArrayList<>();
            for (int t = 0; t < times.size(); t++) {
                if (times.get(t).getTime() >= start && times.get(t).getTime() < start + 5000) inside.add(rates.get(t));
            }
            // Skips candles with fewer than five line points and the candle the line has not yet
            // passed. For example, a candle starting at 10,000 needs line points from 10,000 to
            // 14,000 and a later line point at or beyond 15,000.
            if (inside.size() < 5 || times.get(times.size() - 1).getTime() < start + 5000) continue;
            // The line keeps each second's last quote; a candle also takes the quotes before it.
            String candle = new Date(start) + " " + candles.getOpenValues().get(c) + " " + candles.getHighValues().get(c) + " " + candles.getLowValues().get(c) + " " + candles.getYValues().get(c) + " line " + inside;
            // The candle's close must equal its fifth line point, the last second's quote. High
            // and low need only bracket the line points, since the candle also sees quotes in
            // between.
            assertEquals(candle, inside.get(4), candles.getYValues().get(c), 0);
            assertTrue(candle, candles.getHighValues().get(c) >= Collections.max(inside) && candles.getLowValues().get(c) <= Collections.min(inside));
            assertTrue(candle, candles.getOpenValues().get(c) <= candles.getHighValues().get(c) && candles.getOpenValues().get(c) >= candles.getLowValues().get(c));
            checked++;
        }
        // At least ten candles must have been checked, so the test cannot pass on skips alone.
        assertTrue("candles checked: " + checked, checked >= 10);
    }

    @Test
    public void movingAverageIsAddedSetAndRemoved() {
        startTrading("indicator-chart@example.com");
        waitFor("ticks", () -> shown(0).getCount() > 60);
        ListView rows = openMenu(R.id.indicators_spinner);
        View maRow = rows.getChildAt(0);
        assertEquals(trading().getString(R.string.moving_average), ((TextView) maRow.findViewById(R.id.title)).getText().toString());
        // Row 0 is confirmed above to be the moving average, and tapping its switch adds the
        // indicator.
        click(maRow.findViewById(R.id.enabled_switch));

        assertEquals(2, charts().chart.getRenderableSeries().size());
        IXyDataSeriesValues<Date, Double> average = shown(1);
        // The expected average is computed from the raw ticks the presenter's quote service holds
        // for GBPUSD.
        List<Tick> ticks = ((ChartsFragmentPresenterBase) charts().getPresenter()).getQuoteService().getTicks("GBPUSD");
        int point = average.getCount() / 2;
        long at = average.getXValues().get(point).getTime();
        // end becomes the first tick at or after the middle point's time. The expected value is
        // the mean of that tick and the nine before it: with end = 40, ticks 31 to 40 summed and
        // divided by 10.
        int end = 0;
        while (ticks.get(end).time.getTime() < at) end++;
        double sum = 0;
        for (int i = end - 9; i <= end; i++) sum += ticks.get(i).rate;
        assertEquals(sum / 10, average.getYValues().get(point), 1e-9);
        // The enabled state is persisted under "ma" in the "indicators" file.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("indicators", Context.MODE_PRIVATE).getBoolean("ma", false));

        // Its settings: a period of 5 recomputes the line.
        click(maRow.findViewById(R.id.settings));
        IndicatorsSettingsDialogFragment settings = (IndicatorsSettingsDialogFragment) trading().getSupportFragmentManager()
                .findFragmentByTag(IndicatorsSettingsDialogFragment.class.getSimpleName());
        ((NumberPicker) settings.getDialog().findViewById(R.id.period_picker)).setValue(5);
        // average is the series object read before the settings change. The check below therefore
        // expects that same object to be recomputed in place.
        click(((AlertDialog) settings.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The ticks are read again because more have arrived since the first check.
        ticks = ((ChartsFragmentPresenterBase) charts().getPresenter()).getQuoteService().getTicks("GBPUSD");
        point = average.getCount() / 2;
        at = average.getXValues().get(point).getTime();
        end = 0;
        while (ticks.get(end).time.getTime() < at) end++;
        sum = 0;
        // With period 5, the expected value is the mean of ticks end-4 to end.
        for (int i = end - 4; i <= end; i++) sum += ticks.get(i).rate;
        assertEquals(sum / 5, average.getYValues().get(point), 1e-9);

        // Switched off, it leaves the chart.
        rows = openMenu(R.id.indicators_spinner);
        click(rows.getChildAt(0).findViewById(R.id.enabled_switch));
        assertEquals(1, charts().chart.getRenderableSeries().size());
        // The default of true means a false here can only come from a stored value.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("indicators", Context.MODE_PRIVATE).getBoolean("ma", true));
    }

    @Test
    public void candlesTakeTheFiveSecondFrame() {
        startTrading("type-chart@example.com");
        ListView types = openMenu(R.id.charts_spinner);
        // Row 1 of the chart-type menu picks candles, which also forces the 5 s frame and stores
        // the CANDLE_STICK ordinal.
        types.performItemClick(types.getChildAt(1), 1, 1);
        current();
        assertTrue(charts().chart.getRenderableSeries().get(0) instanceof CandlestickSeries);
        assertTrue(shown(0) instanceof OhlcDataSeries);
        assertEquals("5s", ((TextView) trading().findViewById(R.id.timeframe_spinner).findViewById(R.id.text)).getText().toString());
        assertEquals(ChartType.CANDLE_STICK.ordinal(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("preferences.chart", Context.MODE_PRIVATE).getInt("chart_type", -1));
    }

    /** Two fingers on the chart's diagonal about its middle, their span moved from one fraction of it to another in steps. */
    private void pinch(float from, float to, int steps) {
        View chart = charts().chart;
        float width = chart.getWidth(), height = chart.getHeight();
        long down = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(fingers(down, 0, MotionEvent.ACTION_DOWN, 1, width, height, from));
        // The second pointer goes down with its index (1) packed into the action bits.
        chart.dispatchTouchEvent(fingers(down, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, width, height, from));
        for (int i = 1; i <= steps; i++) {
            // Each move puts the span a step closer to to. From 0.9 to 0.5 in 3 steps, the spans
            // are about 0.767, 0.633 and 0.5, bringing the fingers together.
            chart.dispatchTouchEvent(fingers(down, i, MotionEvent.ACTION_MOVE, 2, width, height, from + (to - from) * i / steps));
        }
        // Pointer 1 lifts first, then the last finger, both at the final span.
        chart.dispatchTouchEvent(fingers(down, steps + 1, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, width, height, to));
        chart.dispatchTouchEvent(fingers(down, steps + 2, MotionEvent.ACTION_UP, 1, width, height, to));
        current();
    }

    private static MotionEvent fingers(long down, int step, int action, int count, float width, float height, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The pointers sit on opposite sides of the centre along the diagonal, span × width
            // apart. For example, width 1000 and span 0.9 put them at x = 50 and 950.
            coords[i].x = width / 2 + (i == 0 ? -1 : 1) * span * width / 2;
            coords[i].y = height / 2 + (i == 0 ? -1 : 1) * span * height / 2;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Event time runs 20 ms per step after the down time, so events stay ordered and a step of
        // 5 is 100 ms later.
        return MotionEvent.obtain(down, down + 20L * step, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Waits for ticks in the chart's default window of 67 frames. A history batch that lands before
     * the chart's first window keeps the axis's initial width, so the user double-taps the chart,
     * which brings that window back.
     */
    private void showTheLatestTicks() {
        // Returns true once there are more than 20 points and the window is within 0.01 of 67
        // one-second frames.
        waitFor("ticks in a window of 67 s", () -> {
            if (shown(0).getCount() > 20 && Math.abs(framesShown(1000) - 67) < 0.01) return true;
            View chart = charts().chart;
            long down = SystemClock.uptimeMillis();
            // Two down-up pairs at steps 0 and 5 (100 ms apart) form a double tap at the chart's
            // centre.
            for (int step : new int[] {0, 5}) {
                chart.dispatchTouchEvent(fingers(down, step, MotionEvent.ACTION_DOWN, 1, chart.getWidth(), chart.getHeight(), 0));
                chart.dispatchTouchEvent(fingers(down, step + 1, MotionEvent.ACTION_UP, 1, chart.getWidth(), chart.getHeight(), 0));
            }
            return false;
        });
    }

    /** The chart's visible time window, in frames of the given length. */
    private double framesShown(long frame) {
        IAxis axis = charts().chart.getXAxes().get(0);
        // The visible x range, in milliseconds, divided by the frame length; 67,000 ms with 1000
        // ms frames gives 67.
        return (axis.getVisibleRange().getMaxAsDouble() - axis.getVisibleRange().getMinAsDouble()) / frame;
    }

    /**
     * Only laid-out popup cards are searched, matching their message text exactly.
     */
    private static boolean suggests(RecyclerView popups, String suggestion) {
        for (int i = 0; i < popups.getChildCount(); i++) {
            TextView message = popups.getChildAt(i).findViewById(R.id.message_view);
            if (message != null && suggestion.contentEquals(message.getText())) return true;
        }
        return false;
    }

    private String timeFrameLabel() {
        return ((TextView) trading().findViewById(R.id.timeframe_spinner).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void pinchingOutWithAutoZoomStepsUpTheTimeFrame() {
        startTrading("autozoom-chart@example.com");
        showTheLatestTicks();
        assertEquals("1s", timeFrameLabel());
        // The last move steps the frame up; no later one moves the window before it settles.
        pinch(0.9f, 0.5f, 3);

        assertEquals("5s", timeFrameLabel());
        assertEquals(TimeFrame.FIVE_SECONDS, TimeFrame.values()[RuntimeEnvironment.getApplication()
                .getSharedPreferences("preferences.chart", Context.MODE_PRIVATE).getInt("time_frame", -1)]);
        // The window then settles on 67 frames of the new one.
        waitFor("67 frames of 5 s", () -> Math.abs(framesShown(5000) - 67) < 0.01);
        // After the switch, every point sits on a 5 s boundary.
        for (Date time : shown(0).getXValues()) assertEquals(0, time.getTime() % 5000);
    }

    @Test
    public void zoomsPastTheRangeWithoutAutoZoomSuggestIt() {
        startTrading("zoom-popup@example.com");
        showTheLatestTicks();
        click(trading().findViewById(R.id.timeframe_spinner));
        ListView frames = trading().findViewById(R.id.time_frame_list_view);
        // The last row of the frame list holds the auto time frame switch, and tapping it stores
        // false under "chart_auto_zoom".
        click(frames.getChildAt(frames.getChildCount() - 1).findViewById(R.id.switch_auto_time_frame));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("preferences.chart", Context.MODE_PRIVATE).getBoolean("chart_auto_zoom", true));

        // The first moves widen the window past 70 frames; the rest are refused, and the sixth
        // refused zoom brings the suggestion.
        pinch(0.9f, 0.4f, 10);
        assertEquals("1s", timeFrameLabel());
        // Below 75 frames shows the refused moves kept the window near its limit instead of
        // following the pinch.
        assertTrue("frames shown " + framesShown(1000), framesShown(1000) < 75);
        RecyclerView popups = trading().findViewById(R.id.popups_list);
        String suggestion = trading().getString(R.string.turn_on_autoscaling_to_zoom_out);
        waitFor("the auto time frame popup", () -> suggests(popups, suggestion));
        waitFor("the popup gone after 3 s", () -> !suggests(popups, suggestion));
    }

    @Test
    public void majorityOpinionOfThePickedAssetReachesTheBinaryChartAndDealsPanel() {
        startTrading("majority-chart@example.com");
        // The GBPUSD opinion concerns the current asset, while EURUSD's arrives before that asset
        // is picked.
        server.push("majority-chart@example.com", "majority_opinion", "{\"asset\":\"GBPUSD\",\"call\":30,\"put\":70}");
        server.push("majority-chart@example.com", "majority_opinion", "{\"asset\":\"EURUSD\",\"call\":82,\"put\":18}");
        TextView percent = charts().chart.findViewById(R.id.majority_opinion);
        // The chart's label shows the put share, 70, and the deals panel's up label shows the call
        // share, 30.
        waitFor("the opinion on the chart", () -> "70%".contentEquals(percent.getText()));
        waitFor("the opinion in the deals panel", () -> "30%".contentEquals(((TextView) trading().findViewById(R.id.majority_opinion_up_label)).getText()));
        pickAsset("Options", "EUR/USD", R.id.badge_turbo);
        // 82% after the switch shows the earlier EURUSD push was kept for the asset, not only
        // applied to the one on screen.
        waitFor("the picked asset's opinion in the deals panel", () -> "82%".contentEquals(((TextView) trading().findViewById(R.id.majority_opinion_up_label)).getText()));
    }

    @Test
    public void assetClosedForDemoShowsTheAssetError() {
        startTrading("closed-chart@example.com");
        pickAsset("Options", "EUR/USD", R.id.badge_turbo);
        // Waits until the presenter's asset is EURUSD, so the update below is seen for the shown
        // asset.
        waitFor("EUR/USD on the chart", () -> charts().isResumed() && "EURUSD".equals(((ChartsFragmentPresenterBase) charts().getPresenter()).getAssetRic()));
        View error = trading().findViewById(R.id.asset_error_container);
        assertEquals(View.GONE, error.getVisibility());
        // Disabling the option for demo on the server must bring up the asset error without any
        // further user action.
        server.updateAsset("EURUSD", "{\"option\":{\"enabled_for_demo\":false}}");
        waitFor("the asset error", () -> error.getVisibility() == View.VISIBLE);
    }
}
