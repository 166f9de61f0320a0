/*
 * Connects a SignInFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields, wires the password recovery and sign in buttons to the
 * fragment's click methods, and reads the required-field string. unbind reverses this once,
 * nulling the view fields and detaching both click listeners through the views kept in
 * passwordRecoveryView and signInView.
 */
package com.solritra.androidbinomo.modules.singin;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.ProgressButton;
import com.solritra.androidbinomo.views.RobotoButton;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.facebook.login.widget.LoginButton;

public class SignInFragment_ViewBinding implements Unbinder {
	/**
	 * Set in the constructor and cleared by unbind; null marks the bindings as already released.
	 */
	private SignInFragment target;

	/**
	 * Kept only so unbind can remove the click listener set on this view.
	 */
	private View passwordRecoveryView;

	private View signInView;

	public SignInFragment_ViewBinding(final SignInFragment target, View source) {
		this.target = target;

		View view;
		target.mVisibleLayout = Utils.findRequiredViewAsType(source, R.id.visible, "field 'mVisibleLayout'", LinearLayout.class);
		// The view is fetched as a plain View first because it backs both a field and a click
		// handler; castView then checks that it is a RobotoButton.
		view = Utils.findRequiredView(source, R.id.password_recovery, "field 'mPasswordRecovery' and method 'onPasswordRecoveryClick'");
		target.mPasswordRecovery = Utils.castView(view, R.id.password_recovery, "field 'mPasswordRecovery'", RobotoButton.class);
		passwordRecoveryView = view;
		// The debouncing listener drops clicks that arrive before it re-enables itself, so a fast
		// double tap calls onPasswordRecoveryClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onPasswordRecoveryClick();
			}
		});
		target.mPasswordContainer = Utils.findRequiredViewAsType(source, R.id.password_container, "field 'mPasswordContainer'", TextInputLayout.class);
		target.mEmailContainer = Utils.findRequiredViewAsType(source, R.id.email_container, "field 'mEmailContainer'", TextInputLayout.class);
		target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
		target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
		view = Utils.findRequiredView(source, R.id.sign_in, "field 'mSignInButton' and method 'onSignInClick'");
		target.mSignInButton = Utils.castView(view, R.id.sign_in, "field 'mSignInButton'", ProgressButton.class);
		signInView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSignInClick();
			}
		});
		target.mFacebookLogin = Utils.findRequiredViewAsType(source, R.id.button_facebook_login, "field 'mFacebookLogin'", LoginButton.class);
		target.mPasswordRecoveryMessage = Utils.findRequiredViewAsType(source, R.id.password_recovery_message, "field 'mPasswordRecoveryMessage'", RobotoTextView.class);
		// The string comes from resources rather than a view, so unbind leaves it in place.
		target.mRequiredFieldString = source.getContext().getResources().getString(R.string.required_field);
	}

	@Override
	public void unbind() {
		SignInFragment target = this.target;
		// A second unbind fails here instead of touching fields that are already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mVisibleLayout = null;
		target.mPasswordRecovery = null;
		target.mPasswordContainer = null;
		target.mEmailContainer = null;
		target.mEmail = null;
		target.mPassword = null;
		target.mSignInButton = null;
		target.mFacebookLogin = null;
		target.mPasswordRecoveryMessage = null;

		passwordRecoveryView.setOnClickListener(null);
		passwordRecoveryView = null;
		signInView.setOnClickListener(null);
		signInView = null;
	}
}
