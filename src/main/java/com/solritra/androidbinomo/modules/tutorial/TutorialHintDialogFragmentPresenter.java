/*
 * Connects the hint dialog to the tutorial manager. It stays registered as a manager listener from
 * onCreate to onDestroy and forwards manager events to the dialog. It also exposes the current
 * step and the three step ids the dialog compares it against. The ids are fixed strings that must
 * match what the manager returns from getCurrentStep.
 */
package com.solritra.androidbinomo.modules.tutorial;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.session.TutorialManager;
import nucleus.presenter.Presenter;

public class TutorialHintDialogFragmentPresenter extends Presenter<TutorialHintDialogFragment> implements TutorialManager.TutorialListener {

    TutorialManager tutorialManager;

    /**
     * Set in onTakeView and used by onStepThree, while the dismiss callbacks go through getView,
     * which is null whenever no view is attached.
     */
    private TutorialHintDialogFragment fragment;

    public TutorialHintDialogFragmentPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        MainApplication.getInstance().getAppComponent().inject(this);
        // Added only after injection, because tutorialManager is unset until inject returns.
        tutorialManager.addListener(this);
    }

    @Override
    protected void onTakeView(TutorialHintDialogFragment view) {
        super.onTakeView(view);
        this.fragment = view;
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so the manager stops calling back into this presenter after teardown.
        tutorialManager.removeListener(this);
        super.onDestroy();
    }

    /**
     * Passes the hint display flag to the tutorial manager.
     *
     * @param enabled hint layout display flag
     */
    public void setHintEnabled(boolean enabled) {
        // The dialog passes false here when the first-step hint is tapped.
        tutorialManager.trackFirstDeal(enabled);
    }

    /**
     * Forwards the display flag to the dialog.
     *
     * @param displayed hint layout display flag
     */
    @Override
    public void onStepThree(final boolean displayed) {
        if (fragment != null) {
            // Only a false flag has an effect: the dialog dismisses itself.
            fragment.onDisplayChanged(displayed);
        }
    }

    /**
     * Dismisses the dialog.
     * @param dealId deal id
     */
    @Override
    public void onLastStep(long dealId) {
        // The deal id is not used; the dialog just closes.
        if (getView() != null) {
            getView().dismiss();
        }
    }

    /**
     * @param displayed hint layout display flag
     */
    @Override
    public void onStepTwo(boolean displayed) {
    }

    /**
     * Dismisses the dialog.
     */
    @Override
    public void onDone() {
        if (getView() != null) {
            getView().dismiss();
        }
    }

    public void skipTutorial() {
        tutorialManager.skip();
    }

    public String getCurrentStep() {
        return tutorialManager.getCurrentStep();
    }

    public String getStepOneId() {
        // The same literal the dialog compares in onDialogClick.
        return "TUTORIAL_STEP_ONE_DIALOG";
    }

    public String getStepTwoId() {
        return "TUTORIAL_STEP_TWO_DIALOG";
    }

    public String getStepThreeId() {
        return "TUTORIAL_STEP_THREE_DIALOG";
    }
}
