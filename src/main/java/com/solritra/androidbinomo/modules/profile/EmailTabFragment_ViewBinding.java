/*
 * Connects EmailTabFragment's label and send button fields, and its two click handlers, to views
 * in the inflated layout, and undoes this on unbind. The constructor fails with an exception that
 * names the field or method when a required view is missing or has the wrong type. Both click
 * targets use debouncing listeners, so rapid repeat taps do not trigger their handlers twice.
 */
package com.solritra.androidbinomo.modules.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.ProgressButton;

public class EmailTabFragment_ViewBinding implements Unbinder {
  private EmailTabFragment target;

  private View sendVerificationView;

  private View changeEmailView;

  public EmailTabFragment_ViewBinding(final EmailTabFragment target, View source) {
    this.target = target;

    View view;
    target.emailLabel = Utils.findRequiredViewAsType(source, R.id.email_label, "field 'emailLabel'", TextView.class);
    // One view serves as both the mSendButton field and the sendVerification click target, so it
    // is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.send_verification_button, "field 'mSendButton' and method 'sendVerification'");
    target.mSendButton = Utils.castView(view, R.id.send_verification_button, "field 'mSendButton'", ProgressButton.class);
    // Kept so unbind can detach the click listener later.
    sendVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendVerification();
      }
    });
    // change_email_label is bound only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.change_email_label, "method 'changeEmail'");
    changeEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeEmail();
      }
    });
  }

  @Override
  public void unbind() {
    EmailTabFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailLabel = null;
    target.mSendButton = null;

    // Removing both listeners stops the views from holding on to the fragment after unbinding.
    sendVerificationView.setOnClickListener(null);
    sendVerificationView = null;
    changeEmailView.setOnClickListener(null);
    changeEmailView = null;
  }
}
