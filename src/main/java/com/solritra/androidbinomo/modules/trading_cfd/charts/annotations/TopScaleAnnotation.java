/*
 * Draws the red tick scale below a CFD deal's open price, mirroring the green scale above it, on
 * the Y-axis surface anchored at the deal's creation time and open Y. Each updateLines call
 * measures the pixel distance to the ScaleStepCalculator boundary, turns it into a tick spacing
 * and sizes the lines frame from the open price down to the bottom of the visible range. The ticks
 * are split into solid ones, covering how far the price has dropped below the open price, and
 * faded ones. The faded ticks stop at the boundary distance or at the frame's end, whichever comes
 * first. The first call creates the RedScaleLinesView; later calls only pass it new values.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.annotations.AnchorPointAnnotation;
import com.ixvevio.charting.visuals.annotations.AnnotationCoordinates;
import com.ixvevio.charting.visuals.annotations.AnnotationSurfaceEnum;
import com.ixvevio.charting.visuals.annotations.HorizontalAnchorPoint;
import com.ixvevio.charting.visuals.annotations.IAnnotationPlacementStrategy;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.annotations.VerticalAnchorPoint;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

public class TopScaleAnnotation extends AnchorPointAnnotation {

  private Context context;
  private FrameLayout linesFrame;
  private RedScaleLinesView linesView;
  /**
   * Pixel distance from the open price to the risk boundary. It is measured in updateLines,
   * for the current axis range.
   */
  private int limitPixels;
  private boolean viewCreated;
  /**
   * Pixel gap between ticks; RedScaleLinesView reads it on every draw, so it must be set before
   * the view draws.
   */
  private double lineSpacing = 10;
  private DealCfd deal;
  private ScaleStepCalculator scaleCalculator;
  private int offsetPixels;
  private int totalHeight;
  private int offsetLineCount;
  private int remainingLineCount;

  public TopScaleAnnotation(Context context, DealCfd deal) {
    super(context);
    this.context = context;
    this.deal = deal;

    setX1(deal.created_at);
    setY1(deal.getOpenY());

    setHorizontalAnchorPoint(HorizontalAnchorPoint.Center);
    setVerticalAnchorPoint(VerticalAnchorPoint.Top);
    setAnnotationSurface(AnnotationSurfaceEnum.YAxis);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.scale_annotation_layout_cfd, this, true);

    linesFrame = (FrameLayout) findViewById(R.id.lines_frame);

    scaleCalculator = new ScaleStepCalculator();
  }

  public void updateLines(double bid, double ask) {
    // Nothing is drawn until a Y axis is attached. The spacing also depends on limitPixels, which
    // is recalculated here for the current axis range.
    if (getYAxis() == null) return;

    measureLimitPixels();

    // Example: a 250 pixel limit gives 1000/250 = 4, rounded up to 5, so the spacing is 5 × 250 /
    // 100 = 12.5 pixels.
    lineSpacing = scaleCalculator.calculateStepValue(limitPixels);

    if (deal.trend == DealBase.Trend.call) {
      // The visible minimum has the larger screen Y, so this is the height from the open price
      // down to the chart's bottom.
      totalHeight = (int) (getYAxis().getCoordinate(getYAxis().getVisibleRange().getMinAsDouble()) - getYAxis().getCoordinate(deal.open_ask));
      setViewSize(20, totalHeight, linesFrame);

      // offsetPixels is how far the current ask has fallen below the open ask; a flat or rising
      // price gives 0.
      if (deal.open_ask - ask > 0) {
        offsetPixels = (int) (getYAxis().getCoordinate(ask) - getYAxis().getCoordinate(deal.open_ask));
      } else {
        offsetPixels = 0;
      }

    } else {
      totalHeight = (int) (getYAxis().getCoordinate(getYAxis().getVisibleRange().getMinAsDouble()) - getYAxis().getCoordinate(deal.open_bid));
      setViewSize(20, totalHeight, linesFrame);

      if (deal.open_bid - bid > 0) {
        offsetPixels = (int) (getYAxis().getCoordinate(bid) - getYAxis().getCoordinate(deal.open_bid));
      } else {
        offsetPixels = 0;
      }
    }

    if (offsetPixels > 0) {
      offsetLineCount = (int) (offsetPixels / lineSpacing);
      if (totalHeight > offsetPixels) {
        // Faded ticks end at the nearer of the limit and the frame's end. Example: totalHeight
        // 400, limitPixels 250, offsetPixels 60 and spacing 10 give 6 solid ticks. Since 190 is
        // not above 340, 250 is kept, giving (250 − 60) / 10 = 19 faded ticks.
        int remainingPixels = limitPixels - offsetPixels > totalHeight - offsetPixels ? totalHeight : limitPixels;
        remainingLineCount = (int) ((remainingPixels - offsetPixels) / lineSpacing);
      } else {
        remainingLineCount = 0;
      }
    } else {
      offsetLineCount = 0;
      // With no offset, the faded ticks fill the nearer of the limit and the frame height; a limit
      // of 250 in a 180 pixel frame gives 18 ticks at spacing 10.
      int remainingPixels = limitPixels > totalHeight ? totalHeight : limitPixels;
      remainingLineCount = (int) (remainingPixels / lineSpacing);
    }

    if (!viewCreated) {
      // lineSpacing is passed as the starting y, but onDraw resets y to lineSpacing anyway, so the
      // first tick is one spacing below the top.
      linesView = new RedScaleLinesView(context, lineSpacing, offsetLineCount, remainingLineCount);

      linesFrame.addView(linesView);
      viewCreated = true;
    } else {
      linesView.setLines(lineSpacing, offsetLineCount, remainingLineCount);
    }
  }

  /**
   * Measures limitPixels for the current axis range.
   */
  private void measureLimitPixels() {
    if (deal.trend == DealBase.Trend.call) {
      limitPixels = (int) (getYAxis().getCoordinate(deal.open_ask) - getYAxis().getCoordinate(scaleCalculator.calculateBoundary(deal)));
    } else {
      limitPixels = (int) (getYAxis().getCoordinate(scaleCalculator.calculateBoundary(deal)) - getYAxis().getCoordinate(deal.open_bid));
    }
  }

  private void setViewSize(int width, int height, View v) {
    // The frame's layout params must be LinearLayout params, or the cast throws.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = height;
    v.setLayoutParams(layoutParams);
  }

  @Override protected void tryUpdate(ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
    if (yCalculator == null || xCalculator == null) {
      return;
    }
    update(xCalculator, yCalculator);
  }

  @Override protected IAnnotationPlacementStrategy initPlacementStrategy(final CoordinateSystem coordinateSystem) {
    return new TopScaleAnnotationPlacementStrategy<>(this);
  }

  private static class TopScaleAnnotationPlacementStrategy<T extends TopScaleAnnotation> extends CartesianAnchorPointAnnotationPlacementStrategyBase<T> {

    TopScaleAnnotationPlacementStrategy(T annotation) {
      super(annotation, true);
    }

    @Override public void placeAnnotation(AnnotationCoordinates coords, CanvasLayout.LayoutParams params) {
      super.placeAnnotation(coords, params);
      // Overrides the computed left edge with a fixed -25, so X1 does not shift the scale
      // sideways.
      params.setLeft(-25);
    }

    @Override public boolean isInBounds(AnnotationCoordinates coords, IAnnotationSurface annotationSurface) {
      // Only the anchor's Y is tested; any X counts as in bounds.
      return coords.pt1.y >= 0 && coords.pt1.y <= annotationSurface.getLayoutHeight();
    }

    /**
     * Left empty, so the scale cannot be dragged.
     */
    @Override protected void internalMoveAnnotationTo(AnnotationCoordinates coords, float newXCoord, float newYCoord, IAnnotationSurface annotationSurface) {
    }
  }

  /**
   * Draws ticks downward in a 20-pixel-wide strip: first the solid ticks in colorChartMarkerRed,
   * then the faded ones in colorChartMarkerRed50.
   */
  public class RedScaleLinesView extends View {

    private int solidCount;
    private int fadedCount;
    private double y;
    private int stepIndex;
    private Paint paint;

    public RedScaleLinesView(Context context, double y, int solidCount, int fadedCount) {
      super(context);
      this.y = y;
      this.solidCount = solidCount;
      this.fadedCount = fadedCount;
      stepIndex = 1;
      initPaint();
    }

    private void initPaint() {
      paint = new Paint();
      paint.setStrokeWidth(3);
    }

    public void setLines(double y, int solidCount, int fadedCount) {
      this.y = y;
      this.solidCount = solidCount;
      this.fadedCount = fadedCount;
      stepIndex = 1;
      invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
      canvas.drawColor(Color.TRANSPARENT);
      // Resetting y and stepIndex at the start of each draw makes every redraw begin one spacing
      // below the top, whatever y setLines passed.
      y = lineSpacing;
      stepIndex = 1;

      paint.setColor(getResources().getColor(R.color.colorChartMarkerRed));
      for (int i = 0; i < solidCount; i++) {
        drawStep(canvas);
      }
      paint.setColor(getResources().getColor(R.color.colorChartMarkerRed50));
      for (int i = 0; i < fadedCount; i++) {
        drawStep(canvas);
      }


    }

    private void drawStep(Canvas canvas) {
      // Every tenth tick spans the full width from x 0 to 20; the others span from 10 to 20.
      if (stepIndex % 10 == 0) {
        int stopX = 0;
        canvas.drawLine(stopX, (float) y, 20, (float) y, paint);
      } else {
        canvas.drawLine(10, (float) y, 20, (float) y, paint);
      }
      // Downward counterpart of the green scale. y changes on each step until onDraw resets it.
      y += lineSpacing;
      stepIndex++;
    }
  }
}
