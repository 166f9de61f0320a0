/*
 * Fills HistoryActivity's viewPager from the history_pager view, failing if the view is missing or
 * is not a ViewPager. On unbind it nulls that field; unbinding twice throws IllegalStateException.
 */
package com.solritra.androidbinomo.modules.history;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class HistoryActivity_ViewBinding implements Unbinder {
	private HistoryActivity target;

	public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
		this.target = target;

		target.viewPager = Utils.findRequiredViewAsType(source, R.id.history_pager, "field 'viewPager'", ViewPager.class);
	}

	@Override public void unbind() {
		HistoryActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewPager = null;
	}
}
