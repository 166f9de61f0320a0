/*
 * ButterKnife binding for BetViewHolder: the constructor looks up container, text and input in the
 * item view by id and assigns them to the holder, and unbind nulls those fields and drops the
 * holder reference.
 */
package com.solritra.androidbinomo.views;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class BetPicker$BetAdapter$BetViewHolder_ViewBinding implements Unbinder {
  private BetPicker.BetAdapter.BetViewHolder target;

  public BetPicker$BetAdapter$BetViewHolder_ViewBinding(BetPicker.BetAdapter.BetViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, so the item
    // layout must provide all three.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
  }

  @Override
  public void unbind() {
    BetPicker.BetAdapter.BetViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.text = null;
    target.input = null;
  }
}
