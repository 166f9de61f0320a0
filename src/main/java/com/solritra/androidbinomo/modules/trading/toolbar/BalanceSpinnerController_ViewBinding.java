/*
 * Binds BalanceSpinnerController's collapsed-header title, subtitle and chevron, plus its white,
 * red and yellow colours, from the spinner passed to ButterKnife.bind in its constructor. unbind
 * drops the view references.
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

public class BalanceSpinnerController_ViewBinding implements Unbinder {
  private BalanceSpinnerController target;

  public BalanceSpinnerController_ViewBinding(BalanceSpinnerController target, View source) {
    this.target = target;

    target.mCollapsedSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mCollapsedSubtitle'", RobotoTextView.class);
    target.mCollapsedTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mCollapsedTitle'", RobotoTextView.class);
    target.mCollapsedChevron = Utils.findRequiredViewAsType(source, R.id.chevron, "field 'mCollapsedChevron'", ImageView.class);
    // Colours are resolved once through the source view's context and stored as plain ints.
    Context context = source.getContext();
    target.mColorWhite = ContextCompat.getColor(context, android.R.color.white);
    target.mColorRed = ContextCompat.getColor(context, R.color.colorHistoryRed);
    target.mColorYellow = ContextCompat.getColor(context, R.color.colorAccent);
  }

  @Override
  public void unbind() {
    BalanceSpinnerController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw. The colour ints are not reset because
    // they hold no view reference.
    this.target = null;

    target.mCollapsedSubtitle = null;
    target.mCollapsedTitle = null;
    target.mCollapsedChevron = null;
  }
}
