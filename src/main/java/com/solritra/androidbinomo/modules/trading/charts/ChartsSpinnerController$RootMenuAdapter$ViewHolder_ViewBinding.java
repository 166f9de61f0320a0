/*
 * Binds the two views of a chart-type menu row to their holder and releases them. The constructor
 * looks up the title and the checked icon inside the row view by id and stores them on the holder;
 * unbind clears them again.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.CheckedRobotoTextView;

public class ChartsSpinnerController$RootMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChartsSpinnerController.RootMenuAdapter.ViewHolder target;

  public ChartsSpinnerController$RootMenuAdapter$ViewHolder_ViewBinding(ChartsSpinnerController.RootMenuAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CheckedRobotoTextView.class);
    target.checkedIcon = Utils.findRequiredViewAsType(source, R.id.checked_icon, "field 'checkedIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChartsSpinnerController.RootMenuAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.checkedIcon = null;
  }
}
