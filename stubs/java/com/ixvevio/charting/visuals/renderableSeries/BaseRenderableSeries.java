// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public abstract class BaseRenderableSeries implements IRenderableSeries {
    private final XyRenderPassData renderPassData = createRenderPassData();
    private final Paint strokePaint = new Paint();
    private final Paint fillPaint = new Paint();
    private IxveVioSurface surface;
    private IDataSeries dataSeries;
    private PenStyle strokeStyle = SolidPenStyle.DEFAULT_PEN_STYLE;
    private boolean isVisible = true;
    private ICoordinateCalculator xCalc;
    private ICoordinateCalculator yCalc;

    protected XyRenderPassData createRenderPassData() {
        return new XyRenderPassData();
    }

    @Override
    public void attachTo(IServiceContainer services) {
        surface = services.getService(IxveVioSurface.class);
        invalidateElement();
    }

    @Override
    public void detach() {
        surface = null;
    }

    @Override
    public boolean isAttached() {
        return surface != null;
    }

    public void setDataSeries(IDataSeries data) {
        if (dataSeries != null) dataSeries.removeObserver(this);
        dataSeries = data;
        if (data != null) data.addObserver(this);
        invalidateElement();
    }

    @Override
    public IDataSeries getDataSeries() {
        return dataSeries;
    }

    public PenStyle getStrokeStyle() {
        return strokeStyle;
    }

    public void setStrokeStyle(PenStyle style) {
        strokeStyle = style;
        invalidateElement();
    }

    @Override
    public boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean visible) {
        isVisible = visible;
        invalidateElement();
    }

    @Override
    public String getXAxisId() {
        return AxisBase.DEFAULT_AXIS_ID;
    }

    @Override
    public String getYAxisId() {
        return AxisBase.DEFAULT_AXIS_ID;
    }

    @Override
    public IAxis getXAxis() {
        return surface == null ? null : surface.getXAxes().getAxisById(getXAxisId(), false);
    }

    public IAxis getYAxis() {
        return surface == null ? null : surface.getYAxes().getAxisById(getYAxisId(), false);
    }

    @Override
    public IRange<Double> getYRange(ICoordinateCalculator xCalc, boolean isLogarithmic) {
        if (dataSeries == null) return new DoubleRange();
        double a = xCalc.getDataValue(0), b = xCalc.getDataValue(xCalc.getViewportDimension());
        return dataSeries.getWindowedYRange(Math.min(a, b), Math.max(a, b));
    }

    @Override
    public XyRenderPassData getCurrentRenderPassData() {
        return renderPassData;
    }

    @Override
    public void invalidateElement() {
        IxveVioSurface s = surface;
        if (s != null) s.invalidateElement();
    }

    @Override
    public final void draw(Canvas canvas, RenderPassState state) {
        IAxis xAxis = getXAxis(), yAxis = getYAxis();
        if (!isVisible || !(dataSeries instanceof XyDataSeries) || xAxis == null || yAxis == null) return;
        xCalc = xAxis.getCurrentCoordinateCalculator();
        yCalc = yAxis.getCurrentCoordinateCalculator();
        internalUpdate(null, state);
        renderPassData.getLock().writeLock();
        try {
            internalDraw(canvas, renderPassData, state.viewportSize.width, state.viewportSize.height);
        } finally {
            renderPassData.getLock().writeUnlock();
        }
    }

    /** Fills the render pass data; subclasses may adjust it after this. No asset manager is used: drawing goes to a Canvas. */
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        renderPassData.update((XyDataSeries<?, ?>) dataSeries, xCalc, yCalc, renderPassState.viewportSize);
    }

    protected abstract void internalDraw(Canvas canvas, XyRenderPassData data, int width, int height);

    /** The number of points to draw; a series or an animation may have cut the values or a coordinate list short. */
    protected static int drawCount(XyRenderPassData data) {
        return Math.min(data.pointsCount(), Math.min(data.xCoords.size(), data.yCoords.size()));
    }

    protected Paint pen(PenStyle style) {
        strokePaint.reset();
        style.initPaint(strokePaint);
        return strokePaint;
    }

    protected Paint brush(BrushStyle style, int width, int height) {
        fillPaint.reset();
        style.initPaint(fillPaint, 0, 0, width, height);
        return fillPaint;
    }
}
