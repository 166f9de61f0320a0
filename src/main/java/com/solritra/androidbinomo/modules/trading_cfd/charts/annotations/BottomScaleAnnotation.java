/*
 * Draws the green tick scale above a CFD deal's open price, on the Y-axis surface, anchored at the
 * deal's creation time and open Y. Each updateLines call measures the pixel distance to the
 * ScaleStepCalculator boundary and turns it into a tick spacing. It then sizes the lines frame
 * from the open price up to the top of the visible range. The ticks are split into solid ones,
 * covering how far the current price has risen above the open price, and faded ones above them.
 * The first call creates the GreenScaleLinesView; later calls only hand it new values.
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

public class BottomScaleAnnotation extends AnchorPointAnnotation {

  private Context context;
  private FrameLayout linesFrame;
  private GreenScaleLinesView linesView;
  /**
   * Pixel distance from the open price to the risk boundary. It is measured in updateLines,
   * for the current axis range.
   */
  private int boundaryPixels;
  private boolean viewCreated;
  /**
   * Pixel gap between ticks; GreenScaleLinesView.drawStep reads it on every step, so it must be
   * set before the view draws.
   */
  private double lineSpacing = 10;
  private DealCfd deal;
  private ScaleStepCalculator scaleCalculator;
  private int offsetPixels;
  /**
   * Screen Y of the first tick, one spacing above the open price's pixel.
   */
  private double lineStartY;
  private int solidLineCount;
  private int remainingLineCount;
  private int totalHeight;


  public BottomScaleAnnotation(Context context, DealCfd deal) {
    super(context);
    this.context = context;
    this.deal = deal;

    setX1(deal.created_at);
    setY1(deal.getOpenY());

    setHorizontalAnchorPoint(HorizontalAnchorPoint.Center);
    setVerticalAnchorPoint(VerticalAnchorPoint.Bottom);
    setAnnotationSurface(AnnotationSurfaceEnum.YAxis);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.scale_annotation_layout_cfd, this, true);

    linesFrame = (FrameLayout) findViewById(R.id.lines_frame);

    scaleCalculator = new ScaleStepCalculator();
  }

  public void updateLines(double bid, double ask) {
    // Nothing is drawn until a Y axis is attached. The spacing also depends on boundaryPixels,
    // which is recalculated here for the current axis range.
    if (getYAxis() == null) return;

    measureBoundaryPixels();

    // Example: a boundary 300 pixels away gives a desired step of 1000/300 ≈ 3.33, rounded up to
    // 5, so the spacing is 5 × 300 / 100 = 15 pixels; 200 pixels gives exactly 5 and a spacing of
    // 10.
    lineSpacing = scaleCalculator.calculateStepValue(boundaryPixels);

    if (deal.trend == DealBase.Trend.call) {
      lineStartY = getYAxis().getCoordinate(deal.open_ask) - lineSpacing;
      // Screen Y grows downward, so the open price's pixel minus the visible maximum's pixel is
      // the height from the open price to the top of the chart.
      totalHeight = (int) (getYAxis().getCoordinate(deal.open_ask) - getYAxis().getCoordinate(getYAxis().getVisibleRange().getMaxAsDouble()));
      setViewSize(20, totalHeight, linesFrame);

      // offsetPixels is how far the current ask has risen above the open ask; a flat or falling
      // price gives 0.
      if (ask - deal.open_ask > 0) {
        offsetPixels = (int) (getYAxis().getCoordinate(deal.open_ask) - getYAxis().getCoordinate(ask));
      } else {
        offsetPixels = 0;
      }

    } else {
      lineStartY = getYAxis().getCoordinate(deal.open_bid) - lineSpacing;
      totalHeight = (int) (getYAxis().getCoordinate(deal.open_bid) - getYAxis().getCoordinate(getYAxis().getVisibleRange().getMaxAsDouble()));
      setViewSize(20, totalHeight, linesFrame);

      // For any other trend the current bid is compared with the open bid in the same way.
      if (bid - deal.open_bid > 0) {
        offsetPixels = (int) (getYAxis().getCoordinate(deal.open_bid) - getYAxis().getCoordinate(bid));
      } else {
        offsetPixels = 0;
      }
    }

    // Example: totalHeight 300, offsetPixels 45 and spacing 10 give 4 solid ticks and (300 − 45) /
    // 10 = 25 faded ones. With no offset, all 30 ticks are faded.
    if (offsetPixels > 0) {
      solidLineCount = (int) (offsetPixels / lineSpacing);
      remainingLineCount = totalHeight > offsetPixels ? (int) ((totalHeight - offsetPixels) / lineSpacing) : 0;
    } else {
      solidLineCount = 0;
      remainingLineCount = (int) (totalHeight / lineSpacing);
    }

    // The first call builds and attaches the view; later calls only update its values, so the
    // frame holds one lines view.
    if (!viewCreated) {
      linesView = new GreenScaleLinesView(context, lineStartY, solidLineCount, remainingLineCount);
      linesFrame.addView(linesView);
      viewCreated = true;
    } else {
      linesView.setLines(lineStartY, solidLineCount, remainingLineCount);
    }
  }

  /**
   * Measures boundaryPixels for the current axis range.
   */
  private void measureBoundaryPixels() {
    // With positive amount and leverage, the call boundary lies above the open ask and the other
    // boundary below the open bid. Both operand orders therefore give a positive distance on a
    // downward-growing screen Y.
    if (deal.trend == DealBase.Trend.call) {
      boundaryPixels = (int) (getYAxis().getCoordinate(deal.open_ask) - getYAxis().getCoordinate(scaleCalculator.calculateBoundary(deal)));
    } else {
      boundaryPixels = (int) (getYAxis().getCoordinate(scaleCalculator.calculateBoundary(deal)) - getYAxis().getCoordinate(deal.open_bid));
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
    return new BottomScaleAnnotationPlacementStrategy<>(this);
  }

  private static class BottomScaleAnnotationPlacementStrategy<T extends BottomScaleAnnotation> extends CartesianAnchorPointAnnotationPlacementStrategyBase<T> {

    BottomScaleAnnotationPlacementStrategy(T annotation) {
      super(annotation, true);
    }

    @Override public void placeAnnotation(AnnotationCoordinates coords, CanvasLayout.LayoutParams params) {
      super.placeAnnotation(coords, params);
      // Overrides the computed left edge with a fixed -25, so X1 does not move the scale sideways.
      params.setLeft(-25);
    }

    @Override public boolean isInBounds(AnnotationCoordinates coords, IAnnotationSurface annotationSurface) {
      // Only the anchor's Y is tested, so any X counts as in bounds while the anchor lies within
      // the surface height.
      return coords.pt1.y >= 0 && coords.pt1.y <= annotationSurface.getLayoutHeight();
    }

    /**
     * Left empty, so dragging cannot move the scale.
     */
    @Override protected void internalMoveAnnotationTo(AnnotationCoordinates coords, float newXCoord, float newYCoord, IAnnotationSurface annotationSurface) {
    }
  }

  /**
   * Draws ticks upward from y, one lineSpacing apart, in a 20-pixel-wide strip: first the solid
   * ticks in colorChartMarkerGreen, then the faded ones in colorChartMarkerGreen50.
   */
  public class GreenScaleLinesView extends View {

    private int solidCount;
    private int fadedCount;
    private double y;
    private int stepIndex;
    private Paint paint;

    public GreenScaleLinesView(Context context, double y, int solidCount, int fadedCount) {
      super(context);
      this.y = y;
      this.solidCount = solidCount;
      this.fadedCount = fadedCount;
      // Counting starts at 1, so the 10th, 20th and later multiples of ten are the long ticks.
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
      double startY = y;
      // y and stepIndex are saved here and restored after drawing, so each redraw starts from the
      // same first tick.
      int startStepIndex = stepIndex;

      paint.setColor(getResources().getColor(R.color.colorChartMarkerGreen));
      for (int i = 0; i < solidCount; i++) {
        drawStep(canvas);
      }
      paint.setColor(getResources().getColor(R.color.colorChartMarkerGreen50));
      for (int i = 0; i < fadedCount; i++) {
        drawStep(canvas);
      }
      y = startY;
      stepIndex = startStepIndex;


    }

    private void drawStep(Canvas canvas) {
      // Every tenth tick spans the full width from x 0 to 20; the others span from 10 to 20.
      if (stepIndex % 10 == 0) {
        int stopX = 0;
        canvas.drawLine(stopX, (float) y, 20, (float) y, paint);
      } else {
        canvas.drawLine(10, (float) y, 20, (float) y, paint);
      }
      // y changes on each draw, so onDraw restores the starting point afterwards.
      y -= lineSpacing;
      stepIndex++;
    }
  }
}
