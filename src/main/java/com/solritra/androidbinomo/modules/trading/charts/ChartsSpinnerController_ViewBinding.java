/*
 * Binds the controller's collapsed-icon view, found in the spinner by id, when constructed, and
 * sets it to null in unbind. Calling unbind twice throws IllegalStateException.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class ChartsSpinnerController_ViewBinding implements Unbinder {
  private ChartsSpinnerController target;

  public ChartsSpinnerController_ViewBinding(ChartsSpinnerController target, View source) {
    this.target = target;

    // The lookup fails if no view with this id exists or if it is not an ImageView.
    target.mCollapsedIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mCollapsedIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChartsSpinnerController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollapsedIcon = null;
  }
}
