/*
 * Assigns SignUpFragment's annotated fields from views found by id in the inflated layout, and
 * attaches click listeners that call onReviewClick, onSignUpClick and onSignInClick. The three
 * clickable views are kept so unbind can detach their listeners. unbind also nulls every bound
 * field and clears target, so a second unbind throws IllegalStateException.
 */
package com.solritra.androidbinomo.modules.singup;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.LabelledSpinner;
import com.solritra.androidbinomo.views.ProgressButton;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.facebook.login.widget.LoginButton;

public class SignUpFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind, which uses null to detect a repeated call.
   */
  private SignUpFragment target;

  private View reviewView;

  private View signUpView;

  private View signInView;

  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout or the view has another type; the quoted text
    // names the field in that message.
    target.mVisibleLayout = Utils.findRequiredViewAsType(source, R.id.visible, "field 'mVisibleLayout'", RelativeLayout.class);
    target.mCurrenciesGroup = Utils.findRequiredViewAsType(source, R.id.currencies, "field 'mCurrenciesGroup'", LabelledSpinner.class);
    target.mEmailContainer = Utils.findRequiredViewAsType(source, R.id.email_container, "field 'mEmailContainer'", TextInputLayout.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
    target.mPasswordContainer = Utils.findRequiredViewAsType(source, R.id.password_container, "field 'mPasswordContainer'", TextInputLayout.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    // The view is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.review, "field 'mReview' and method 'onReviewClick'");
    target.mReview = Utils.castView(view, R.id.review, "field 'mReview'", RobotoTextView.class);
    reviewView = view;
    // The debouncing listener drops a second click until its re-enable has run on the main thread,
    // so a fast double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReviewClick();
      }
    });
    target.h2RTV = Utils.findRequiredViewAsType(source, R.id.H2TV, "field 'h2RTV'", RobotoTextView.class);
    target.facebookLogin = Utils.findRequiredViewAsType(source, R.id.button_facebook_login, "field 'facebookLogin'", LoginButton.class);
    view = Utils.findRequiredView(source, R.id.sign_up, "field 'mSignUpButton' and method 'onSignUpClick'");
    target.mSignUpButton = Utils.castView(view, R.id.sign_up, "field 'mSignUpButton'", ProgressButton.class);
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClick();
      }
    });
    // sign_in only gets a listener; no fragment field is bound to it.
    view = Utils.findRequiredView(source, R.id.sign_in, "method 'onSignInClick'");
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClick();
      }
    });
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVisibleLayout = null;
    target.mCurrenciesGroup = null;
    target.mEmailContainer = null;
    target.mEmail = null;
    target.mPasswordContainer = null;
    target.mPassword = null;
    target.mReview = null;
    target.h2RTV = null;
    target.facebookLogin = null;
    target.mSignUpButton = null;

    // Detaching the listeners drops their references to the fragment held by the views.
    reviewView.setOnClickListener(null);
    reviewView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    signInView.setOnClickListener(null);
    signInView = null;
  }
}
