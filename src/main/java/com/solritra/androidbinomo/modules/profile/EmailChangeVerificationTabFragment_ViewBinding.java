/*
 * Binds EmailChangeVerificationTabFragment's email field, its container and the save button.
 * Debounced clicks on save go to changeEmail(), and clicks on cancel go to cancel(). The cancel
 * view is kept only to hold its listener and has no field on the fragment. unbind() clears the
 * three fields and both listeners, and throws if called a second time.
 */
package com.solritra.androidbinomo.modules.profile;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.ProgressButton;

public class EmailChangeVerificationTabFragment_ViewBinding implements Unbinder {
  private EmailChangeVerificationTabFragment target;

  private View saveEmailView;

  private View cancelEmailView;

  public EmailChangeVerificationTabFragment_ViewBinding(
      final EmailChangeVerificationTabFragment target, View source) {
    this.target = target;

    View view;
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'mEmailEditText'", EditText.class);
    target.mEmailContainer = Utils.findRequiredViewAsType(source, R.id.email_container, "field 'mEmailContainer'", TextInputLayout.class);
    // One lookup serves both the field and the click handler for save_email_button.
    view = Utils.findRequiredView(source, R.id.save_email_button, "field 'mSendButton' and method 'changeEmail'");
    target.mSendButton = Utils.castView(view, R.id.save_email_button, "field 'mSendButton'", ProgressButton.class);
    saveEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_email_button, "method 'cancel'");
    cancelEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied and the member is nulled first, so a repeated unbind() hits the exception.
    EmailChangeVerificationTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEditText = null;
    target.mEmailContainer = null;
    target.mSendButton = null;

    saveEmailView.setOnClickListener(null);
    saveEmailView = null;
    cancelEmailView.setOnClickListener(null);
    cancelEmailView = null;
  }
}
