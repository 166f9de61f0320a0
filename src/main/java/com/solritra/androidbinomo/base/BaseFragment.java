/*
 * Nucleus support fragment that gives subclasses the host as a BaseActivity and snackbar builders
 * made by that host.
 */
package com.solritra.androidbinomo.base;

import com.solritra.androidbinomo.views.SnackbarBuilder;
import nucleus.presenter.Presenter;
import nucleus.view.NucleusSupportFragment;

public class BaseFragment<P extends Presenter> extends NucleusSupportFragment<P> {
    protected BaseActivity getBaseActivity() {
        return ((BaseActivity) getActivity());
    }

    /**
     * Returns a builder that has not been shown, or null when the fragment is detached, the
     * activity is finishing or the activity does not implement SnackbarFactory. Callers must
     * null-check the result and call show themselves.
     */
    protected SnackbarBuilder showSnackbar(int messageResId, int duration) {
        final BaseActivity activity = getBaseActivity();
        if (activity != null && !activity.isFinishing() && activity instanceof SnackbarBuilder.SnackbarFactory) {
            return ((SnackbarBuilder.SnackbarFactory) activity).createFromResId(messageResId, duration);
        }
        return null;
    }

    /**
     * Same checks as the resource-id overload, with the message given as text.
     */
    protected SnackbarBuilder showSnackbar(CharSequence messageChars, int duration) {
        final BaseActivity activity = getBaseActivity();
        if (activity != null && !activity.isFinishing() && activity instanceof SnackbarBuilder.SnackbarFactory) {
            return ((SnackbarBuilder.SnackbarFactory) activity).createFromText(messageChars, duration);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
