/*
 * Assigns TickerView's value and title fields from views found in a source view; a missing
 * required view makes the constructor throw. unbind clears both fields and throws if called a
 * second time.
 */
package com.solritra.androidbinomo.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class TickerView_ViewBinding implements Unbinder {
    private TickerView target;

    public TickerView_ViewBinding(TickerView target, View source) {
        this.target = target;

        target.mValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'mValue'", RobotoTextView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.ticker_title, "field 'mText'", RobotoTextView.class);
    }

    @Override
    public void unbind() {
        TickerView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first is what makes a second unbind fail.
        this.target = null;

        target.mValue = null;
        target.mText = null;
    }
}
