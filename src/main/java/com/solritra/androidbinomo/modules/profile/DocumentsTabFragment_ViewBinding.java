/*
 * Binds DocumentsTabFragment's send button. The view found under send_verification_button is
 * stored in the field, and its debounced clicks call sendDocuments(). unbind() clears the field
 * and the listener, and a second call throws.
 */
package com.solritra.androidbinomo.modules.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoButton;

public class DocumentsTabFragment_ViewBinding implements Unbinder {
  private DocumentsTabFragment target;

  private View sendVerificationView;

  public DocumentsTabFragment_ViewBinding(final DocumentsTabFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.send_verification_button, "field 'sendVerificationButton' and method 'sendDocuments'");
    // castView fails if the view is not a RobotoButton, naming the field in the message.
    target.sendVerificationButton = Utils.castView(view, R.id.send_verification_button, "field 'sendVerificationButton'", RobotoButton.class);
    sendVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendDocuments();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentsTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendVerificationButton = null;

    sendVerificationView.setOnClickListener(null);
    sendVerificationView = null;
  }
}
