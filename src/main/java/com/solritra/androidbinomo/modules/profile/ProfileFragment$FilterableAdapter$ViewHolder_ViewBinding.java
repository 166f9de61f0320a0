/*
 * Looks up the android.R.id.text1 view in a dropdown row and stores it in the ViewHolder's text
 * field. unbind clears that reference, and a second unbind throws because holder is already null.
 */
package com.solritra.androidbinomo.modules.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProfileFragment$FilterableAdapter$ViewHolder_ViewBinding implements Unbinder {
	private ProfileFragment.FilterableAdapter.ViewHolder holder;

	public ProfileFragment$FilterableAdapter$ViewHolder_ViewBinding(ProfileFragment.FilterableAdapter.ViewHolder holder, View source) {
		this.holder = holder;

		holder.text = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'text'", TextView.class);
	}

	@Override
	public void unbind() {
		ProfileFragment.FilterableAdapter.ViewHolder holder = this.holder;
		if (holder == null) throw new IllegalStateException("Bindings already cleared.");
		this.holder = null;

		holder.text = null;
	}
}
