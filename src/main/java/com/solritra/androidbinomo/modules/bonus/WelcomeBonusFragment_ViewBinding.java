/*
 * Binds WelcomeBonusFragment's views and click handlers when constructed and releases them in
 * unbind(). Each lookup requires the id to exist in the source view with the expected type, or
 * construction fails. The two button views are kept only so that unbind() can detach their
 * listeners.
 */
package com.solritra.androidbinomo.modules.bonus;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.TickerView;

public class WelcomeBonusFragment_ViewBinding implements Unbinder {
  private WelcomeBonusFragment target;

  private View backButtonView;

  private View addFundsButtonView;

  public WelcomeBonusFragment_ViewBinding(final WelcomeBonusFragment target, View source) {
    this.target = target;

    View view;
    target.mDays = Utils.findRequiredViewAsType(source, R.id.bonus_days, "field 'mDays'", TickerView.class);
    target.mHours = Utils.findRequiredViewAsType(source, R.id.bonus_hours, "field 'mHours'", TickerView.class);
    target.mMinutes = Utils.findRequiredViewAsType(source, R.id.bonus_minutes, "field 'mMinutes'", TickerView.class);
    target.mSeconds = Utils.findRequiredViewAsType(source, R.id.bonus_seconds, "field 'mSeconds'", TickerView.class);
    target.mSale = Utils.findRequiredViewAsType(source, R.id.bonus_sale, "field 'mSale'", RobotoTextView.class);
    view = Utils.findRequiredView(source, R.id.bonus_back_button, "method 'onBonusBackClick'");
    backButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBonusBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bonus_add_funds_button, "method 'onBonusAddFundsClick'");
    addFundsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBonusAddFundsClick();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeBonusFragment target = this.target;
    // target also serves as the bound flag, so a second unbind() throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding on to views after its hierarchy is gone.
    target.mDays = null;
    target.mHours = null;
    target.mMinutes = null;
    target.mSeconds = null;
    target.mSale = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    addFundsButtonView.setOnClickListener(null);
    addFundsButtonView = null;
  }
}
