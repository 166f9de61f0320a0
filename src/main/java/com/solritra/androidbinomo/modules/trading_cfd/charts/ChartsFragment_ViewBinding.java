/*
 * Butter Knife view binding for ChartsFragment that looks up the separator view after the base
 * bindings, and on unbind clears it before the base unbind runs.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts;

import android.view.View;

import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.charts.ChartsFragmentBase_ViewBinding;

public class ChartsFragment_ViewBinding extends ChartsFragmentBase_ViewBinding {
    private ChartsFragment target;

    public ChartsFragment_ViewBinding(ChartsFragment target, View source) {
        super(target, source);

        this.target = target;

        target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    }

    @Override
    public void unbind() {
        ChartsFragment target = this.target;
        // A second unbind throws IllegalStateException, because the first one set the target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.separator = null;

        super.unbind();
    }
}
