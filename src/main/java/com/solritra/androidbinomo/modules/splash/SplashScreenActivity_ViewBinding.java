/*
 * Binds the version_label view of a SplashScreenActivity's layout into its versionLabel field, and
 * clears that field on unbind. The constructor throws if the view is missing or is not a
 * RobotoTextView.
 */
package com.solritra.androidbinomo.modules.splash;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public final class SplashScreenActivity_ViewBinding implements Unbinder {
    private com.solritra.androidbinomo.modules.splash.SplashScreenActivity target;

    public SplashScreenActivity_ViewBinding(com.solritra.androidbinomo.modules.splash.SplashScreenActivity target, View source) {
        this.target = target;

        target.versionLabel = Utils.findRequiredViewAsType(source, R.id.version_label, "field 'versionLabel'", RobotoTextView.class);
    }

    @Override
    public void unbind() {
        com.solritra.androidbinomo.modules.splash.SplashScreenActivity target = this.target;
        // target is nulled on the first unbind, so a second call always reaches this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.versionLabel = null;
    }
}
