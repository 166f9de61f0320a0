/*
 * Reveals a series from its first point on by cutting the X coordinate list to a fraction of the
 * saved point count equal to the progress value, while Y coordinates are left as they are.
 * Detaching writes both saved lists back.
 */
package com.ixvevio.charting.visuals.animations;

import android.util.Log;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;

/**
 * Sweeps data-points by controlling number of drawing points in {@code xCoords}
 */
public class SweepRenderPassDataTransformation extends BaseRenderPassDataTransformation<XyRenderPassData> {
    private final FloatValues originalXCoords = new FloatValues();
    private final FloatValues originalYCoords = new FloatValues();

    public SweepRenderPassDataTransformation() {
        super(XyRenderPassData.class);
    }

    @Override
    protected void saveOriginalData() {
        originalXCoords.clear();
        originalYCoords.clear();
        originalXCoords.add(renderPassData.xCoords.getItemsArray(), 0, renderPassData.pointsCount());
        originalYCoords.add(renderPassData.yCoords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void applyTransformation() {
        float currentValue = getCurrentTransformationValue();

        Log.d("Sweep#applyTr", String.format("xSize=%s; ySize=%s; currentValue=%s", originalXCoords.size(), originalYCoords.size(), currentValue));
        // The cast truncates: 10 saved points at value 0.55 keep the first 5, and at 1 all 10
        // show.
        renderPassData.xCoords.setSize((int) (originalXCoords.size() * currentValue));
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        // New data is cut to the current progress at once; the base has just saved it as the new
        // originals.
        applyTransformation();
    }

    @Override
    protected void discardTransformation() {
        renderPassData.xCoords.clear();
        renderPassData.yCoords.clear();
        renderPassData.xCoords.add(originalXCoords.getItemsArray(), 0, originalXCoords.size());
        renderPassData.yCoords.add(originalYCoords.getItemsArray(), 0, originalYCoords.size());
    }
}
