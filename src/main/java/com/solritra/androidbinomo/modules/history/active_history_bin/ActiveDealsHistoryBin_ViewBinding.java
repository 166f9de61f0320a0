/*
 * Connects ActiveDealsHistoryBin to its inflated layout: the constructor finds three required
 * views by id, stores them in the fragment's fields, and wires two clickable views to
 * closeFragment and closeHistory. unbind reverses this by clearing those fields and click
 * listeners, and may be called only once.
 */
package com.solritra.androidbinomo.modules.history.active_history_bin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class ActiveDealsHistoryBin_ViewBinding implements Unbinder {
  private ActiveDealsHistoryBin target;

  private View blockView;

  private View closeActiveDealsView;

  public ActiveDealsHistoryBin_ViewBinding(final ActiveDealsHistoryBin target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted name appears in that error.
    target.mDealsAmount = Utils.findRequiredViewAsType(source, R.id.active_deals_amount, "field 'mDealsAmount'", RobotoTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.close_active_deals_view, "method 'closeFragment'");
    closeActiveDealsView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // double tap starts the close animation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.block_view, "method 'closeHistory'");
    blockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeHistory();
      }
    });
  }

  @Override
  public void unbind() {
    ActiveDealsHistoryBin target = this.target;
    // A second unbind fails here, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDealsAmount = null;
    target.mRecyclerView = null;
    target.progressBar = null;

    closeActiveDealsView.setOnClickListener(null);
    closeActiveDealsView = null;
    blockView.setOnClickListener(null);
    blockView = null;
  }
}
