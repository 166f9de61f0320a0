/*
 * ButterKnife binding for CardSpinnerController: the constructor copies the title and chevron
 * views found under source into the target's fields, and unbind sets them back to null.
 */
package com.solritra.androidbinomo.modules.cashier;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class CardSpinnerController_ViewBinding implements Unbinder {
  private CardSpinnerController target;

  public CardSpinnerController_ViewBinding(CardSpinnerController target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, so the
    // spinner's views must contain both.
    target.collapsedTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'collapsedTitle'", RobotoTextView.class);
    target.collapsedChevron = Utils.findRequiredViewAsType(source, R.id.chevron, "field 'collapsedChevron'", ImageView.class);
  }

  @Override
  public void unbind() {
    CardSpinnerController target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collapsedTitle = null;
    target.collapsedChevron = null;
  }
}
