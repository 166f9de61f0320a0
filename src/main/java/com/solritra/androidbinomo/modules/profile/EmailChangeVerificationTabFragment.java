/*
 * Email form shown inside the email root tab, using either the tab layout or the modal layout as
 * chosen by isModal. It prefills the field with the stored email, hides the keyboard when the
 * field loses focus, and registers the single "email" field with the base form helpers. Save sends
 * the trimmed text straight to the presenter. Cancel and a finished request both return to the
 * root tab's email screen through showEmailTab().
 */
package com.solritra.androidbinomo.modules.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFormFragment;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.ProgressButton;
import nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(EmailChangeVerificationTabFragmentPresenter.class)
public class EmailChangeVerificationTabFragment extends BaseFormFragment<EmailChangeVerificationTabFragmentPresenter> {

    @BindView(R.id.email_edit_text)
    EditText mEmailEditText;
    @BindView(R.id.email_container)
    TextInputLayout mEmailContainer;
    @BindView(R.id.save_email_button)
    ProgressButton mSendButton;
    private List<? extends View> validatedViews;
    private Map<String, Pair<? extends TextInputLayout, ? extends EditText>> inputPairsByName;
    private List<Pair<? extends TextInputLayout, ? extends EditText>> inputPairList;
    /**
     * rootTab and isModal are set only by newInstance(); they must be in place before
     * onCreateView() and the button handlers run.
     */
    private EmailRootTabFragment rootTab;
    private boolean isModal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // isModal picks the layout, so both layouts must contain every id bound below.
        View root = inflater.inflate(isModal?R.layout.fragment_verification_change_email_modal:R.layout.fragment_verification_change_email_tab, container, false);
        ButterKnife.bind(this, root);
        // setTextSize(float) takes scaled pixels, so this sets 12sp.
        mSendButton.setTextSize(12.0F);
        // getCurrentEmail() returns null without a profile, which leaves the field empty.
        mEmailEditText.setText(getPresenter().getCurrentEmail());
        HideKeyboardOnFocusLost listener = new HideKeyboardOnFocusLost();
        mEmailEditText.setOnFocusChangeListener(listener);
        inputPairsByName = new HashMap<>();
        inputPairsByName.put("email", new Pair<>(mEmailContainer, mEmailEditText));
        inputPairList = new ArrayList<>();
        // Filled from the map after insertion, so the list holds the same pair object that
        // getFieldPair("email") returns.
        inputPairList.add(inputPairsByName.get("email"));
        validatedViews = Arrays.asList(mEmailContainer);
        return root;
    }

    public static EmailChangeVerificationTabFragment newInstance(final EmailRootTabFragment rootTab, boolean isModal) {
        EmailChangeVerificationTabFragment fragment = new EmailChangeVerificationTabFragment();
        fragment.isModal = isModal;
        fragment.rootTab = rootTab;
        return fragment;
    }

    @OnClick(R.id.cancel_email_button)
    void cancel() {
        rootTab.showEmailTab();
    }

    @OnClick(R.id.save_email_button)
    void changeEmail() {
        getPresenter().submitEmailChange(ViewUtils.getTrimmedText(mEmailEditText));
    }

    private class HideKeyboardOnFocusLost implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean b) {
            // Switches on the view id, so the listener does nothing for any other view it is
            // attached to.
            switch (view.getId()) {
                case R.id.email_edit_text:
                    // b is false when focus leaves the field, the only case that hides the
                    // keyboard.
                    if (!b) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected List<? extends View> getFormViews() {
        return validatedViews;
    }

    @Override
    protected ProgressButton getSubmitButton() {
        return mSendButton;
    }

    @Override
    protected Pair<? extends TextInputLayout, ? extends EditText> getFieldPair(String name) {
        return inputPairsByName.get(name);
    }

    @Override
    protected List<Pair<? extends TextInputLayout, ? extends EditText>> getFieldPairs() {
        return inputPairList;
    }

    @Override
    protected void onRequestFinished() {
        rootTab.showEmailTab();
    }

    // The request is sent directly from changeEmail()
    @Override
    protected void sendRequest() {

    }
}
