/*
 * Connects EmailSendAgainTabFragment's annotated fields and its sendAgain click handler to views
 * in the inflated layout, and undoes this on unbind. The constructor fails with an exception that
 * names the field or method when a required view is missing or has the wrong type. Clicks on
 * send_again_button go through a debouncing listener, so rapid repeat taps do not call sendAgain
 * twice.
 */
package com.solritra.androidbinomo.modules.profile;

import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoButton;

public class EmailSendAgainTabFragment_ViewBinding implements Unbinder {
  private EmailSendAgainTabFragment target;

  private View sendAgainView;

  public EmailSendAgainTabFragment_ViewBinding(final EmailSendAgainTabFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.send_again_button, "field 'sendAgainButton' and method 'sendAgain'");
    target.sendAgainButton = Utils.castView(view, R.id.send_again_button, "field 'sendAgainButton'", RobotoButton.class);
    // Kept so unbind can detach the click listener later.
    sendAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendAgain();
      }
    });
    // The card has no click handler, so only the field is set.
    target.sendView = Utils.findRequiredViewAsType(source, R.id.send_view, "field 'sendView'", CardView.class);
  }

  @Override
  public void unbind() {
    EmailSendAgainTabFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendAgainButton = null;
    target.sendView = null;

    // Removing the listener stops the button from holding on to the fragment after unbinding.
    sendAgainView.setOnClickListener(null);
    sendAgainView = null;
  }
}
