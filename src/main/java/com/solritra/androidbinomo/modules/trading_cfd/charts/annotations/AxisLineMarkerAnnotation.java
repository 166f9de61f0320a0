/*
 * Gives the inherited axis marker a thin gray line: once the base constructor has inflated the CFD
 * marker layout around the given line annotation, the line's stroke is replaced with a solid pen
 * of thickness 1.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts.annotations;

import android.content.Context;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.charts.annotations.AxisMarkerAnnotation;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.ixvevio.charting.visuals.annotations.LineAnnotation;
import com.ixvevio.drawing.common.SolidPenStyle;

public class AxisLineMarkerAnnotation extends AxisMarkerAnnotation {

  public AxisLineMarkerAnnotation(Context context, LineAnnotation lineAnnotation) {
    super(context, lineAnnotation, R.layout.axis_marker_annotation_layout_cfd);

    // The color comes from resources at construction, so it is fixed for this marker's life.
    int lineColor = ViewUtils.getColor2(context, R.color.colorGrayButton);
    int lineThickness = 1;

    SolidPenStyle stroke = new SolidPenStyle(lineColor, true, lineThickness, null);
    this.line.setStroke(stroke);
  }
}
