/*
 * Wires the result dialog's fields and click handlers to views in the inflated layout, and undoes
 * that wiring in unbind. The constructor looks up each view by id and throws, naming the field, if
 * the id is absent or the view has another type. It keeps the two clickable views so their
 * listeners can be removed later. unbind may run once; a second call throws.
 */
package com.solritra.androidbinomo.modules.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoButton;
import com.solritra.androidbinomo.views.RobotoTextView;

public class TutorialDealResultDialogFragment_ViewBinding implements Unbinder {
  private TutorialDealResultDialogFragment target;

  /**
   * Held only so unbind can detach the click listeners after the target's fields are nulled.
   */
  private View activeButtonView;
  private View passiveButtonView;

  public TutorialDealResultDialogFragment_ViewBinding(TutorialDealResultDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.active_button, "field 'activeButton' and method 'onActiveButtonClick'");
    target.activeButton = Utils.castView(view, R.id.active_button, "field 'activeButton'", RobotoButton.class);
    activeButtonView = view;
    // The debouncing listener ignores a repeat click until the pending one has been handled, so a
    // quick double tap calls onActiveButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActiveButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.passive_button, "field 'passiveButton' and method 'onPassiveButtonClick'");
    target.passiveButton = Utils.castView(view, R.id.passive_button, "field 'passiveButton'", RobotoTextView.class);
    passiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPassiveButtonClick();
      }
    });
    target.moneyImage = Utils.findRequiredViewAsType(source, R.id.money_image, "field 'moneyImage'", ImageView.class);
    target.incomeTV = Utils.findRequiredViewAsType(source, R.id.income, "field 'incomeTV'", RobotoTextView.class);
    target.bigMessageTV = Utils.findRequiredViewAsType(source, R.id.H1TV, "field 'bigMessageTV'", RobotoTextView.class);
    target.incomeHeader = Utils.findRequiredViewAsType(source, R.id.income_header, "field 'incomeHeader'", RobotoTextView.class);
    target.tutorialLayout = Utils.findRequiredViewAsType(source, R.id.tutorial_result_layout, "field 'tutorialLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TutorialDealResultDialogFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activeButton = null;
    target.passiveButton = null;
    target.moneyImage = null;
    target.incomeTV = null;
    target.bigMessageTV = null;
    target.incomeHeader = null;
    target.tutorialLayout = null;

    // Removing the listeners drops the anonymous classes' reference to target, so the views no
    // longer keep the fragment reachable.
    activeButtonView.setOnClickListener(null);
    activeButtonView = null;
    passiveButtonView.setOnClickListener(null);
    passiveButtonView = null;
  }
}
