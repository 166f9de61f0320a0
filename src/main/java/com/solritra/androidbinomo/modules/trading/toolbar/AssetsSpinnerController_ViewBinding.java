/*
 * Binds an AssetsSpinnerController to its views. The constructor looks up the title, subtitle and
 * chevron in the source view and reads the divider colour, failing if a required id is missing.
 * unbind clears the three view fields, and only once.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public final class AssetsSpinnerController_ViewBinding implements Unbinder {
  private AssetsSpinnerController target;

  public AssetsSpinnerController_ViewBinding(AssetsSpinnerController target, View source) {
    this.target = target;

    target.collapsedTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'collapsedTitle'", RobotoTextView.class);
    target.collapsedSubTitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'collapsedSubTitle'", RobotoTextView.class);
    target.collapsedChevron = Utils.findRequiredViewAsType(source, R.id.chevron, "field 'collapsedChevron'", ImageView.class);
    Context context = source.getContext();
    target.mColorDivider = ContextCompat.getColor(context, R.color.colorDivider);
  }

  @Override
  public void unbind() {
    AssetsSpinnerController target = this.target;
    // Because target is nulled on the first call, a second unbind throws. The divider colour is a
    // plain int, so it is left as it is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collapsedTitle = null;
    target.collapsedSubTitle = null;
    target.collapsedChevron = null;
  }
}
