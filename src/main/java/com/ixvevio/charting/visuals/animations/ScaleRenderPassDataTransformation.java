/*
 * Animates a series growing out of the viewport-height line by scaling each Y pixel coordinate's
 * distance from that line with the progress value. The saved originals are the targets: each frame
 * moves a point by its share of the delta, and data that changes mid-animation is scaled straight
 * to the current progress.
 */
package com.ixvevio.charting.visuals.animations;

import android.util.Log;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;

public class ScaleRenderPassDataTransformation extends BaseRenderPassDataTransformation<XyRenderPassData> {
    private final FloatValues originalYCoords = new FloatValues();

    public ScaleRenderPassDataTransformation() {
        super(XyRenderPassData.class);
    }

    @Override
    protected void saveOriginalData() {
        originalYCoords.clear();
        originalYCoords.add(renderPassData.yCoords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        Log.d("Scale#rpdChanged", String.format("currentValue %s", getCurrentTransformationValue()));
        @SuppressWarnings("SuspiciousNameCombination") final int viewportHeight = renderPassData.getViewportSize().height;

        final float[] yItems = renderPassData.yCoords.getItemsArray();
        final int count = renderPassData.pointsCount();

        for (int i = 0; i < count; ++i) {
            // Maps fresh data directly to the current progress: with height 100, y 40 and value
            // 0.5, y becomes 100 - 60 * 0.5 = 70.
            final float yOffset = (viewportHeight - yItems[i]) * getCurrentTransformationValue();
            Log.d("Scale#rpdChanged", String.format("BEFORE %s --- AFTER %s", yItems[i], viewportHeight - yOffset));
            yItems[i] = viewportHeight - yOffset;
        }
    }

    @Override
    public void onAnimationStart(float initialValue) {
        super.onAnimationStart(initialValue);
        final int viewportHeight = renderPassData.getViewportSize().height;
        // Overwrites whatever super applied and lines every point up for the start value; at 0
        // each y equals the viewport height.
        final float scaledCoord = viewportHeight - initialValue * viewportHeight;

        final float[] yTransformed = renderPassData.yCoords.getItemsArray();
        final int count = renderPassData.pointsCount();
        for (int i = 0; i < count; ++i) {
            Log.d("TranslateY#START", String.format("BEFORE %s --- AFTER %s", yTransformed[i], scaledCoord));
            yTransformed[i] += scaledCoord - yTransformed[i];
        }
    }

    @Override
    protected void applyTransformation() {
        final XyRenderPassData rpd = Guard.instanceOf(renderPassData, rpdType);
        final float[] yCoords = rpd.yCoords.getItemsArray();

        final int viewportHeight = rpd.getViewportSize().height;
        final float filteredDelta = getCurrentDelta();

        for (int i = 0; i < renderPassData.pointsCount(); ++i) {

            // Deltas summing from 0 to 1 bring a point back to its original: with height 100 and
            // original 40, a delta of 0.5 subtracts 30, taking 100 to 70, and a second 0.5 reaches
            // 40.
            final float scaleOffset = (viewportHeight - originalYCoords.get(i)) * filteredDelta;
            yCoords[i] -= scaleOffset;
        }
    }

    @Override
    protected void discardTransformation() {
        Log.d("Scale#discardTr", String.format("yCoord=%s", originalYCoords.get(0)));
        // Writes the saved originals back, dropping any scaling still applied.
        renderPassData.yCoords.clear();
        renderPassData.yCoords.add(originalYCoords.getItemsArray(), 0, originalYCoords.size());
    }
}
