/*
 * Fills a balance-menu row holder's title, checkable subtitle and refresh icon from the row's
 * view, failing if any required id is missing. unbind clears those fields again.
 * BalanceSpinnerController's ViewHolder reaches this through its ButterKnife.bind call.
 */
package com.solritra.androidbinomo.modules.trading.toolbar;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.CheckedRobotoTextView;
import com.solritra.androidbinomo.views.RobotoTextView;

public class BalanceSpinnerController$RootMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BalanceSpinnerController.RootMenuAdapter.ViewHolder target;

  public BalanceSpinnerController$RootMenuAdapter$ViewHolder_ViewBinding(BalanceSpinnerController.RootMenuAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", CheckedRobotoTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RobotoTextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", ImageView.class);
  }

  @Override
  public void unbind() {
    BalanceSpinnerController.RootMenuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw instead of touching the
    // released holder.
    this.target = null;

    target.subtitle = null;
    target.title = null;
    target.refresh = null;
  }
}
