// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

import static com.ixvevio.data.numerics.math.GenericMathFactory.toDouble;

/** Open, high, low and close per point; the y values are the closes. Plain xy data gives flat bars. */
public class OhlcRenderPassData extends XyRenderPassData {
    public final DoubleValues openValues = new DoubleValues();
    public final DoubleValues highValues = new DoubleValues();
    public final DoubleValues lowValues = new DoubleValues();
    public final DoubleValues closeValues = yValues;
    public final FloatValues openCoords = new FloatValues();
    public final FloatValues highCoords = new FloatValues();
    public final FloatValues lowCoords = new FloatValues();
    public final FloatValues closeCoords = yCoords;

    @Override
    protected void addPoint(XyDataSeries<?, ?> data, int index) {
        super.addPoint(data, index);
        double close = yValues.get(yValues.size() - 1);
        boolean ohlc = data instanceof OhlcDataSeries;
        add(openValues, openCoords, ohlc ? toDouble(((OhlcDataSeries<?, ?>) data).getOpenValues().get(index)) : close);
        add(highValues, highCoords, ohlc ? toDouble(((OhlcDataSeries<?, ?>) data).getHighValues().get(index)) : close);
        add(lowValues, lowCoords, ohlc ? toDouble(((OhlcDataSeries<?, ?>) data).getLowValues().get(index)) : close);
    }

    private void add(DoubleValues values, FloatValues coords, double value) {
        values.add(value);
        coords.add(getYCoordinateCalculator().getCoordinate(value));
    }

    @Override
    protected void clear() {
        super.clear();
        openValues.clear();
        highValues.clear();
        lowValues.clear();
        openCoords.clear();
        highCoords.clear();
        lowCoords.clear();
    }
}
