/*
 * Fills the icon and title fields of a MenuItem by looking up the ids icon and title under source
 * and checking their types, throwing when either is missing. unbind clears both fields and the
 * stored target, and a second call throws IllegalStateException.
 */
package com.solritra.androidbinomo.views;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class MenuItem_ViewBinding implements Unbinder {

    private MenuItem target;

    public MenuItem_ViewBinding(MenuItem target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", AppCompatImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RobotoTextView.class);
    }

    @Override
    public void unbind() {
        MenuItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.title = null;
    }
}
