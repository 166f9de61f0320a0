/*
 * Base for form screens. submitForm checks that every required field is non-empty, hides the
 * keyboard, calls the subclass's sendRequest, then disables the form views and puts the submit
 * button into progress mode. The subclass ends the request by calling finishRequest on success, or
 * showError or showErrors on failure, and each of these re-enables the form first. Field errors
 * appear inline on the matching TextInputLayout; any other error becomes a single error-coloured
 * snackbar.
 */
package com.solritra.androidbinomo.base;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.ProgressButton;
import com.solritra.androidbinomo.views.SnackbarBuilder;
import nucleus.presenter.Presenter;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseFormFragment<P extends Presenter> extends BaseFragment<P> {
    private String requiredMessage;
    /**
     * False between showProgress and hideProgress; read through isFormEnabled.
     */
    private boolean enabled;
    /**
     * For each field, holds the TextWatcher that ViewUtils.showInputError returned when its error
     * was shown, so a later error on the same field can remove it first. The weak references do
     * not keep a watcher alive.
     */
    private HashMap<EditText, WeakReference<TextWatcher>> textWatchers;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enabled = true;
        requiredMessage = getString(R.string.required_field);
        textWatchers = new HashMap<>();
    }

    /**
     * Views to disable during a request. A null list skips that step, and so does a null submit
     * button.
     */
    protected abstract List<? extends View> getFormViews();
    protected abstract ProgressButton getSubmitButton();
    /**
     * Each pair is a layout and its EditText, and each pair's text must be non-empty for the form
     * to submit.
     */
    protected abstract List<Pair<? extends TextInputLayout,? extends EditText>> getFieldPairs();

    protected abstract void sendRequest();
    protected abstract void onRequestFinished();

    protected void onProgressShown() { }
    protected void onProgressHidden() { }

    protected final void showProgress() {
        final List<? extends View> views = getFormViews();
        if (views != null) {
            ButterKnife.apply(views, disableAction);
        }
        final ProgressButton button = getSubmitButton();
        if (button != null) {
            button.showProgress();
        }
        enabled = false;

        onProgressShown();
    }

    protected final void hideProgress() {
        final List<? extends View> views = getFormViews();
        if (views != null) {
            ButterKnife.apply(views, enableAction);
        }
        final ProgressButton button = getSubmitButton();
        if (button != null) {
            button.hideProgress();
        }
        enabled = true;

        onProgressHidden();
    }

    protected final boolean isFormEnabled() {
        return enabled;
    }

    /**
     * Nothing happens if any required field is empty, because the errors are already on screen by
     * then.
     */
    protected void submitForm() {
        if (validateFields()) {
            ViewUtils.hideKeyboard(getBaseActivity());
            sendRequest();
            showProgress();
        }
    }

    /**
     * Loops over all pairs without stopping at the first empty one, so every empty field is marked
     * in one pass. A null list passes.
     */
    protected boolean validateFields() {
        boolean hasErrors = false;

        final List<Pair<? extends TextInputLayout, ? extends EditText>> pairs = getFieldPairs();
        if (pairs != null) {
            for (Pair<? extends TextInputLayout, ? extends EditText> pair : pairs) {
                if (ViewUtils.getTrimmedText(pair.second).isEmpty()) {
                    clearFieldError(pair.second);
                    showFieldError(pair.second, pair.first, requiredMessage);
                    hasErrors = true;
                }
            }
        }

        return !hasErrors;
    }

    /**
     * The watcher and its map entry are removed only while the watcher is still reachable. A
     * cleared weak reference leaves its entry in place.
     */
    private void clearFieldError(final EditText field) {
        final WeakReference<TextWatcher> weakRef = textWatchers.get(field);
        if (weakRef != null) {
            final TextWatcher watcher = weakRef.get();
            if (watcher != null) {
                field.removeTextChangedListener(watcher);
                textWatchers.remove(field);
            }
        }
    }

    private void showFieldError(final EditText field, final TextInputLayout layout, final String errorMessage) {
        textWatchers.put(field, new WeakReference<>(ViewUtils.showInputError(field, layout, errorMessage)));
    }

    /**
     * Maps a field name from an API error to its layout and EditText, or returns null when the
     * form has no such field.
     */
    protected abstract Pair<? extends TextInputLayout, ? extends EditText> getFieldPair(final String fieldName);

    /**
     * Call this when the request succeeds. It re-enables the form before the subclass hook runs.
     */
    public final void finishRequest() {
        hideProgress();
        onRequestFinished();
    }

    public final void showError(final Throwable error) {
        hideProgress();

        final SnackbarBuilder builder;
        // Exact class match: only an UnknownHostException itself, not a subclass, gets the
        // connection message. Null or any other error gets the generic one.
        if (error != null && error.getClass().equals(UnknownHostException.class)) {
            builder = showSnackbar(R.string.connection_to_server_lost, Snackbar.LENGTH_LONG);
        } else {
            builder = showSnackbar(R.string.unknown_error, Snackbar.LENGTH_LONG);
        }
        // The builder is null when the host activity is gone, finishing or unable to build
        // snackbars, and then nothing is shown.
        if (builder != null) {
            builder.useErrorColor().centerText().show(true);
        }
    }

    public final void showErrors(final List<com.solritra.androidbinomo.data.types.Error> errors) {
        hideProgress();

        if (errors != null && errors.size() > 0) {
            final ArrayList<String> errorMessages = new ArrayList<>();
            for (com.solritra.androidbinomo.data.types.Error apiError : errors) {
                // A mapped field gets its inline error. An unmapped one goes to handleError, and
                // only if that returns false is its message queued for the snackbar.
                final Pair<? extends TextInputLayout, ? extends EditText> pair = getFieldPair(apiError.getField());
                if (pair != null) {
                    clearFieldError(pair.second);
                    showFieldError(pair.second, pair.first, apiError.getMessage());
                } else if (!handleError(apiError)) {
                    errorMessages.add(apiError.getMessage());
                }
            }
            if (errorMessages.size() > 0) {
                // Messages are joined one per line, so unmapped errors "A" and "B" show as "A"
                // above "B". A single message is shown as it is.
                final SnackbarBuilder builder = showSnackbar(errorMessages.size() > 1 ? TextUtils.join("\n", errorMessages) : errorMessages.get(0), Snackbar.LENGTH_LONG);
                if (builder != null) {
                    builder
                            .useErrorColor()
                            .centerText()
                            .show(true);
                }
            }
        } else {
            // A null or empty list falls back to the generic unknown-error snackbar.
            showError(null);
        }
    }

    /**
     * Hook for errors with no matching field. Return true to keep the message out of the snackbar.
     */
    protected boolean handleError(final com.solritra.androidbinomo.data.types.Error error) {
        return false;
    }

    /**
     * Shared actions that ButterKnife.apply runs on every form view to enable or disable it.
     */
    private final EnabledSetter enableAction = new EnabledSetter(true);
    private final EnabledSetter disableAction = new EnabledSetter(false);

    private class EnabledSetter implements ButterKnife.Action<View> {
        private final boolean enabled;

        EnabledSetter(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void apply(View view, int index) {
            view.setEnabled(enabled);
        }
    }
}
