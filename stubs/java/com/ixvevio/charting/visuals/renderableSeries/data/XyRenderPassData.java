// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.Size;

import java.util.concurrent.locks.ReentrantLock;

import static com.ixvevio.data.numerics.math.GenericMathFactory.toDouble;

/** The values and pixel coordinates a series draws in one pass. */
public class XyRenderPassData implements ISeriesRenderPassData {
    public static final class Lock {
        private final ReentrantLock lock = new ReentrantLock();

        public void writeLock() {
            lock.lock();
        }

        public void writeUnlock() {
            lock.unlock();
        }
    }

    public final DoubleValues xValues = new DoubleValues();
    public final DoubleValues yValues = new DoubleValues();
    public final FloatValues xCoords = new FloatValues();
    public final FloatValues yCoords = new FloatValues();
    private final Lock lock = new Lock();
    private final Size viewportSize = new Size();
    private ICoordinateCalculator xCalculator;
    private ICoordinateCalculator yCalculator;

    @Override
    public int pointsCount() {
        return xValues.size();
    }

    public Lock getLock() {
        return lock;
    }

    public Size getViewportSize() {
        return viewportSize;
    }

    public ICoordinateCalculator getXCoordinateCalculator() {
        return xCalculator;
    }

    public ICoordinateCalculator getYCoordinateCalculator() {
        return yCalculator;
    }

    /** Refills from the points of data within the visible x range, with one more point on each side. */
    public void update(XyDataSeries<?, ?> data, ICoordinateCalculator xCalc, ICoordinateCalculator yCalc, Size viewport) {
        lock.writeLock();
        try {
            clear();
            xCalculator = xCalc;
            yCalculator = yCalc;
            viewportSize.set(viewport.width, viewport.height);
            double a = xCalc.getDataValue(0), b = xCalc.getDataValue(xCalc.getViewportDimension());
            double xMin = Math.min(a, b), xMax = Math.max(a, b);
            synchronized (data) {
                int count = data.getCount(), from = 0, to = count - 1;
                for (int i = 0; i < count; i++) {
                    double x = toDouble(data.getXValues().get(i));
                    if (x < xMin) {
                        from = i;
                    } else if (x > xMax) {
                        to = i;
                        break;
                    }
                }
                for (int i = from; i <= to; i++) addPoint(data, i);
            }
        } finally {
            lock.writeUnlock();
        }
    }

    protected void addPoint(XyDataSeries<?, ?> data, int index) {
        double x = toDouble(data.getXValues().get(index)), y = toDouble(data.getYValues().get(index));
        xValues.add(x);
        yValues.add(y);
        xCoords.add(xCalculator.getCoordinate(x));
        yCoords.add(yCalculator.getCoordinate(y));
    }

    protected void clear() {
        xValues.clear();
        yValues.clear();
        xCoords.clear();
        yCoords.clear();
    }
}
