/*
 * ButterKnife binding that sets CashierActivity.content from the layout and clears it on unbind;
 * it throws if R.id.content is absent, and a second unbind also throws.
 */
package com.solritra.androidbinomo.modules.cashier;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class CashierActivity_ViewBinding implements Unbinder {
  private CashierActivity target;

  public CashierActivity_ViewBinding(CashierActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CashierActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
