/*
 * Fills the expiry controller's three collapsed-state view fields from the source view. Each view
 * is looked up by id and checked for type, and the lookup fails if one is absent or of another
 * type. unbind nulls the fields and drops the target.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class ExpireSpinnerController_ViewBinding implements Unbinder {
  private ExpireSpinnerController target;

  public ExpireSpinnerController_ViewBinding(ExpireSpinnerController target, View source) {
    this.target = target;

    target.mCollapsedTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mCollapsedTitle'", RobotoTextView.class);
    target.mCollapsedChevron = Utils.findRequiredViewAsType(source, R.id.chevron, "field 'mCollapsedChevron'", ImageView.class);
    target.mCollapsedOptionType = Utils.findRequiredViewAsType(source, R.id.option_type, "field 'mCollapsedOptionType'", RobotoTextView.class);
  }

  @Override
  public void unbind() {
    ExpireSpinnerController target = this.target;
    // The target is cleared just below, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollapsedTitle = null;
    target.mCollapsedChevron = null;
    target.mCollapsedOptionType = null;
  }
}
