/*
 * A cancelable dialog that loads a named content page through its presenter and shows it as
 * formatted text. newInstance stores the page name in the arguments. onCreateDialog inflates the
 * layout, binds the views, asks the presenter to load that page and starts in the progress state.
 * The presenter later calls showAgreement to swap the progress view for the text, or showError to
 * close the dialog and report the failure on the hosting activity.
 */
package com.solritra.androidbinomo.modules.singup;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseActivity;
import com.solritra.androidbinomo.base.BaseDialogFragment;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.SnackbarBuilder;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AgreementDialogFragmentPresenter.class)
public class AgreementDialogFragment extends BaseDialogFragment<AgreementDialogFragmentPresenter> {

    @BindView(R.id.text)
    RobotoTextView mText;
    @BindView(R.id.progress_view)
    LinearLayout mProgress;

    public static AgreementDialogFragment newInstance(String name) {
        Bundle args = new Bundle();
        args.putString("page_name", name);
        AgreementDialogFragment agreementDialogFragment = new AgreementDialogFragment();
        agreementDialogFragment.setArguments(args);
        return agreementDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.fragmnet_dialog_agreement, null, false);
        ButterKnife.bind(this, content);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments no load is started, and the dialog stays on its progress view.
            getPresenter().loadAgreement(arguments.getString("page_name"));
        }
        mText.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        return new AlertDialog.Builder(getContext())
                .setCancelable(true)
                .setView(content).create();
    }

    /*package*/ void showAgreement(Spanned result) {
        mText.setText(result);
        mProgress.setVisibility(View.GONE);
        mText.setVisibility(View.VISIBLE);
    }

    /*package*/ void showError(boolean isConnectionLost) {
        // The dialog is closed even when no snackbar can be shown; allowing state loss lets the
        // dismissal go through after the fragment's state was saved.
        dismissAllowingStateLoss();
        BaseActivity baseActivity = getBaseActivity();
        // The snackbar is shown only on a live activity that can build one; isConnectionLost picks
        // the connection-lost message, otherwise the unknown-error message is used.
        if (baseActivity != null && !baseActivity.isFinishing() && baseActivity instanceof SnackbarBuilder.SnackbarFactory) {
            if (isConnectionLost) {
                ((SnackbarBuilder.SnackbarFactory) baseActivity)
                        .createFromResId(R.string.connection_to_server_lost, 0)
                        .useErrorColor().show(true);
            } else {
                ((SnackbarBuilder.SnackbarFactory) baseActivity)
                        .createFromResId(R.string.unknown_error, 0)
                        .useErrorColor().show(true);
            }
        }
    }
}
