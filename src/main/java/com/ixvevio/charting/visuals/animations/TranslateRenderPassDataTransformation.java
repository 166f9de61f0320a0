/*
 * Slides a series into place along X or Y by shifting the chosen coordinate list by a fixed pixel
 * offset scaled by the remaining progress. Start moves every point by the full offset, +offset on
 * X and -offset on Y. Each frame moves the points back by delta times offset, and data that
 * changes mid-animation is shifted by offset times one minus the current value.
 */
package com.ixvevio.charting.visuals.animations;

import android.util.Log;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateRenderPassDataTransformation extends BaseRenderPassDataTransformation<XyRenderPassData> {
    private final Direction2D direction;
    private final float offset;
    private final FloatValues originalCoords = new FloatValues();

    public TranslateRenderPassDataTransformation(Direction2D direction, float offset) {
        super(XyRenderPassData.class);
        this.direction = direction;
        this.offset = offset;
    }

    @Override
    protected void saveOriginalData() {
        final FloatValues xyCoords = getDirectionCoords();
        originalCoords.clear();
        originalCoords.add(xyCoords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        Log.d("TranslateY#internalRpd", String.format("currentValue %s", getCurrentTransformationValue()));

        // Gives the shift for the current value directly: offset 50 on X at value 0.4 yields -30,
        // so points move +30, where the per-frame steps would also have put them.
        final float currentOffset = direction == Direction2D.XDirection
                ? (offset * getCurrentTransformationValue()) - offset
                : offset - (offset * getCurrentTransformationValue());

        final float[] xyItems = getDirectionCoords().getItemsArray();
        final int count = renderPassData.pointsCount();

        for (int i = 0; i < count; ++i) {
            Log.d("TranslateY#internalRpd", String.format("BEFORE %s --- AFTER %s", xyItems[i], xyItems[i] - currentOffset));
            xyItems[i] -= currentOffset;
        }
    }

    @Override
    public void onAnimationStart(float initialValue) {
        super.onAnimationStart(initialValue);
        final float startOffset = direction == Direction2D.XDirection ? offset : -offset;

        final float[] xyItems = getDirectionCoords().getItemsArray();
        final int count = renderPassData.pointsCount();

        for (int i = 0; i < count; ++i) {
            Log.d("TranslateY#START", String.format("BEFORE %s --- AFTER %s", xyItems[i], xyItems[i] + startOffset));
            xyItems[i] += startOffset;
        }
    }

    @Override
    protected void applyTransformation() {
        float filteredDelta = getCurrentDelta();
        // The sign is opposite to the start shift, so deltas summing to 1 cancel it: on X with
        // offset 50, start adds 50, and deltas 0.4 and 0.6 subtract 20 and 30.
        float xy = filteredDelta * (direction == Direction2D.XDirection ? -offset : offset);

        final float[] xyCoords = getDirectionCoords().getItemsArray();
        for (int i = 0; i < renderPassData.pointsCount(); ++i) {
            xyCoords[i] += xy;
        }
    }

    @Override
    protected void discardTransformation() {
        final FloatValues xyCoords = getDirectionCoords();
        xyCoords.clear();
        xyCoords.add(originalCoords.getItemsArray(), 0, originalCoords.size());
    }

    /**
     * Picks the list that every method here reads and writes, so the saved originals match the
     * axis being moved.
     */
    private FloatValues getDirectionCoords() {
        return direction == Direction2D.XDirection ? renderPassData.xCoords : renderPassData.yCoords;
    }
}
