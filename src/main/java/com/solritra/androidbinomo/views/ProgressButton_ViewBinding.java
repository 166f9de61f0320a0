/*
 * Looks up the button and progress views of a ProgressButton by id under source, checks that they
 * are a RobotoButton and a CircularProgressView, and throws when either is missing. unbind nulls
 * both fields and the stored target; it may run only once, and a second call throws
 * IllegalStateException.
 */
package com.solritra.androidbinomo.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class ProgressButton_ViewBinding implements Unbinder {

    private ProgressButton target;

    public ProgressButton_ViewBinding(ProgressButton target, View source) {
        this.target = target;

        target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", RobotoButton.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", CircularProgressView.class);
    }

    @Override
    public void unbind() {
        ProgressButton target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButton = null;
        target.mProgress = null;
    }
}
