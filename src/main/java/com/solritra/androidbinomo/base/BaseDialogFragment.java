/*
 * Nucleus dialog fragment that lets other code register listeners to be told when the dialog is
 * dismissed. Listeners are kept until onDestroy clears them.
 */
package com.solritra.androidbinomo.base;

import android.content.DialogInterface;

import nucleus.presenter.Presenter;
import nucleus.view.NucleusDialogFragment;

import java.util.concurrent.CopyOnWriteArraySet;

public class BaseDialogFragment<P extends Presenter> extends NucleusDialogFragment<P> {

    /**
     * Copy-on-write set: a listener added twice is called once, and listeners may add or remove
     * others during a dismiss callback.
     */
    private final CopyOnWriteArraySet<DismissListener> dismissListeners = new CopyOnWriteArraySet<>();

    /**
     * The cast fails if the host activity is not a BaseActivity, and the result is null while the
     * fragment is detached.
     */
    protected BaseActivity getBaseActivity() {
        return ((BaseActivity) getActivity());
    }

    @Override
    public void onDestroy() {
        dismissListeners.clear();
        super.onDestroy();
    }

    public final void addDismissListener(DismissListener listener) {
        dismissListeners.add(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        for (DismissListener listener : dismissListeners) {
            listener.onDismissed(BaseDialogFragment.this);
        }
    }

    public interface DismissListener {
        void onDismissed(final BaseDialogFragment fragment);
    }
}
