/*
 * Connects the four views of the moving-average settings layout to the matching fields of a
 * Configuration panel by view id, and clears them again on unbind. Binding fails with an exception
 * naming the field if any id is absent from the inflated view.
 */
package com.solritra.androidbinomo.modules.trading.charts.indicators;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.shawnlin.numberpicker.NumberPicker;

public class MovingAverageIndicator$Configuration_ViewBinding implements Unbinder {
  private MovingAverageIndicator.Configuration target;

  @UiThread
  public MovingAverageIndicator$Configuration_ViewBinding(MovingAverageIndicator.Configuration target, View source) {
    this.target = target;

    // The color view is bound as a plain View; the other three are cast to their field types.
    target.mColorView = Utils.findRequiredView(source, R.id.color, "field \'mColorView\'");
    target.mPeriodPicker = Utils.findRequiredViewAsType(source, R.id.period_picker, "field \'mPeriodPicker\'", NumberPicker.class);
    target.mOffsetConfig = Utils.findRequiredViewAsType(source, R.id.offset_config, "field \'mOffsetConfig\'", LinearLayout.class);
    target.mOffsetPicker = Utils.findRequiredViewAsType(source, R.id.offset_picker, "field \'mOffsetPicker\'", NumberPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovingAverageIndicator.Configuration target = this.target;
    // A second unbind on the same binding throws, because the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorView = null;
    target.mPeriodPicker = null;
    target.mOffsetConfig = null;
    target.mOffsetPicker = null;
  }
}
