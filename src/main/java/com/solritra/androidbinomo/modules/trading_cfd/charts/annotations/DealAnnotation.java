/*
 * Shows a CFD deal's open price as a colored card with a line on the Y-axis surface, anchored at
 * the deal's creation time and open Y. The card and line are green for a call and red for any
 * other trend, set once in the constructor. Only setPrecision writes the price text, using the
 * open ask for a call and the open bid otherwise, so the label stays empty until a precision is
 * applied.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts.annotations;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.modules.trading_cfd.charts.deals.DealChartOverlay;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.annotations.AnchorPointAnnotation;
import com.ixvevio.charting.visuals.annotations.AnnotationCoordinates;
import com.ixvevio.charting.visuals.annotations.AnnotationSurfaceEnum;
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint;
import com.ixvevio.charting.visuals.annotations.IAnnotationPlacementStrategy;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

import java.text.DecimalFormat;

public class DealAnnotation extends AnchorPointAnnotation {

  private final RobotoTextView valueText;
  private final CardView card;
  private final View line;
  private DealCfd deal;
  /**
   * A new DecimalFormat already allows at most 3 fraction digits, so a first setPrecision(3)
   * changes nothing and writes no text.
   */
  private final DecimalFormat priceFormat = new DecimalFormat();

  public DealAnnotation(DealChartOverlay overlay, final DealCfd deal) {
    super(overlay.context);

    setX1(deal.created_at);
    setY1(deal.getOpenY());

    setHorizontalAnchorPoint(HorizontalAnchorPoint.Center);
    setVerticalAnchorPoint(VerticalAnchorPoint.Center);
    setAnnotationSurface(AnnotationSurfaceEnum.YAxis);

    this.deal = deal;

    LayoutInflater inflater = (LayoutInflater) overlay.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.axis_marker_annotation_layout_deal_cfd, this, true);

    valueText = (RobotoTextView) findViewById(R.id.text);
    card = (CardView) findViewById(R.id.deal_annotation);
    line = findViewById(R.id.deal_line);

    int colorId = deal.trend == DealBase.Trend.call ? R.color.colorChartMarkerGreen : R.color.colorChartMarkerRed;
    setColor(colorId);
  }

  public void setPrecision(Integer precision) {
    // null means 6 digits. Minimum and maximum are both set so trailing zeros show; for example,
    // 1.5 at 4 digits becomes 1.5000.
    if (precision == null) precision = 6;

    // The text is rewritten only when the digit count changes, so repeated calls with the same
    // precision do nothing.
    if (priceFormat.getMaximumFractionDigits() != precision) {
      priceFormat.setMinimumFractionDigits(precision);
      priceFormat.setMaximumFractionDigits(precision);

      updateText();
    }
  }

  private void updateText() {
    if (deal.trend == DealBase.Trend.call) {
      valueText.setText(priceFormat.format(deal.open_ask));
    } else {
      valueText.setText(priceFormat.format(deal.open_bid));
    }
  }

  private void setColor(int colorId) {
    card.setCardBackgroundColor(getResources().getColor(colorId));
    line.setBackgroundColor(getResources().getColor(colorId));
  }

  @Override protected IAnnotationPlacementStrategy initPlacementStrategy(final CoordinateSystem coordinateSystem) {
    return new DealAnnotationPlacementStrategy<>(this);
  }

  private static class DealAnnotationPlacementStrategy<T extends DealAnnotation> extends CartesianAnchorPointAnnotationPlacementStrategyBase<T> {

    DealAnnotationPlacementStrategy(T annotation) {
      super(annotation, true);
    }

    @Override public void placeAnnotation(AnnotationCoordinates coords, CanvasLayout.LayoutParams params) {
      super.placeAnnotation(coords, params);
      // Fixes the card's left edge at 0 after base placement, so X1 does not move it sideways.
      params.setLeft(0);
    }

    @Override public boolean isInBounds(AnnotationCoordinates coords, IAnnotationSurface annotationSurface) {
      // Only Y is checked, so the card stays in bounds at any X while its anchor lies within the
      // surface height.
      return coords.pt1.y >= 0 && coords.pt1.y <= annotationSurface.getLayoutHeight();
    }

    /**
     * Left empty, so the card cannot be dragged.
     */
    @Override protected void internalMoveAnnotationTo(AnnotationCoordinates coords, float newXCoord, float newYCoord, IAnnotationSurface annotationSurface) {
    }
  }
}
