/*
 * Creates, enables and disables chart indicators for one chart presenter, and remembers across
 * launches which ones were on. An indicator is built once per type and cached, so turning it off
 * and on again reuses the same object with its data and settings. Enabling writes a flag to the
 * "indicators" preferences file and hands the indicator and its series to the presenter; disabling
 * clears the flag and removes both. restoreIndicators replays the saved flags.
 */
package com.solritra.androidbinomo.modules.trading.charts.indicators;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.charts.ChartsFragmentPresenterBase;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class IndicatorManager {
    /**
     * Types offered to the user, each paired with the string resource for its label. The
     * LinkedHashSet keeps insertion order, so the moving average comes first.
     */
    private static final Set<Pair<Class<? extends BaseIndicator>, Integer>> availableIndicators = new LinkedHashSet<Pair<Class<? extends BaseIndicator>, Integer>>() {
        {
            add(new Pair<>(MovingAverageIndicator.class, R.string.moving_average));
            add(new Pair<>(AlligatorIndicator.class, R.string.alligator));
        }
    };
    private final ChartsFragmentPresenterBase presenter;
    private final Context context;

    /**
     * One instance per type, kept even after the indicator is disabled.
     */
    private HashMap<Class<? extends BaseIndicator>, BaseIndicator> createdIndicators = new HashMap<>();
    /**
     * The created indicators currently attached to the presenter.
     */
    private HashMap<Class<? extends BaseIndicator>, BaseIndicator> activeIndicators = new HashMap<>();

    public IndicatorManager(Context context, ChartsFragmentPresenterBase presenter) {
        this.presenter = presenter;
        this.context = context;
    }

    /**
     * Returns the cached instance, building it on first request from the presenter's quote
     * service, ric and current time frame. Any type not handled below yields null, and nothing is
     * cached for it.
     */
    public BaseIndicator getIndicator(Class<? extends BaseIndicator> indicatorType) {
        if (!createdIndicators.containsKey(indicatorType)) {
            BaseIndicator indicator = null;
            if (indicatorType == MovingAverageIndicator.class) {
                // Default moving average: close price, period 10, no offset, no offset picker,
                // first palette color. Its own settings live in a preferences file named "ma",
                // separate from the "indicators" flags.
                indicator = new MovingAverageIndicator(context,
                                                       "ma",
                                                       MovingAverageIndicator.getColor3(context, 0),
                                                       presenter.getQuoteService(),
                                                       presenter.getAssetRic(),
                                                       presenter.getTimeFrame(),
                                                       MovingAverageIndicator.PriceSource.CLOSE,
                                                       10,
                                                       0,
                                                       false
                );
            } else if (indicatorType == AlligatorIndicator.class) {
                indicator = new AlligatorIndicator(context, presenter.getQuoteService(), presenter.getAssetRic(), presenter.getTimeFrame());
            } else if (indicatorType == BollingerBandsIndicator.class) {
                indicator = new BollingerBandsIndicator(context, presenter.getQuoteService(), presenter.getAssetRic(), presenter.getTimeFrame());
            }

            if (indicator != null) {
                createdIndicators.put(indicatorType, indicator);
            }
        }
        return createdIndicators.get(indicatorType);
    }

    /**
     * The flag keys "alligator", "ma" and "bb" must match the keys read in restoreIndicators.
     */
    public void enableIndicator(Class<? extends BaseIndicator> indicatorType) {
        BaseIndicator indicator = getIndicator(indicatorType);
        activeIndicators.put(indicatorType, indicator);

        if (indicatorType.equals(AlligatorIndicator.class)) {
            MainApplication.getInstance().getSharedPreferences("indicators", Context.MODE_PRIVATE).edit().putBoolean("alligator", true).apply();
        } else if (indicatorType.equals(MovingAverageIndicator.class)) {
            MainApplication.getInstance().getSharedPreferences("indicators", Context.MODE_PRIVATE).edit().putBoolean("ma", true).apply();
        } else if (indicatorType.equals(BollingerBandsIndicator.class)) {
            MainApplication.getInstance().getSharedPreferences("indicators", Context.MODE_PRIVATE).edit().putBoolean("bb", true).apply();
        }

        // The presenter gets the indicator itself and, separately, the series list it draws.
        presenter.addIndicator(indicator);
        presenter.addSeries(indicator.getRenderableSeries());
    }

    /**
     * The flag is cleared even when the type is not active. The presenter is updated only for an
     * active instance, which stays in createdIndicators for later reuse.
     */
    public void disableIndicator(Class<? extends BaseIndicator> indicatorType) {

        if (indicatorType.equals(AlligatorIndicator.class)) {
            MainApplication.getInstance().getSharedPreferences("indicators", Context.MODE_PRIVATE).edit().putBoolean("alligator", false).apply();
        } else if (indicatorType.equals(MovingAverageIndicator.class)) {
            MainApplication.getInstance().getSharedPreferences("indicators", Context.MODE_PRIVATE).edit().putBoolean("ma", false).apply();
        } else if (indicatorType.equals(BollingerBandsIndicator.class)) {
            MainApplication.getInstance().getSharedPreferences("indicators", Context.MODE_PRIVATE).edit().putBoolean("bb", false).apply();
        }

        BaseIndicator indicator = activeIndicators.remove(indicatorType);
        if (indicator != null) {
            presenter.removeIndicator(indicator);
            presenter.removeSeries(indicator.getRenderableSeries());
        }
    }

    /**
     * Enables types in a fixed order: alligator, moving average, Bollinger bands. A type with no
     * saved flag stays off.
     */
    public void restoreIndicators() {
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("indicators", Context.MODE_PRIVATE);
        if (sp.getBoolean("alligator", false)) enableIndicator(AlligatorIndicator.class);

        if (sp.getBoolean("ma", false)) enableIndicator(MovingAverageIndicator.class);

        if (sp.getBoolean("bb", false)) enableIndicator(BollingerBandsIndicator.class);
    }

    /**
     * A live key view of the active map, so it changes as indicators are enabled or disabled.
     */
    public Set<Class<? extends BaseIndicator>> getActiveTypes() {
        return activeIndicators.keySet();
    }

    public Set<Pair<Class<? extends BaseIndicator>, Integer>> getAvailableTypes() {
        return availableIndicators;
    }
}
