/*
 * Connects EmailVerificationFragment to its layout. The constructor looks up the required email
 * text view and stores it in mEmail. It attaches debounced click listeners that call
 * onChangeEmailClick and onResendClick, and it keeps those two views so that unbind can detach
 * them.
 */
package com.solritra.androidbinomo.modules.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class EmailVerificationFragment_ViewBinding implements Unbinder {
	private EmailVerificationFragment target;

	private View changeEmailView;
	private View sendView;

	public EmailVerificationFragment_ViewBinding(final EmailVerificationFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view is not a RobotoTextView,
		// so a layout mismatch fails at bind time.
		target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", RobotoTextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.change_email, "method 'onChangeEmailClick'");
		changeEmailView = view;
		// DebouncingOnClickListener drops clicks that arrive in rapid succession, so a double tap
		// triggers the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onChangeEmailClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.send, "method 'onResendClick'");
		sendView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onResendClick();
			}
		});
	}

	@Override
	public void unbind() {
		EmailVerificationFragment target = this.target;
		// A second unbind throws because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mEmail = null;

		// Removing the listeners drops their references to the fragment.
		changeEmailView.setOnClickListener(null);
		changeEmailView = null;
		sendView.setOnClickListener(null);
		sendView = null;
	}
}
