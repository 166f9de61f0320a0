/*
 * Binds an asset row holder's container and title from the row view, and unbind clears them again.
 * The binding keeps the holder only until unbind, which may run once: a second call throws.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class AssetsSpinnerController$SubMenuAdapter$AssetViewHolder_ViewBinding implements Unbinder {
  private AssetsSpinnerController.SubMenuAdapter.AssetViewHolder target;

  public AssetsSpinnerController$SubMenuAdapter$AssetViewHolder_ViewBinding(AssetsSpinnerController.SubMenuAdapter.AssetViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so the row
    // layout must contain both ids.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RobotoTextView.class);
  }

  @Override
  public void unbind() {
    AssetsSpinnerController.SubMenuAdapter.AssetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind fail at the check above.
    this.target = null;

    target.container = null;
    target.title = null;
  }
}
