/*
 * Shows one floating hint for the current tutorial step, choosing the layout, texts and window
 * position from the step id the presenter reads from the tutorial manager. The window is
 * transparent and undimmed, and touches outside it reach the screen below, so the user can trade
 * while the hint stays up. Animated arrows start whenever a step layout is inflated. The presenter
 * closes the dialog through onDisplayChanged or dismiss, and the skip button hands control back to
 * it.
 */
package com.solritra.androidbinomo.modules.tutorial;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseDialogFragment;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.modules.tutorial.highlight.ViewSequenceAnimator;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;

/**
 * Dialog with tutorial hints step by step.
 */
@RequiresPresenter(TutorialHintDialogFragmentPresenter.class)
public class TutorialHintDialogFragment extends BaseDialogFragment<TutorialHintDialogFragmentPresenter> {

    @BindView(R.id.arrow_yellow_first)
    ImageView arrowYellowFirst;

    @BindView(R.id.arrow_yellow_second)
    ImageView arrowYellowSecond;

    @BindView(R.id.arrow_yellow_third)
    ImageView arrowYellowThird;

    @BindView(R.id.H1TV)
    RobotoTextView bigMessageTV;

    @BindView(R.id.H2TV)
    RobotoTextView smallMessageTV;

    @BindView(R.id.parent_layout)
    View parentLayout;

    public static TutorialHintDialogFragment newInstance(String dialogStepId) {
        TutorialHintDialogFragment f = new TutorialHintDialogFragment();
        Bundle args = new Bundle();
        args.putString("DIALOG_STEP", dialogStepId);
        f.setArguments(args);
        f.setStyle(STYLE_NO_TITLE, 0);
        return f;
    }

    /**
     * Overridden without calling super, so nothing is written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Without the dim flag the chart behind stays fully visible.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Position depends on the step, so the presenter must already report the step when the
        // dialog is built.
        dialog.getWindow().setAttributes(applyLayoutParams(dialog.getWindow().getAttributes()));
        dialog.setCanceledOnTouchOutside(false);
        // Make touches to pass through dialog
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null for any step other than the three known ones; then no content is shown and
        // the arrow animation is skipped, since the arrow fields would be unbound.
        View view = null;
        // Set views and texts by step
        if (getPresenter().getCurrentStep().equals(getPresenter().getStepOneId())) {
            view = inflater.inflate(R.layout.fragment_dialog_tutorial_hint_first_step, container, false);
            ButterKnife.bind(this, view);
            bigMessageTV.setText(getString(R.string.look_at_the_chart));
            smallMessageTV.setText(getString(R.string.will_it_go_up_or_down));
            EventTracker.trackEvent(EventTracker.AnalyticsEvent.TUTORIAL_OPENED, true);
        } else if (getPresenter().getCurrentStep().equals(getPresenter().getStepTwoId())) {
            view = inflater.inflate(R.layout.fragment_dialog_tutorial_hint_second_step, container, false);
            ButterKnife.bind(this, view);
            bigMessageTV.setText(getString(R.string.make_your_forecast));
            smallMessageTV.setText(getString(R.string.where_will_the_chart_go_up_or_down));
        } else if (getPresenter().getCurrentStep().equals(getPresenter().getStepThreeId())) {
            // Step three reuses the step-one layout and only swaps the texts.
            view = inflater.inflate(R.layout.fragment_dialog_tutorial_hint_first_step, container, false);
            ButterKnife.bind(this, view);
            bigMessageTV.setText(getString(R.string.wait_for_the_result));
            smallMessageTV.setText(getString(R.string.if_your_forecast_was) + "\n" + getString(R.string.correct_youll_make_a_profit));
        }

        // Yellow arrows animation
        if (view != null) {
            ViewSequenceAnimator.fadeOutSequence(arrowYellowFirst, arrowYellowSecond, arrowYellowThird);
        }
        return view;
    }

    /**
     * Takes given params and replace it by ones which needed for a particular layout.
     * */
    private WindowManager.LayoutParams applyLayoutParams(WindowManager.LayoutParams lp) {
        final String step = getPresenter().getCurrentStep();

        // Steps one and three sit top left, step two bottom right; any other step keeps the
        // window's params unchanged.
        if (step.equals(getPresenter().getStepOneId()) || step.equals(getPresenter().getStepThreeId())) {
            lp = topLeftParams(lp);
        } else if (step.equals(getPresenter().getStepTwoId())) {
            lp = bottomRightParams(lp);
        }

        return lp;
    }

    /**
     * Forces dialog to be located at top left corner.
     * */
    private WindowManager.LayoutParams topLeftParams(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.TOP | Gravity.START;
        // Offset from the left edge is half the window width plus 30 px, e.g. width 400 gives x
        // 230, while the WRAP_CONTENT constant -2 gives 29.
        lp.x = lp.width/2 + 30;
        lp.y = 30;
        return lp;
    }

    /**
     * Forces dialog to be located at bottom right corner.
     * */
    private WindowManager.LayoutParams bottomRightParams(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        // With END gravity x counts from the right edge, so the dialog clears a strip as wide as
        // the deals panel dimension and sits half a button height above the bottom.
        lp.x = (int) getResources().getDimension(R.dimen.deals_fragment_width);
        lp.y = (int) (getResources().getDimension(R.dimen.button_height) / 2);
        return lp;
    }

    @OnClick(R.id.dialog_layout)
    void onDialogClick() {
        // The literal equals getStepOneId; a tap on the first hint reports false to the manager's
        // first-deal tracking.
        if (getPresenter().getCurrentStep().equals("TUTORIAL_STEP_ONE_DIALOG")) {
            getPresenter().setHintEnabled(false);
        }
    }

    @OnClick(R.id.skip_button)
    void onSkipButtonClick() {
        getPresenter().skipTutorial();
    }

    /**
     * Dismisses the dialog when it should no longer be displayed.
     *
     * @param displayed flag indicating whether dialog should be displayed
     */
    public void onDisplayChanged(boolean displayed) {
        if (!displayed) {
            // dismissAllowingStateLoss lets a presenter callback close the dialog even after its
            // state was saved.
            dismissAllowingStateLoss();
        }
    }
}
