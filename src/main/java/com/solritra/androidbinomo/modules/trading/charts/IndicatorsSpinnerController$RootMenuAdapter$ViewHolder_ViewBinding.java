/*
 * Binds an indicator menu row to its holder. The constructor finds the title, the settings icon
 * and the enabled switch by id, sends settings clicks to onItemSettingsClick and switch changes to
 * onItemEnabledSwitchChanged, and keeps both source views. unbind later uses those views to detach
 * the listeners, sets the holder's fields to null, and throws if called a second time.
 */
package com.solritra.androidbinomo.modules.trading.charts;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class IndicatorsSpinnerController$RootMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IndicatorsSpinnerController.RootMenuAdapter.ViewHolder target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View settingsView;

  private View enabledSwitchView;

  public IndicatorsSpinnerController$RootMenuAdapter$ViewHolder_ViewBinding(final IndicatorsSpinnerController.RootMenuAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RobotoTextView.class);
    view = Utils.findRequiredView(source, R.id.settings, "field 'settings' and method 'onItemSettingsClick'");
    target.settings = Utils.castView(view, R.id.settings, "field 'settings'", ImageView.class);
    settingsView = view;
    // The debouncing listener guards against a burst of rapid taps opening settings more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.enabled_switch, "field 'enabledSwitch' and method 'onItemEnabledSwitchChanged'");
    target.enabledSwitch = Utils.castView(view, R.id.enabled_switch, "field 'enabledSwitch'", SwitchCompat.class);
    enabledSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Fires on every checked change, including setChecked calls made while getView binds a
        // row; the holder's handler filters these.
        target.onItemEnabledSwitchChanged(checked);
      }
    });
  }

  @Override
  public void unbind() {
    IndicatorsSpinnerController.RootMenuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.settings = null;
    target.enabledSwitch = null;

    // Detaching the listeners stops the views from calling into the released holder.
    settingsView.setOnClickListener(null);
    settingsView = null;
    ((CompoundButton) enabledSwitchView).setOnCheckedChangeListener(null);
    enabledSwitchView = null;
  }
}
