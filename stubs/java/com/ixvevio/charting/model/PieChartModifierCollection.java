// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.model;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.ISciPieChartSurface;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.core.IAttachable;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ObservableCollection;

/** The modifiers of a pie chart; they join and leave the chart together. */
public class PieChartModifierCollection extends ObservableCollection<PieChartModifierCollection.IPieChartModifier> implements IAttachable {
    public interface IPieChartModifier extends IAttachable {
        void applyThemeProvider(IThemeProvider themeProvider);

        void onSeriesChanged();
    }

    private IServiceContainer services;

    @Override
    public void attachTo(IServiceContainer services) {
        this.services = services;
        for (IPieChartModifier modifier : this) modifier.attachTo(services);
    }

    @Override
    public void detach() {
        for (IPieChartModifier modifier : this) modifier.detach();
        services = null;
    }

    @Override
    public boolean isAttached() {
        return services != null;
    }

    public void onPieRenderableSeriesCollectionChanged(CollectionChangedEventArgs<IPieRenderableSeries> args) {
        seriesChanged();
    }

    public void onSelectedPieSeriesCollectionChanged(CollectionChangedEventArgs<IPieRenderableSeries> args) {
        seriesChanged();
    }

    public void onPieRenderableSeriesDrasticallyChanged(ISciPieChartSurface surface) {
        seriesChanged();
    }

    private void seriesChanged() {
        for (IPieChartModifier modifier : this) modifier.onSeriesChanged();
    }
}
