/*
 * Looks up SvgSlideFragment's title view and circular progress view by id and assigns them to the
 * fragment. unbind sets both back to null. A layout lacking either id, or holding the wrong type,
 * fails at binding time. A second unbind throws IllegalStateException because target is already
 * cleared.
 */
package com.solritra.androidbinomo.modules.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class SvgSlideFragment_ViewBinding implements Unbinder {
  private SvgSlideFragment target;

  public SvgSlideFragment_ViewBinding(SvgSlideFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RobotoTextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", CircularProgressView.class);
  }

  @Override
  public void unbind() {
    SvgSlideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mProgress = null;
  }
}
