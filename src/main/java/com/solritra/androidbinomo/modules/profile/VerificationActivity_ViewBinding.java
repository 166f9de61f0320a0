/*
 * Attaches a debounced click listener to the support_background view that calls goToChart on the
 * activity, and removes it in unbind. A second unbind throws IllegalStateException.
 */
package com.solritra.androidbinomo.modules.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  /**
   * Kept only so unbind can remove the listener, which captures target.
   */
  private View supportBackgroundView;

  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.support_background, "method 'goToChart'");
    supportBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToChart();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    supportBackgroundView.setOnClickListener(null);
    supportBackgroundView = null;
  }
}
