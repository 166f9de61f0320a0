/*
 * Activity that builds snackbars for its fragments, each anchored on the window's content root
 * view (android.R.id.content). Building a snackbar does not show it.
 */
package com.solritra.androidbinomo.base;

import com.solritra.androidbinomo.views.SnackbarBuilder;
import nucleus.presenter.Presenter;

public abstract class SnackbarActivity<P extends Presenter> extends BaseActivity<P> implements SnackbarBuilder.SnackbarFactory {

    @Override
    public SnackbarBuilder createFromResId(int resId, int duration) {
        return new SnackbarBuilder(findViewById(android.R.id.content), resId, duration);
    }

    @Override
    public SnackbarBuilder createFromText(CharSequence text, int duration) {
        return new SnackbarBuilder(findViewById(android.R.id.content), text, duration);
    }
}
