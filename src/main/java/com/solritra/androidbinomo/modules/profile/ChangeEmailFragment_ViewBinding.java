/*
 * Connects ChangeEmailFragment's fields to views found in its root and wires the send button to
 * onSendButtonClick(); unbind() reverses this.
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

public class ChangeEmailFragment_ViewBinding implements Unbinder {
  private ChangeEmailFragment target;

  private View sendView;

  public ChangeEmailFragment_ViewBinding(final ChangeEmailFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or a view of the wrong class fails here, and the quoted text
    // names the field in the error.
    target.mEmailContainer = Utils.findRequiredViewAsType(source, R.id.email_container, "field 'mEmailContainer'", TextInputLayout.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'mSendButton' and method 'onSendButtonClick'");
    target.mSendButton = Utils.castView(view, R.id.send, "field 'mSendButton'", ProgressButton.class);
    sendView = view;
    // Debounced, so quick repeated taps do not call submitForm() twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendButtonClick();
      }
    });
    // The string is read once from resources; unbind() leaves it in place because it holds no
    // view.
    target.mRequiredFieldString = source.getContext().getResources().getString(R.string.required_field);
  }

  @Override
  public void unbind() {
    ChangeEmailFragment target = this.target;
    // A second unbind() call is rejected. The target is cleared first, so the fields are released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailContainer = null;
    target.mEmail = null;
    target.mSendButton = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
