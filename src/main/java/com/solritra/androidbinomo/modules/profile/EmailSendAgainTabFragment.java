/*
 * Shows the screen for resending the verification email, with a send-again button and a
 * confirmation card. A click asks the presenter to resend. onRequestFinished swaps the button for
 * the card and, the first time only, brings the button back after 15 seconds. Error lists from the
 * server are shown as one toast.
 */
package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFormFragment;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.views.ProgressButton;
import com.solritra.androidbinomo.views.RobotoButton;
import nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(EmailSendAgainTabFragmentPresenter.class)
public class EmailSendAgainTabFragment extends BaseFormFragment<EmailSendAgainTabFragmentPresenter> {

    /**
     * Set only through newInstance; here it only chooses between the modal and tab layouts.
     */
    private boolean isModal;

    @BindView(R.id.send_again_button)
    RobotoButton sendAgainButton;

    @BindView(R.id.send_view)
    CardView sendView;

    /**
     * Stays false until the first 15-second timer fires. After that, a later success hides the
     * button and shows the card with no timer, so the button does not come back.
     */
    private boolean delayElapsed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(isModal ? R.layout.fragment_verification_email_send_again_modal: R.layout.fragment_verification_email_send_again_tab, container, false);
        // Binding must happen before the view is returned, so the bound fields are set before
        // onRequestFinished or the click handler can use them.
        ButterKnife.bind(this, view);
        return view;
    }

    public static EmailSendAgainTabFragment newInstance(boolean isModal) {
        EmailSendAgainTabFragment fragment = new EmailSendAgainTabFragment();
        fragment.isModal = isModal;
        return fragment;
    }

    @OnClick(R.id.send_again_button)
    void sendAgain() {
        // The presenter ignores this click while an earlier resend is still pending.
        getPresenter().resendEmail();
    }

    @Override
    protected List<? extends View> getFormViews() {
        return null;
    }

    @Override
    protected List<Pair<? extends TextInputLayout, ? extends EditText>> getFieldPairs() {
        return null;
    }

    @Override
    protected Pair<? extends TextInputLayout, ? extends EditText> getFieldPair(String fieldName) {
        return null;
    }

    @Override
    protected ProgressButton getSubmitButton() {
        return null;
    }

    @Override
    protected void sendRequest() {

    }

    @Override
    protected void onRequestFinished() {
        sendAgainButton.setVisibility(View.INVISIBLE);
        sendView.setVisibility(View.VISIBLE);
        if (!delayElapsed) {
            // The Handler is tied to the calling thread's looper, so the runnable later changes
            // the views on that same thread. 15000 ms is 15 seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendAgainButton.setVisibility(View.VISIBLE);
                    sendView.setVisibility(View.GONE);
                    delayElapsed = true;
                }
            }, 15000);
        }
    }

    /**
     * Each error adds its message. Two errors with messages A and B give the toast text A,
     * newline, B; a single error is shown as it is; a null or empty list shows the unknown_error
     * string instead.
     */
    public void showErrorMessages(List<Error> errors) {
        ArrayList<String> message = new ArrayList<>();
        if (errors != null && !errors.isEmpty()) {
            for (Error error : errors) {
                message.add(error.getMessage());
            }
            if (!message.isEmpty()) {
                final String viewMessage = message.size() > 1 ? TextUtils.join("\n", message) : message.get(0);
                Toast.makeText(getBaseActivity(), viewMessage, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(getBaseActivity(), R.string.unknown_error, Toast.LENGTH_LONG).show();
        }
    }
}
