/*
 * Draws a marker from an inflated layout whose box view is resized to reach from a first point to
 * the right edge of the visible X range. The first point (x1, y1) comes from onRangeChanged and
 * the second (x2, y2) from setPosition. Each of these calls keeps the other pair and passes all
 * four values to setCoordinates. The marker starts hidden and stays hidden while x2 or y2 is NaN,
 * so nothing shows until setPosition supplies real values.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts.annotations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.charts.RangeChangeListener;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.annotations.AnchorPointAnnotation;
import com.ixvevio.charting.visuals.annotations.CustomAnnotation;
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint;
import com.ixvevio.charting.visuals.annotations.IAnnotationPlacementStrategy;
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint;
import com.ixvevio.charting.visuals.axes.IAxis;

public class AxisMarkerAnnotation extends CustomAnnotation implements RangeChangeListener {

  private View boxView;
  private double x2;
  private double y2;
  private double x1;
  private double y1;
  {
    x2 = Double.NaN;
    y2 = Double.NaN;
  }

  public AxisMarkerAnnotation(Context context, int layoutResourceId) {
    super(context);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(layoutResourceId, this, true);

    boxView = findViewById(R.id.box);

    setHorizontalAnchorPoint(HorizontalAnchorPoint.Left);
    setVerticalAnchorPoint(VerticalAnchorPoint.Center);

    makeInvisible();
  }

  public void setPosition(double x, double y) {
    setCoordinates(x1, y1, x, y);
  }

  @Override public void onRangeChanged(double newMin, double newMax, boolean isZoomAction) {
    // The new range bounds become the first point as passed, newMin as x1 and newMax as y1; the
    // zoom flag is not used.
    setCoordinates(newMin, newMax, x2, y2);
  }

  private void setCoordinates(double x1, double y1, double x2, double y2) {
    this.x2 = x2;
    this.y2 = y2;
    this.x1 = x1;
    this.y1 = y1;
    // Either NaN hides the marker and skips resizing. Visibility only changes from VISIBLE or
    // INVISIBLE, so a GONE marker stays as it is.
    if (Double.isNaN(x2) || Double.isNaN(y2)) {
      if (getVisibility() == View.VISIBLE) {
        makeInvisible();
      }
      return;
    }
    if (getVisibility() == View.INVISIBLE) {
      makeVisible();
    }
    setX1(x1);
    setY1(y1);
    // Sizing is posted to run later, and uses the parameter values captured at this call. Example:
    // with the visible X maximum at pixel 500 and x1 at pixel 320, the box is 180 pixels wide, and
    // the int casts truncate any fraction.
    post(new Runnable() {

      @Override public void run() {
        IAxis xAxis = getXAxis();
        IAxis yAxis = getYAxis();

        if (xAxis != null && yAxis != null) {
          double maxVisibleX = xAxis.getVisibleRange().getMaxAsDouble();
          double width = xAxis.getCoordinate(maxVisibleX) - xAxis.getCoordinate(x1);
          int boxWidth = (int) width;
          int boxHeight = (int) (yAxis.getCoordinate(y2) - yAxis.getCoordinate(x2));
          setBoxSize(boxWidth, boxHeight);
        }
      }
    });
  }

  private void setBoxSize(int width, int height) {
    // The cast requires the box's parent to be a LinearLayout; any other layout params throw
    // ClassCastException.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) boxView.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = height;
    boxView.setLayoutParams(layoutParams);
  }

  @Override protected void tryUpdate(ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
    // Placement waits until both coordinate calculators exist.
    if (yCalculator == null || xCalculator == null) {
      return;
    }
    update(xCalculator, yCalculator);
  }

  @Override protected IAnnotationPlacementStrategy initPlacementStrategy(final CoordinateSystem coordinateSystem) {
    return new AxisMarkerPlacementStrategy<>(this);
  }

  private static class AxisMarkerPlacementStrategy<T extends AxisMarkerAnnotation>
      extends AnchorPointAnnotation.CartesianAnchorPointAnnotationPlacementStrategyBase<T> {

    AxisMarkerPlacementStrategy(T annotation) {
      super(annotation, true);
    }
  }
}
