/*
 * Binder for DealsClosedDialogFragment. It assigns the pager and tab layout, wires the close view
 * to onCloseButtonClick and resolves two colour ints. unbind nulls the view fields and removes the
 * listener, and closeView is kept only so that listener can be removed.
 */
package com.solritra.androidbinomo.modules.trading;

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
    // The close view is required but is not stored on the fragment; the quoted text names the
    // method it triggers.
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseButtonClick'");
    closeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onCloseButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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

    // Clearing the listener drops the anonymous listener's reference to the fragment.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
