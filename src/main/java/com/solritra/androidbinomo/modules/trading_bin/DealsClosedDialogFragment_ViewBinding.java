/*
 * Binds DealsClosedDialogFragment's pager, tab layout and two colours from the inflated view. It
 * also routes clicks on the close view to onCloseButtonClick. unbind nulls the view fields and
 * detaches that click listener.
 */
package com.solritra.androidbinomo.modules.trading_bin;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class DealsClosedDialogFragment_ViewBinding implements Unbinder {
  private DealsClosedDialogFragment target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View closeButton;

  public DealsClosedDialogFragment_ViewBinding(final DealsClosedDialogFragment target,
      View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseButtonClick'");
    closeButton = view;
    // ButterKnife's debouncing listener drops further clicks until it re-enables itself on the
    // main thread, so quick repeated taps call onCloseButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
    Context context = source.getContext();
    target.mColorAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.mColorDealLose = ContextCompat.getColor(context, R.color.colorDealLose);
  }

  @Override
  public void unbind() {
    DealsClosedDialogFragment target = this.target;
    // Only one unbind per binding is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mTabLayout = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
