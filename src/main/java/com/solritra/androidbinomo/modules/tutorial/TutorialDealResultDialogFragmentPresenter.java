/*
 * Loads the app config when the result dialog starts and passes the current currency back to it,
 * and marks the tutorial complete when the dialog stops or the presenter is destroyed. Its fields
 * are filled by injection in onCreate, so start depends on that having run.
 */
package com.solritra.androidbinomo.modules.tutorial;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.TutorialManager;
import nucleus.presenter.Presenter;

public class TutorialDealResultDialogFragmentPresenter extends Presenter<TutorialDealResultDialogFragment> implements ConfigLoader.ConfigListener {

    TutorialManager tutorialManager;
    ConfigLoader configLoader;
    /**
     * Set in onTakeView; onSuccess writes the income through it.
     */
    private TutorialDealResultDialogFragment fragment;

    public TutorialDealResultDialogFragmentPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onTakeView(TutorialDealResultDialogFragment view) {
        super.onTakeView(view);
        this.fragment = view;
    }

    public void start() {
        configLoader.addListener(this);
        // The listener is registered before refresh so the outcome of this refresh reaches
        // onSuccess.
        configLoader.refresh();
    }

    @Override
    public void onSuccess() {
        // Unregistering first makes this a one-shot callback for each start call.
        configLoader.removeListener(this);
        fragment.showIncome((configLoader.getConfig()).getCurrentCurrency());
    }

    @Override
    public void onFailure() {
    }

    public void stop() {
        // complete() also runs in onDestroy(), so it can be called more than once.
        tutorialManager.complete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also detaches here for the case where onSuccess never ran, e.g. when the refresh failed.
        configLoader.removeListener(this);
        tutorialManager.complete();
    }
}
