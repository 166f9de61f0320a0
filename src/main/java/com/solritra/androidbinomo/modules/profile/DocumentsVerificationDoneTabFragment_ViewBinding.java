/*
 * Wires clicks on the verify_email view to verifyEmail() on the target fragment; there are no
 * fields to set. unbind() only drops the target and the listener, and calling it twice throws.
 */
package com.solritra.androidbinomo.modules.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class DocumentsVerificationDoneTabFragment_ViewBinding implements Unbinder {
  private DocumentsVerificationDoneTabFragment target;

  private View verifyEmailView;

  public DocumentsVerificationDoneTabFragment_ViewBinding(final DocumentsVerificationDoneTabFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup is required: a layout without verify_email fails here.
    view = Utils.findRequiredView(source, R.id.verify_email, "method 'verifyEmail'");
    verifyEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyEmail();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    verifyEmailView.setOnClickListener(null);
    verifyEmailView = null;
  }
}
