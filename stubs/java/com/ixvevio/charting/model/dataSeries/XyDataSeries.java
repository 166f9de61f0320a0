// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.ISmartList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.ixvevio.data.numerics.math.GenericMathFactory.toDouble;

/** Points kept in the order given (callers keep x ascending). Every change redraws the series showing it. */
public class XyDataSeries<TX, TY> implements IXyDataSeriesValues<TX, TY> {
    static final class Values<T> extends ArrayList<T> implements ISmartList<T> {
    }

    protected final Values<TX> xValues = new Values<>();
    protected final Values<TY> yValues = new Values<>();
    private final List<IRenderableSeries> observers = new CopyOnWriteArrayList<>();

    public XyDataSeries(Class<TX> xType, Class<TY> yType) {
    }

    public synchronized void append(TX x, TY y) {
        xValues.add(x);
        yValues.add(y);
        changed();
    }

    public synchronized void insert(int index, TX x, TY y) {
        xValues.add(index, x);
        yValues.add(index, y);
        changed();
    }

    public synchronized void updateYAt(int index, TY y) {
        yValues.set(index, y);
        changed();
    }

    public synchronized void updateXyAt(int index, TX x, TY y) {
        xValues.set(index, x);
        yValues.set(index, y);
        changed();
    }

    @Override
    public synchronized void clear() {
        xValues.clear();
        yValues.clear();
        changed();
    }

    @Override
    public synchronized int getCount() {
        return xValues.size();
    }

    @Override
    public boolean getHasValues() {
        return getCount() > 0;
    }

    @Override
    public ISmartList<TX> getXValues() {
        return xValues;
    }

    @Override
    public ISmartList<TY> getYValues() {
        return yValues;
    }

    @Override
    public synchronized DoubleRange getXRange() {
        DoubleRange range = new DoubleRange();
        for (TX x : xValues) range.unionDouble(toDouble(x), toDouble(x));
        return range;
    }

    @Override
    public DoubleRange getYRange() {
        return getWindowedYRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
    }

    @Override
    public synchronized DoubleRange getWindowedYRange(double xMin, double xMax) {
        DoubleRange range = new DoubleRange();
        for (int i = 0; i < xValues.size(); i++) {
            double x = toDouble(xValues.get(i));
            if (x >= xMin && x <= xMax) range.unionDouble(lowAt(i), highAt(i));
        }
        return range;
    }

    protected double lowAt(int index) {
        return toDouble(yValues.get(index));
    }

    protected double highAt(int index) {
        return toDouble(yValues.get(index));
    }

    @Override
    public void addObserver(IRenderableSeries series) {
        observers.add(series);
    }

    @Override
    public void removeObserver(IRenderableSeries series) {
        observers.remove(series);
    }

    protected void changed() {
        for (IRenderableSeries series : observers) series.invalidateElement();
    }
}
