/*
 * Password recovery form built on BaseFormFragment. It binds an email field, fills it from the
 * current profile when one exists, and gives the base class its inputs through getFormViews,
 * getFieldPair and getFieldPairs. The send button and the keyboard's done action both call the
 * inherited submitForm. The sendRequest hook passes the trimmed email to the presenter, and
 * onRequestFinished hands the field text to the host activity through RecoveryListener.
 */
package com.solritra.androidbinomo.modules.singin;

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

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFormFragment;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.OnDoneActionListener;
import com.solritra.androidbinomo.views.ProgressButton;
import nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment to show password recovery UI
 */
@RequiresPresenter(PasswordRecoveryFragmentPresenter.class)
public class PasswordRecoveryFragment extends BaseFormFragment<PasswordRecoveryFragmentPresenter> {
    @BindView(R.id.email)
    EditText mEmail;
    @BindView(R.id.email_container)
    TextInputLayout mEmailContainer;
    @BindView(R.id.send)
    ProgressButton mSendButton;
    @BindString(R.string.required_field)
    String mRequiredFieldString;
    /**
     * authManager is not bound by ButterKnife. It is read in onCreateView, so the inject call in
     * onCreate has to run before the view is created.
     */
    ProfileManager authManager;
    /**
     * Map from field name to its container and input pair. getFieldPair looks up by this name and
     * returns null for any name other than "email".
     */
    private Map<String, Pair<? extends TextInputLayout, ? extends EditText>> validatedInputs;
    /**
     * Built once per view from the map's values, so getFieldPairs returns the same list instance
     * until the view is recreated.
     */
    private List<Pair<? extends TextInputLayout, ? extends EditText>> validatedInputList;
    /**
     * Only the email container is given to the base class as a form view.
     */
    private List<? extends View> validationViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onCreateView, because onCreateView calls
        // authManager.getProfile().
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_recovery, container, false);
        ButterKnife.bind(this, view);
        // The map and list are rebuilt on every onCreateView so that they point at the views of
        // the newly inflated layout rather than older ones.
        validatedInputs = new HashMap<>();
        validatedInputs.put("email", new Pair<TextInputLayout, EditText>(mEmailContainer, mEmail));
        validatedInputList = new ArrayList<>(validatedInputs.values());

        validationViews = Collections.singletonList(mEmailContainer);

        // Already have profile, fill current email.
        Profile profile = authManager.getProfile();
        // With no profile the email field is left empty for the user to type.
        if (profile != null) {
            mEmail.setText(profile.email);
        }

        // Pressing the keyboard's done action on the email field submits the form, the same as
        // tapping send.
        mEmail.setOnEditorActionListener(new OnDoneActionListener() {
            @Override
            public void onDone() {
                submitForm();
            }
        });

        return view;
    }

    @Override
    protected List<? extends View> getFormViews() {
        return validationViews;
    }

    @Override
    protected ProgressButton getSubmitButton() {
        return mSendButton;
    }

    @Override
    protected Pair<? extends TextInputLayout, ? extends EditText> getFieldPair(String field) {
        return validatedInputs.get(field);
    }

    @Override
    protected List<Pair<? extends TextInputLayout, ? extends EditText>> getFieldPairs() {
        return validatedInputList;
    }

    @OnClick(R.id.send)
    void onSendButtonClick() {
        submitForm();
    }

    @Override
    protected void sendRequest() {
        // The presenter receives the email with surrounding whitespace trimmed.
        getPresenter().requestPasswordReset(ViewUtils.getTrimmedText(mEmail));
    }

    @Override
    protected void onRequestFinished() {
        RecoveryListener listener = (RecoveryListener) getBaseActivity();
        // getBaseActivity can be null once the fragment is detached, and in that case nothing is
        // reported.
        if (listener != null) {
            listener.onEmailSubmitted(mEmail.getText().toString());
        }
    }

    /**
     * PasswordRecoveryActivity implements this interface. onRequestFinished casts the host
     * activity to it.
     */
    interface RecoveryListener {
        void onEmailSubmitted(String userEmail);
    }
}
