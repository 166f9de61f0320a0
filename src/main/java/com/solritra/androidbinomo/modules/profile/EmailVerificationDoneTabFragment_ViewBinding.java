/*
 * Connects EmailVerificationDoneTabFragment's verifyDocuments handler to the verify_documents view
 * through a debouncing listener, and detaches it on unbind. No fields are bound. A missing
 * verify_documents view makes the constructor throw an exception that names the method.
 */
package com.solritra.androidbinomo.modules.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class EmailVerificationDoneTabFragment_ViewBinding implements Unbinder {
  private EmailVerificationDoneTabFragment target;

  private View verifyDocumentsView;

  public EmailVerificationDoneTabFragment_ViewBinding(final EmailVerificationDoneTabFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.verify_documents, "method 'verifyDocuments'");
    // Kept so unbind can detach the click listener later.
    verifyDocumentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.verifyDocuments();
      }
    });
  }

  @Override
  public void unbind() {
    EmailVerificationDoneTabFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener stops the view from holding on to the fragment after unbinding.
    verifyDocumentsView.setOnClickListener(null);
    verifyDocumentsView = null;
  }
}
