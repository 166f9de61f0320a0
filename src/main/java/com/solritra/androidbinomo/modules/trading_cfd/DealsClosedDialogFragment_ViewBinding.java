/*
 * Connects DealsClosedDialogFragment to its layout. It assigns the pager and tab layout, hooks the
 * close view's clicks to onCloseButtonClick, and resolves the accent and loss colors. The close
 * view is kept in a field so that unbind can detach its listener. unbind then drops every
 * reference and throws on a second call.
 */
package com.solritra.androidbinomo.modules.trading_cfd;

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

  private View closeView;

  public DealsClosedDialogFragment_ViewBinding(final DealsClosedDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseButtonClick'");
    closeView = view;
    // The debouncing listener drops a click that arrives right after another, so a fast double tap
    // dismisses only once.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mTabLayout = null;

    // Removing the listener breaks the link that runs from the view back to the fragment through
    // the anonymous class.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
