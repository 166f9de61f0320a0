/*
 * Fills a spinner's root menu with one row per supported indicator. Each pair gives the indicator
 * class and the string resource for its title. Each row shows a settings icon and an enabled
 * switch, checked from the shared enabledIndicators set. Settings taps and switch changes look the
 * item up by the row's stored position and pass the indicator class to the listener. They also
 * record an analytics event for the moving average, alligator and Bollinger bands titles. Toggling
 * a switch does not change enabledIndicators; callers update it through setEnabledIndicators.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.modules.trading.charts.indicators.BaseIndicator;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.Spinner;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class IndicatorsSpinnerController {

    private final IndicatorListener listener;
    /**
     * Classes whose rows show the switch on; getView reads this set each time it draws a row.
     */
    private final Set<Class<? extends BaseIndicator>> enabledIndicators;

    public interface IndicatorListener {
        void onEnabledChanged(Class<? extends BaseIndicator> indicator, boolean enabled);
        void onSettingsRequested(Class<? extends BaseIndicator> indicator);
    }

    /**
     * Rows appear in the iteration order of supportedIndicators.
     */
    IndicatorsSpinnerController(Spinner spinner,
                                Set<Pair<Class<? extends BaseIndicator>, Integer>> supportedIndicators,
                                IndicatorListener listener) {
        this.listener = listener;
        enabledIndicators = new HashSet<>();
        ListView listView = (ListView) spinner.getRootMenuView();
        listView.setAdapter(new RootMenuAdapter(spinner.getContext(), supportedIndicators));
    }

    /**
     * Replaces the whole set; switches reflect the new set only when their rows are next drawn.
     */
    public void setEnabledIndicators(Collection<Class<? extends BaseIndicator>> indicators) {
        enabledIndicators.clear();
        enabledIndicators.addAll(indicators);
    }

    class RootMenuAdapter extends ArrayAdapter<Pair<Class<? extends BaseIndicator>, Integer>> {

        RootMenuAdapter(Context context, Collection<Pair<Class<? extends BaseIndicator>, Integer>> indicators) {
            super(context, R.layout.adapter_item_spinner_chart_indicator);
            addAll(indicators);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_spinner_chart_indicator, parent, false));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Pair<Class<? extends BaseIndicator>, Integer> indicator = getItem(position);
            if (indicator != null) {
                holder.title.setText(indicator.second);
                // When the new state differs from the recycled row's state, setChecked here
                // triggers the switch's change callback.
                holder.enabledSwitch.setChecked(enabledIndicators.contains(indicator.first));
            }

            // The click and switch handlers look the indicator up by this position, so it has to
            // follow the row's current item after recycling.
            holder.position = position;

            return holder.rootView;
        }

        class ViewHolder {

            @BindView(R.id.title) RobotoTextView title;
            @BindView(R.id.settings) ImageView settings;
            @BindView(R.id.enabled_switch) SwitchCompat enabledSwitch;

            private final View rootView;
            int position;

            ViewHolder(View view) {
                this.rootView = view;
                ButterKnife.bind(this, view);
                view.setTag(this);
            }

            @OnClick(R.id.settings)
            void onItemSettingsClick() {
                if (listener != null) {
                    //noinspection SuspiciousMethodCalls
                    Pair<Class<? extends BaseIndicator>, Integer> indicator = getItem(position);
                    if (indicator != null) {
                        listener.onSettingsRequested(indicator.first);

                        // The title resource chooses the analytics event; any other title records
                        // nothing. indicator.second is unboxed for the switch.
                        switch (indicator.second) {
                            case R.string.moving_average:
                                EventTracker.trackEvent(EventTracker.AnalyticsEvent.TRADING_MA_TUNE, true);
                                break;

                            case R.string.alligator:
                                EventTracker.trackEvent(EventTracker.AnalyticsEvent.TRADING_ALLIGATOR_TUNE, true);
                                break;

                            case R.string.bollinger_bands:
                                EventTracker.trackEvent(EventTracker.AnalyticsEvent.TRADING_BB_TUNE, true);
                                break;
                        }
                    }
                }
            }

            @OnCheckedChanged(R.id.enabled_switch)
            void onItemEnabledSwitchChanged(boolean checked) {
                // ignore changes made while the row is not on screen, e.g. during binding
                if(enabledSwitch.isShown() && listener != null) {
                    // noinspection SuspiciousMethodCalls
                    Pair<Class<? extends BaseIndicator>, Integer> indicator = getItem(position);

                    if (indicator != null) {
                        listener.onEnabledChanged(indicator.first, checked);

                        // Only enabling is tracked. Turning an indicator off still reaches the
                        // listener but records no event.
                        if (checked) {
                            switch (indicator.second) {
                                case R.string.moving_average:
                                    EventTracker.trackEvent(EventTracker.AnalyticsEvent.TRADING_MA_ENABLE, true);
                                    break;

                                case R.string.alligator:
                                    EventTracker.trackEvent(EventTracker.AnalyticsEvent.TRADING_ALLIGATOR_ENABLE, true);
                                    break;

                                case R.string.bollinger_bands:
                                    EventTracker.trackEvent(EventTracker.AnalyticsEvent.TRADING_BB_ENABLE, true);
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }
}
