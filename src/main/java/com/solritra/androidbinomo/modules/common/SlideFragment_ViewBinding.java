/*
 * Looks up SlideFragment's title and message text views by id and assigns them to the fragment.
 * unbind sets both fields back to null. A missing or mistyped view fails at binding time. A second
 * unbind throws IllegalStateException because target is already cleared.
 */
package com.solritra.androidbinomo.modules.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class SlideFragment_ViewBinding implements Unbinder {
  private SlideFragment target;

  public SlideFragment_ViewBinding(SlideFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RobotoTextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", RobotoTextView.class);
  }

  @Override
  public void unbind() {
    SlideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMessage = null;
  }
}
