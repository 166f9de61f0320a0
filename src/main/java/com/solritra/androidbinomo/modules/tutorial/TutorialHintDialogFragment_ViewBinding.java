/*
 * Binds the hint dialog's arrows, texts and parent layout by id and attaches click handlers to the
 * dialog body and the skip button. It keeps those two views so unbind can detach their listeners.
 * A missing id or wrong view type throws during construction, naming the field or method it was
 * meant for. unbind nulls every field and may be called only once.
 */
package com.solritra.androidbinomo.modules.tutorial;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class TutorialHintDialogFragment_ViewBinding implements Unbinder {
  private TutorialHintDialogFragment target;

  private View dialogLayoutView;
  private View skipButtonView;

  public TutorialHintDialogFragment_ViewBinding(TutorialHintDialogFragment target, View source) {
    this.target = target;

    View view;
    // parentLayout is kept as a plain View, so no type check is done for it.
    target.parentLayout = Utils.findRequiredView(source, R.id.parent_layout, "field 'parentLayout'");
    target.arrowYellowFirst = Utils.findRequiredViewAsType(source, R.id.arrow_yellow_first, "field 'arrowYellowFirst'", ImageView.class);
    target.arrowYellowSecond = Utils.findRequiredViewAsType(source, R.id.arrow_yellow_second, "field 'arrowYellowSecond'", ImageView.class);
    target.arrowYellowThird = Utils.findRequiredViewAsType(source, R.id.arrow_yellow_third, "field 'arrowYellowThird'", ImageView.class);
    target.bigMessageTV = Utils.findRequiredViewAsType(source, R.id.H1TV, "field 'bigMessageTV'", RobotoTextView.class);
    target.smallMessageTV = Utils.findRequiredViewAsType(source, R.id.H2TV, "field 'smallMessageTV'", RobotoTextView.class);
    // The dialog body is only clickable; no field of the fragment holds it.
    view = Utils.findRequiredView(source, R.id.dialog_layout, "method 'onDialogClick'");
    dialogLayoutView = view;
    // Debounced: a repeat tap before the first is handled does not call onDialogClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_button, "method 'onSkipButtonClick'");
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    TutorialHintDialogFragment target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.arrowYellowFirst = null;
    target.arrowYellowSecond = null;
    target.arrowYellowThird = null;
    target.bigMessageTV = null;
    target.smallMessageTV = null;

    // The views held here keep their listeners until this point, after the fragment's fields have
    // been nulled.
    dialogLayoutView.setOnClickListener(null);
    dialogLayoutView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
