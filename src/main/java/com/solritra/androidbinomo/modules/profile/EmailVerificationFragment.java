/*
 * Stand-alone email-verification screen that can be opened from a link. If the activity's intent
 * data has an activation_token query parameter, it asks the presenter to verify that token and
 * shows a blocking progress dialog. openTradingActivity opens TradingActivity with a cleared top
 * and finishes this activity. The error methods dismiss the dialog and show an error-coloured
 * snackbar. The user can also start ChangeEmailActivity for a result and pass the returned email
 * to the presenter, or ask for another verification message.
 */
package com.solritra.androidbinomo.modules.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.modules.trading.TradingActivity;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.SnackbarBuilder;
import nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(EmailVerificationFragmentPresenter.class)
public class EmailVerificationFragment extends BaseFragment<EmailVerificationFragmentPresenter> {

    @BindView(R.id.email) RobotoTextView mEmail;

    /**
     * Created only when a token is found, so every method that dismisses it checks for null first.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_verification, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data is null when the activity was started without a URI, and then nothing is verified.
        Uri data = getActivity().getIntent().getData();
        if (data != null) {
            String token = data.getQueryParameter("activation_token");
            // An empty activation_token value is treated the same as a missing one.
            if (token != null && !token.isEmpty()) {
                getPresenter().verifyEmailByToken(token);
                // The four-argument show makes an indeterminate dialog that the user cannot
                // cancel; it stays until a result method dismisses it.
                progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 400 is the request code used when starting ChangeEmailActivity
        if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
            String email = data.getStringExtra("email");
            if (email != null) {
                EmailVerificationFragmentPresenter fragmentPresenter = getPresenter();
                // The presenter may be gone by the time the result arrives, so the email is
                // dropped in that case.
                if (fragmentPresenter != null) {
                    fragmentPresenter.updateEmail(email);
                }
            }
        } else {
            // Other request codes and cancelled results are left to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(2131296398)
    void onChangeEmailClick() {
        Intent intent = new Intent(getActivity(), ChangeEmailActivity.class);
        // 400 is the code that onActivityResult matches.
        startActivityForResult(intent, 400);
    }

    @OnClick(2131296795)
    void onResendClick() {
        getPresenter().resendVerification();
    }

    void onLoadComplete() {
    }

    void showEmail(String email) {
        if (email != null) {
            // A null email is shown as empty text, so stale text from an earlier call does not
            // remain.
            mEmail.setText(email);
        } else
           mEmail.setText("");
    }

    void openTradingActivity() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Intent intent = new Intent(getActivity(), TradingActivity.class);
        // If TradingActivity is already in the task, the activities above it are cleared. This
        // activity is then finished as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    void showErrors(List<Error> errors) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Starts with the generic message, which is used when errors is null or empty. Two errors
        // with messages A and B give A, newline, B.
        String viewMessage = getString(R.string.unknown_error);
        if (errors != null) {
            ArrayList<String> message = new ArrayList<>();
            for (Error error : errors) {
                message.add(error.getMessage());
            }
            if (!message.isEmpty()) {
                viewMessage = message.size() > 1 ? TextUtils.join("\n", message) : message.get(0);
            }
        }

        // Empty only when a single error has an empty message; in that case no snackbar is shown.
        if (!viewMessage.isEmpty()) {
            SnackbarBuilder builder = showSnackbar(viewMessage, 0);
            // A null builder means no snackbar could be built, and nothing is shown.
            if (builder != null) {
                builder.useErrorColor().show(true);
            }
        }
    }

    void showError(Throwable t) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The throwable is not used; the text is always unknown_error.
        SnackbarBuilder builder = showSnackbar(R.string.unknown_error, 0);
        if (builder != null) {
            builder.useErrorColor().show(true);
        }
    }
}
