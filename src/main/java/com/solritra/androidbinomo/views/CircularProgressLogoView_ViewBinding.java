/*
 * Binds the two child views of a CircularProgressLogoView by id and clears them again. The
 * constructor looks up each id under source and checks its type, throwing when a view is missing
 * or of the wrong class. unbind may run once: it nulls both fields and the stored target, and a
 * second call throws IllegalStateException.
 */
package com.solritra.androidbinomo.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class CircularProgressLogoView_ViewBinding implements Unbinder {

    private CircularProgressLogoView target;

    public CircularProgressLogoView_ViewBinding(CircularProgressLogoView target, View source) {
        this.target = target;

        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", CircularProgressView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        CircularProgressLogoView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgress = null;
        target.mImageView = null;
    }
}
