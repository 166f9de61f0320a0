/*
 * Base for animations that rewrite a series' render pass data in place, driven by a float progress
 * value. attachTo takes the series from the service container, checks its current data against the
 * declared type and has the subclass snapshot the originals, and detach has the subclass write
 * them back. The animation pushes progress in through setCurrentValue and onAnimationStart, and
 * each transform lets the subclass apply the change since the last frame. Here the data hooks run
 * only while attached.
 */
package com.ixvevio.charting.visuals.animations;

import android.util.Log;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class BaseRenderPassDataTransformation<TRenderPassData extends ISeriesRenderPassData> implements IRenderPassDataTransformation {
    protected final Class<TRenderPassData> rpdType;
    protected IRenderableSeries series;
    protected TRenderPassData renderPassData;
    private boolean attached;
    private boolean animating;
    private float currentValue;
    private float previousValue;

    protected BaseRenderPassDataTransformation(Class<TRenderPassData> rpdType) {
        this.rpdType = rpdType;
    }

    @Override
    public void setCurrentValue(float value) {
        currentValue = value;
    }

    public float getCurrentTransformationValue() {
        return currentValue;
    }

    // Returns the change since the previous call and remembers the current value
    public float getCurrentDelta() {
        // Each call moves previousValue forward, so only one call per frame sees the change:
        // values 0.2 then 0.5 give 0.2 and 0.3, and a second call at 0.5 returns 0.
        float delta = currentValue - previousValue;
        previousValue = currentValue;
        return delta;
    }

    @Override
    public void onAnimationStart(float initialValue) {
        currentValue = initialValue;
        animating = true;
        if (attached)
            applyTransformation();
    }

    @Override
    public void onAnimationEnd() {
        animating = false;
        // Zeroing both values makes the next animation's first delta count from zero.
        if (attached)
            currentValue = previousValue = 0;
    }

    @Override
    public void transform() {
        if (attached)
            applyTransformation();
    }

    @Override
    public void onRenderPassDataChanged() {
        // Originals are re-captured on every change while attached; subclasses are notified only
        // while animating, so outside an animation new data passes through untouched.
        if (attached) {
            saveOriginalData();
            if (animating)
                onInternalRenderPassDataChanged();
        }
    }

    @Override
    public void attachTo(IServiceContainer services) {
        series = services.getService(IRenderableSeries.class);
        renderPassData = Guard.instanceOf(series.getCurrentRenderPassData(), rpdType);
        attached = true;
        Log.d(getClass().getName() + "#attachTo", "attached");
        // The snapshot follows attaching at once, so detach can restore the data as it was here or
        // at the last data change.
        saveOriginalData();
    }

    @Override
    public void detach() {
        // Restoring has to come before renderPassData is cleared, since subclasses write their
        // saved originals back into it.
        discardTransformation();
        Log.d("BaseTransform.detach", "detached");
        series = null;
        renderPassData = null;
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    protected abstract void applyTransformation();
    protected abstract void discardTransformation();

    protected abstract void saveOriginalData();
    protected abstract void onInternalRenderPassDataChanged();

}
