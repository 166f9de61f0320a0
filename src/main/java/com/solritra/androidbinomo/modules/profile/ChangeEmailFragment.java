/*
 * Form screen for changing the account email. On view creation it binds the views, registers the
 * single "email" field with the base form helpers, and prefills the field from the stored profile.
 * The send button and the keyboard's done action both call submitForm() from the base class.
 * sendRequest() passes the trimmed text to the presenter. When onRequestFinished() runs, the
 * activity returns RESULT_OK with the entered email under "email" and closes.
 */
package com.solritra.androidbinomo.modules.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFormFragment;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.OnDoneActionListener;
import com.solritra.androidbinomo.views.ProgressButton;
import nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(ChangeEmailFragmentPresenter.class)
public class ChangeEmailFragment extends BaseFormFragment<ChangeEmailFragmentPresenter> {

    @BindView(R.id.email)
    EditText mEmail;
    @BindView(R.id.email_container)
    TextInputLayout mEmailContainer;
    @BindView(R.id.send)
    ProgressButton mSendButton;
    @BindString(R.string.required_field) String mRequiredFieldString;
    private List<? extends View> validatedViews;
    private Map<String, Pair<? extends TextInputLayout, ? extends EditText>> inputPairsByName;
    private List<Pair<? extends TextInputLayout, ? extends EditText>> inputPairList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_change_email, container, false);
        ButterKnife.bind(this, root);

        // Only the email container is listed as a form view for the base class.
        validatedViews = Collections.singletonList(mEmailContainer);
        inputPairsByName = new HashMap<>();
        // The "email" key is how getFieldPair() finds this input; any other name returns null.
        inputPairsByName.put("email", new Pair<>(mEmailContainer, mEmail));
        // A copy of the map's values, so the list holds the one pair; later map changes would not
        // appear in it.
        inputPairList = new ArrayList<>(inputPairsByName.values());

        Profile profile = getPresenter().profileManager.getProfile();
        if (profile != null) {
            mEmail.setText(profile.email);
            // Puts the cursor after the prefilled text. With no stored profile this block is
            // skipped and the field starts empty.
            mEmail.setSelection(mEmail.getText().length());
        }

        mEmail.setOnEditorActionListener(new OnDoneActionListener() {
            @Override
            public void onDone() {
                submitForm();
            }
        });

        return root;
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
    protected void sendRequest() {
        getPresenter().requestEmailChange(ViewUtils.getTrimmedText(mEmail));
    }

    @OnClick(R.id.send)
    void onSendButtonClick() {
        submitForm();
    }

    @Override
    protected void onRequestFinished() {
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("email", mEmail.getText().toString()));
        getActivity().finish();
    }
}
