/*
 * Looks up ToolbarFragment's app bar container and toolbar by id in the given view and assigns
 * them to its fields. unbind sets both fields back to null. Both lookups are required, so a layout
 * lacking either id fails at binding. unbind may run only once; a repeated call throws
 * IllegalStateException.
 */
package com.solritra.androidbinomo.modules.common;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class ToolbarFragment_ViewBinding implements Unbinder {
  private ToolbarFragment target;

  public ToolbarFragment_ViewBinding(ToolbarFragment target, View source) {
    this.target = target;

    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mToolbar = null;
  }
}
