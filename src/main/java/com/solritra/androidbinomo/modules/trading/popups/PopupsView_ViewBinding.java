/*
 * ButterKnife binding for PopupsView: the constructor looks up the required popups_list
 * RecyclerView in the source view, and unbind clears it.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class PopupsView_ViewBinding implements Unbinder {
    private PopupsView target;

    @UiThread
    public PopupsView_ViewBinding(PopupsView target, View source) {
        this.target = target;

        target.mPopupsRecycler = Utils.findRequiredViewAsType(source, R.id.popups_list, "field 'mPopupsRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PopupsView target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind mPopupsRecycler is null, so PopupsView must not touch it afterwards.
        target.mPopupsRecycler = null;
    }
}
