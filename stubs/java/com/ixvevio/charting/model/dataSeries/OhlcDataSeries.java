// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISmartList;

import static com.ixvevio.data.numerics.math.GenericMathFactory.toDouble;

/** Open, high, low and close per x; the y values are the closes. */
public class OhlcDataSeries<TX, TY> extends XyDataSeries<TX, TY> {
    private final Values<TY> openValues = new Values<>();
    private final Values<TY> highValues = new Values<>();
    private final Values<TY> lowValues = new Values<>();

    public OhlcDataSeries(Class<TX> xType, Class<TY> yType) {
        super(xType, yType);
    }

    public synchronized void append(TX x, TY open, TY high, TY low, TY close) {
        insert(getCount(), x, open, high, low, close);
    }

    public synchronized void insert(int index, TX x, TY open, TY high, TY low, TY close) {
        openValues.add(index, open);
        highValues.add(index, high);
        lowValues.add(index, low);
        insert(index, x, close);
    }

    public synchronized void update(int index, TY open, TY high, TY low, TY close) {
        openValues.set(index, open);
        highValues.set(index, high);
        lowValues.set(index, low);
        updateYAt(index, close);
    }

    @Override
    public synchronized void clear() {
        openValues.clear();
        highValues.clear();
        lowValues.clear();
        super.clear();
    }

    public ISmartList<TY> getOpenValues() {
        return openValues;
    }

    public ISmartList<TY> getHighValues() {
        return highValues;
    }

    public ISmartList<TY> getLowValues() {
        return lowValues;
    }

    @Override
    protected double lowAt(int index) {
        return toDouble(lowValues.get(index));
    }

    @Override
    protected double highAt(int index) {
        return toDouble(highValues.get(index));
    }
}
