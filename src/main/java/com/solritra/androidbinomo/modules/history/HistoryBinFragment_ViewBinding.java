/*
 * Binds HistoryBinFragment's recycler and no-deals container fields, and routes clicks on
 * add_funds to onAddFundsClick through a debouncing listener. Each lookup fails if the view is
 * missing or is of another type. unbind nulls both fields, detaches the listener and clears its
 * view reference; a second call throws IllegalStateException.
 */
package com.solritra.androidbinomo.modules.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class HistoryBinFragment_ViewBinding implements Unbinder {

  private HistoryBinFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View view2131296301;

  public HistoryBinFragment_ViewBinding(final HistoryBinFragment target, View source) {
    this.target = target;

    View view;
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mNoDealsContainer =
        Utils.findRequiredViewAsType(source, R.id.no_deals_label_container, "field 'mNoDealsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_funds, "method 'onAddFundsClick'");
    view2131296301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddFundsClick();
      }
    });
  }

  @Override public void unbind() {
    // Read into a local so the field can be nulled first while the fragment's fields are still
    // cleared.
    HistoryBinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mNoDealsContainer = null;

    view2131296301.setOnClickListener(null);
    view2131296301 = null;
  }
}
