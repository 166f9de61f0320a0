/*
 * Binds LeftPanelFragment's badge text, two images and two click targets from its layout. The
 * deals_image view is cast into historyImageView and also given a listener that calls
 * showDealsHistory. active_deals_layout only gets a listener that calls showActiveDeals. unbind
 * clears the fields, removes both listeners and drops the stored views, and it throws if called
 * twice.
 */
package com.solritra.androidbinomo.modules.trading;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public final class LeftPanelFragment_ViewBinding implements Unbinder {
  private LeftPanelFragment target;

  private View historyView;

  private View activeDealsView;

  public LeftPanelFragment_ViewBinding(final LeftPanelFragment target, View source) {
    this.target = target;

    View view;
    target.activeDealsAmountTextView = Utils.findRequiredViewAsType(source, R.id.badge_view, "field 'activeDealsAmountTextView'", RobotoTextView.class);
    target.activeDealsImageView = Utils.findRequiredViewAsType(source, R.id.active_deals_image, "field 'activeDealsImageView'", ImageView.class);
    // One lookup serves both the field and the click handler, so the same view object is also kept
    // in historyView.
    view = Utils.findRequiredView(source, R.id.deals_image, "field 'historyImageView' and method 'showDealsHistory$app_enterpriseRelease'");
    // castView throws if the view found is not an ImageView.
    target.historyImageView = Utils.castView(view, R.id.deals_image, "field 'historyImageView'", ImageView.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDealsHistory();
      }
    });
    // This layout view is not stored on the fragment and is kept here only so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.active_deals_layout, "method 'showActiveDeals$app_enterpriseRelease'");
    activeDealsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showActiveDeals();
      }
    });
  }

  @Override
  public void unbind() {
    LeftPanelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activeDealsAmountTextView = null;
    target.activeDealsImageView = null;
    target.historyImageView = null;

    // Removing the listeners releases their references to the fragment.
    historyView.setOnClickListener(null);
    historyView = null;
    activeDealsView.setOnClickListener(null);
    activeDealsView = null;
  }
}
