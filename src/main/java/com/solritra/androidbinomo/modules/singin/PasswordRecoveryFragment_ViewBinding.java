/*
 * ButterKnife binding for PasswordRecoveryFragment. The constructor looks up the email container,
 * the email input and the send button in the inflated view, reads the required-field string, and
 * wires the button to onSendButtonClick. unbind clears the view fields and the click listener, and
 * can be called only once.
 */
package com.solritra.androidbinomo.modules.singin;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.ProgressButton;

public class PasswordRecoveryFragment_ViewBinding implements Unbinder {
  private PasswordRecoveryFragment target;

  private View sendView;

  public PasswordRecoveryFragment_ViewBinding(final PasswordRecoveryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout mismatch fails at bind time.
    target.mEmailContainer = Utils.findRequiredViewAsType(source, R.id.email_container, "field 'mEmailContainer'", TextInputLayout.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'mSendButton' and method 'onSendButtonClick'");
    target.mSendButton = Utils.castView(view, R.id.send, "field 'mSendButton'", ProgressButton.class);
    // The button is kept in sendView so that unbind can detach its click listener.
    sendView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick, which
    // forwards to the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendButtonClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mRequiredFieldString = res.getString(R.string.required_field);
  }

  @Override
  public void unbind() {
    PasswordRecoveryFragment target = this.target;
    // A second unbind throws because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared here. mRequiredFieldString keeps its value.
    target.mEmailContainer = null;
    target.mEmail = null;
    target.mSendButton = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
