/*
 * Draws a horizontal line at the bottom edge of each visible child of a RecyclerView, inset by the
 * list's left and right padding, using a paint with the given stroke width and color.
 */
package com.solritra.androidbinomo.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerDecoration extends RecyclerView.ItemDecoration {
  private final Paint paint;

  public HorizontalDividerDecoration(float width, int color) {
    paint = new Paint();
    paint.setStrokeWidth(width);
    paint.setColor(color);
  }

  /**
   * onDrawOver runs after the children are drawn, so the lines sit on top of item content; each
   * stroke is centred on the child's bottom edge.
   */
  @Override public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final float y = child.getBottom();
      c.drawLine(left, y, right, y, paint);
    }
  }
}
