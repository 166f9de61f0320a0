/*
 * Wires the fragment's three contact views to its click handlers and undoes that wiring on unbind.
 * The constructor looks up each view by id, failing if the layout lacks one, and keeps it in a
 * field. It then installs a debouncing listener that casts the clicked view to RobotoTextView
 * before calling the matching handler. unbind drops the target, detaches every listener and clears
 * the fields.
 */
package com.solritra.androidbinomo.modules.contacts;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class ContactsFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which uses that to detect a second call and throw
   * IllegalStateException.
   */
  private ContactsFragment target;

  private View view2131296722;

  private View view2131296818;

  private View view2131296514;

  public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.phone, "method 'onPhoneClick'");
    view2131296722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam throws if the clicked view is not a RobotoTextView, naming onPhoneClick in the
        // message; the same holds for the two handlers below.
        target.onPhoneClick(Utils.castParam(p0, "doClick", 0, "onPhoneClick", 0, RobotoTextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.skype, "method 'onSkypeClick'");
    view2131296818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSkypeClick(Utils.castParam(p0, "doClick", 0, "onSkypeClick", 0, RobotoTextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.email, "method 'onEmailClick'");
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEmailClick(Utils.castParam(p0, "doClick", 0, "onEmailClick", 0, RobotoTextView.class));
      }
    });
  }

  @Override public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners capture the target, so detaching them releases the fragment from the views.
    view2131296722.setOnClickListener(null);
    view2131296722 = null;
    view2131296818.setOnClickListener(null);
    view2131296818 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
  }
}
