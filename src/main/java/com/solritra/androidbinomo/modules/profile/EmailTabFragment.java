/*
 * First email-verification pane. It shows the user's current email, a button that sends a
 * verification link, and a label for changing the address. Sending goes through the presenter.
 * When the request finishes, onRequestFinished asks the root fragment for the send-again pane, and
 * the change label asks it for the change-verification pane. The root fragment is passed in
 * newInstance; without it, both navigation actions do nothing. Server error lists are shown as one
 * toast.
 */
package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFormFragment;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.views.ProgressButton;
import nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(EmailTabFragmentPresenter.class)
public class EmailTabFragment extends BaseFormFragment<EmailTabFragmentPresenter> {

    /**
     * Set only through newInstance; it chooses between the modal and tab layouts.
     */
    private boolean isModal;
    @BindView(R.id.email_label) TextView emailLabel;

    /**
     * The parent that moves the user between panes; it may be null, which the callers check.
     */
    private EmailRootTabFragment rootFragment;

    @BindView(R.id.send_verification_button) ProgressButton mSendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(isModal ? R.layout.fragment_verification_email_modal: R.layout.fragment_verification_email_tab, container, false);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Binding must happen before mSendButton and emailLabel are used just below.
        ButterKnife.bind(this, view);

        mSendButton.setTextSize(12f);

        // The presenter reads the email from the current profile and prefixes it with a b tag
        // before formatting it into the string resource and parsing it with Html.fromHtml. With no
        // profile loaded, the concatenation produces the text null.
        emailLabel.setText(Html.fromHtml(getContext().getString(R.string.after_pressing_we_will_send_link, "<b>" + getPresenter().getEmail())));

        return view;
    }

    public static EmailTabFragment newInstance(EmailRootTabFragment rootFragment, boolean isModal) {
        EmailTabFragment fragment = new EmailTabFragment();
        fragment.isModal = isModal;
        fragment.rootFragment = rootFragment;
        return fragment;
    }

    @OnClick(R.id.send_verification_button)
    void sendVerification() {
        // The presenter ignores this click while an earlier request is still pending.
        getPresenter().resendEmail();
    }

    @OnClick(R.id.change_email_label)
    void changeEmail() {
        if (rootFragment != null) {
            // Moves to the change-verification pane, which the root creates once and then reuses.
            rootFragment.showChangeVerification();
        }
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
        // The send button is handed to the base form class as this form's submit button.
        return mSendButton;
    }

    @Override
    protected void sendRequest() {

    }

    @Override
    protected void onRequestFinished() {
        if (rootFragment != null) {
            // After a successful send the user moves on to the send-again pane.
            rootFragment.showSendAgain();
        }
    }

    /**
     * Two errors with messages A and B give A, newline, B; one error is shown as it is; a null or
     * empty list shows unknown_error.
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
