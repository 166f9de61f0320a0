/*
 * Sign-up screen that collects email, password and currency, or takes a Facebook login, and passes
 * the request to SignUpFragmentPresenter. onCreateView binds the views, wires the Facebook button,
 * sets the agreement text by locale and builds the field maps the form base class reads. If the
 * activity intent carries a SocialAuth under "signup_social", the password field is hidden and the
 * token and names are kept for the request. The currency spinner's choice is stored in
 * selectedCurrencyIndex and read back in sendRequest. Submission goes through submitForm2, and the
 * presenter reports back through finishRequest, showErrors, showErrors5, finishWithSocialAuth or
 * navigateToSplash.
 */
package com.solritra.androidbinomo.modules.singup;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseActivity;
import com.solritra.androidbinomo.base.BaseFormFragment;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.data.types.SocialAuth;
import com.solritra.androidbinomo.modules.common.KeyboardShiftListener;
import com.solritra.androidbinomo.modules.singin.SignInActivity;
import com.solritra.androidbinomo.modules.splash.SplashScreenActivity;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.LabelledSpinner;
import com.solritra.androidbinomo.views.OnDoneActionListener;
import com.solritra.androidbinomo.views.ProgressButton;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.SnackbarBuilder;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import nucleus.factory.RequiresPresenter;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RequiresPresenter(SignUpFragmentPresenter.class)
public class SignUpFragment extends BaseFormFragment<SignUpFragmentPresenter> {
    @BindView(R.id.visible)
    RelativeLayout mVisibleLayout;
    @BindView(R.id.currencies)
    LabelledSpinner mCurrenciesGroup;
    @BindView(R.id.email_container)
    TextInputLayout mEmailContainer;
    @BindView(R.id.email)
    EditText mEmail;
    @BindView(R.id.password_container)
    TextInputLayout mPasswordContainer;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.sign_up)
    ProgressButton mSignUpButton;
    @BindView(R.id.review)
    RobotoTextView mReview;

    @BindView(R.id.H2TV)
    RobotoTextView h2RTV;

    @BindView(R.id.button_facebook_login)
    LoginButton facebookLogin;

    private CallbackManager callbackManager;

    /**
     * Maps a field name to its container and input. In the social path the "password" entry is
     * removed, so getFieldPair("password") then returns null.
     */
    private HashMap<String, Pair<? extends TextInputLayout, ? extends EditText>> fieldsByName;
    /**
     * Copy of fieldsByName's values, taken at the end of onCreateView after any removal. Its order
     * follows HashMap iteration, not the screen layout.
     */
    private List<Pair<? extends TextInputLayout, ? extends EditText>> fieldPairs;
    /**
     * Returned as-is by getFormViews.
     */
    private List<? extends View> fieldViews;
    /**
     * Kept so setupLayoutListener can unregister the previous listener before it adds a new one.
     */
    KeyboardShiftListener layoutListener;

    /**
     * These three are looked up only in the Russian locale and stay null otherwise. A null
     * agreedCheckBox is how submitForm2 knows no consent box is shown.
     */
    RobotoTextView privacyLink;
    RobotoTextView privacyWarning;
    CheckBox agreedCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The SDK is initialized before inflation because the layout contains the Facebook
        // LoginButton.
        FacebookSdk.sdkInitialize(getContext());
        int layout = R.layout.fragment_sign_up;
        View view = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, view);

        // Receives the activity results that onActivityResult forwards. Without that forwarding,
        // the FacebookCallback below is never called.
        callbackManager = CallbackManager.Factory.create();
        facebookLogin.setReadPermissions("email", "public_profile");
        // With the fragment set, the login result comes back to this fragment's onActivityResult
        // instead of the activity's.
        facebookLogin.setFragment(SignUpFragment.this);
        facebookLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                // These two connection-failure messages are turned into an UnknownHostException,
                // so showError gets that type rather than the raw SDK exception. Every other
                // exception is passed on unchanged.
                if (exception.getMessage().equals("net::ERR_INTERNET_DISCONNECTED")
                        || exception.getMessage().equals("net::ERR_NAME_NOT_RESOLVED")) {
                    showError(new UnknownHostException());
                } else {
                    showError(exception);
                }
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // The presenter either completes the sign-in or, when the account still needs a
                // sign-up, calls finishWithSocialAuth.
                getPresenter().loginWithFacebook(loginResult.getAccessToken());
            }
        });

        // Only the Russian locale gets a privacy link, a consent checkbox and its warning. Other
        // locales get just the underlined review link.
        if (getPresenter().isRussianLocale()) {
            privacyLink = (RobotoTextView) view.findViewById(R.id.privacy);
            privacyWarning = (RobotoTextView) view.findViewById(R.id.privacy_warning);
            privacyLink.setText(Html.fromHtml("<u>" + getString(R.string.privacy) + "</u>"));
            privacyLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPrivacyClick();
                }
            });
            agreedCheckBox = (CheckBox) view.findViewById(R.id.agreed);
            agreedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Any change to the checkbox hides the warning that submitForm2 shows.
                    privacyWarning.setVisibility(View.GONE);
                }
            });
            // The underlined word is the mReview view, whose click opens the agreement dialog
            // through onReviewClick.
            mReview.setText(Html.fromHtml(getString(R.string.i_agree) + " <u>" + getString(R.string.agreement) + "</u>"));
        } else {
            mReview.setText(Html.fromHtml(getString(R.string.agree_terms_and_conditions) + " <u>" + getString(R.string.review) + "</u>"));
        }
        h2RTV.setText(getString(R.string.on_exchange_rates) + "\n" + getString(R.string.and_assets_in_60_sec));

        fieldsByName = new HashMap<>();
        fieldsByName.put("email", new Pair<TextInputLayout, EditText>(mEmailContainer, mEmail));
        fieldsByName.put("password", new Pair<TextInputLayout, EditText>(mPasswordContainer, mPassword));

        BaseActivity baseActivity = getBaseActivity();
        // The "signup_social" extra is the one finishWithSocialAuth puts on the new SignUpActivity
        // intent.
        if (baseActivity != null && baseActivity.getIntent() != null
                && baseActivity.getIntent().hasExtra("signup_social")) {
            SocialAuth socialAuth = (SocialAuth) baseActivity.getIntent().getSerializableExtra("signup_social");
            mEmail.setText(socialAuth.email);
            // A non-null oauthToken makes signUp send the token instead of a password. It also
            // selects the Facebook analytics event in onRequestFinished.
            oauthToken = socialAuth.oauth_token;
            mPassword.setVisibility(View.GONE);
            mPasswordContainer.setVisibility(View.GONE);
            fieldsByName.remove("password");
            lastName = socialAuth.last_name;
            firstName = socialAuth.first_name;

            // With the password hidden, email is the last field, so the IME done action on it
            // submits the form. Otherwise the done action on the password field submits.
            mEmail.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            mEmail.setOnEditorActionListener(new OnDoneActionListener() {
                @Override
                public void onDone() {
                    submitForm2();
                }
            });

        } else {
            mPassword.setOnEditorActionListener(new OnDoneActionListener() {
                @Override
                public void onDone() {
                    submitForm2();
                }
            });
        }

        fieldPairs = new ArrayList<>(fieldsByName.values());
        fieldViews = Arrays.asList(mEmailContainer, mPasswordContainer, mCurrenciesGroup, mPasswordContainer);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the activity is created because setupLayoutListener looks up
        // R.id.activity in the activity's views.
        setupLayoutListener();
        // The spinner shows the presenter's currencyIsos in list order, so a spinner position
        // indexes the same list in getCurrencyIso.
        mCurrenciesGroup.setItemsArray(getPresenter().getCurrencyIsos());
        mCurrenciesGroup.setOnItemChosenListener(new LabelledSpinner.OnItemChosenListener() {
            @Override
            public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id) {
                selectedCurrencyIndex = position;
            }

            @Override
            public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {}
        });

        mCurrenciesGroup.setSelection(getPresenter().getDefaultCurrencyIndex());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the keyboard is hidden and the listener is rebuilt with the
        // current tablet flag and views.
        setupLayoutListener();
    }

    /**
     * Every submit path (button, IME done) goes through here, so the consent check cannot be
     * skipped when the checkbox exists.
     */
    private void submitForm2() {
        // если галочка согласия показывается, то не продолжаем signup, пока не поставят галочку
        if (agreedCheckBox != null) {
            if (agreedCheckBox.isChecked()) {
                submitForm();
            } else {
                privacyWarning.setVisibility(View.VISIBLE);
            }
        } else {
            submitForm();
        }

    }

    /**
     * Only one KeyboardShiftListener stays attached, because any previous one is removed before
     * the new one is registered.
     */
    private void setupLayoutListener() {
        ViewUtils.hideKeyboard(getActivity());
        if (layoutListener != null) {
            mVisibleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        ArrayList<View> fields = new ArrayList<>();
        fields.add(mEmail);
        fields.add(mPassword);
        // On tablets null is passed instead of the activity root view. Email and password are the
        // fields the listener tracks.
        layoutListener = new KeyboardShiftListener(getResources().getBoolean(R.bool.is_tablet) ? null
                : getActivity().findViewById(R.id.activity), mVisibleLayout, fields, mVisibleLayout, getContext(),
                R.drawable.background_signup, R.drawable.background_signup_gradient);

        mVisibleLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }


    @OnClick(R.id.sign_up)
    void onSignUpClick() {
        submitForm2();
    }

    /**
     * Index into the presenter's currencyIsos, e.g. spinner position 2 yields currencyIsos.get(2).
     * It starts at 0 and changes only in onItemChosen.
     */
    private int selectedCurrencyIndex;

    /**
     * These three are set only in the social path and stay null for a plain email sign-up.
     */
    private String lastName;
    private String firstName;
    private String oauthToken;


    @Override
    protected void sendRequest() {
        // The password is read even when its field is hidden. signUp ignores it whenever
        // oauthToken is non-null.
        final String password = ViewUtils.getTrimmedText(mPassword);
        final String email = ViewUtils.getTrimmedText(mEmail);
        String currencyIso = getPresenter().getCurrencyIso(selectedCurrencyIndex);
        getPresenter().signUp(password, email, firstName, lastName, oauthToken, currencyIso);
    }

    /**
     * The presenter calls this when the server rejects the email of a token sign-up.
     */
    public void clearEmail() {
        mEmail.setText("");
    }

    @Override
    protected List<? extends View> getFormViews() {
        return fieldViews;
    }

    @Override
    protected ProgressButton getSubmitButton() {
        return mSignUpButton;
    }

    @Override
    protected Pair<? extends TextInputLayout, ? extends EditText> getFieldPair(String fieldName) {
        // Returns null for any name not in the map, including "password" in social mode.
        return fieldsByName.get(fieldName);
    }

    @Override
    protected List<Pair<? extends TextInputLayout, ? extends EditText>> getFieldPairs() {
        return fieldPairs;
    }


    @Override
    protected void onRequestFinished() {
        // The analytics event is chosen by whether this was a token sign-up. The presenter then
        // sends the user to the splash screen.
        if (oauthToken != null) {
            EventTracker.trackEvent(EventTracker.AnalyticsEvent.SIGN_UP_COMPLETE_FB, true);
        } else {
            EventTracker.trackEvent(EventTracker.AnalyticsEvent.SIGN_UP_COMPLETE, true);
        }
        getPresenter().onSignUpComplete();
    }

    /**
     * Looking up by tag means repeated taps add at most one dialog. Nothing happens when the
     * fragment is not inside a BaseActivity. The argument is the document key: "agreement" or
     * "privacy".
     */
    private void showDocument(String agreement) {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity == null) {
            return;
        }
        FragmentManager fm = baseActivity.getSupportFragmentManager();
        Fragment alert = fm.findFragmentByTag(AgreementDialogFragment.class.getSimpleName());
        if (alert == null) {
            fm.beginTransaction().add(AgreementDialogFragment.newInstance(agreement),
                    AgreementDialogFragment.class.getSimpleName()).commit();
        }
    }

    @OnClick(R.id.review)
    void onReviewClick() {
        showDocument("agreement");
    }

    @OnClick(R.id.sign_in)
    void onSignInClick() {
        Intent i = new Intent(getActivity(), SignInActivity.class);
        // Only non-empty email and password are passed on, so the sign-in screen is prefilled with
        // what the user already typed.
        if (mEmail.getText() != null && !mEmail.getText().toString().isEmpty()) {
            i.putExtra("email", mEmail.getText().toString());
        }
        if (mPassword.getText() != null && !mPassword.getText().toString().isEmpty()) {
            i.putExtra("password", mPassword.getText().toString());
        }
        // Started for a result: a Facebook login there that needs a sign-up comes back here.
        startActivityForResult(i, 1);
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.SIGN_IN_OPEN, true);
    }

    void onPrivacyClick() {
        showDocument("privacy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 is the sign-in screen's Facebook login that the server sends to sign-up.
        if (resultCode == 1 && data != null && data.hasExtra("signup_social")) {
            finishWithSocialAuth((SocialAuth) data.getSerializableExtra("signup_social"));
            return;
        }
        // Any other result goes to the Facebook CallbackManager. Because of the return above, a
        // social sign-up result never reaches it.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void navigateToSplash() {
        Intent i = new Intent(getContext(), SplashScreenActivity.class);
        // NEW_TASK with CLEAR_TASK leaves the splash screen as the only activity, so Back does not
        // return to sign-up.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Reports Facebook login errors. hideProgress runs first so the button leaves its progress
     * state. Several messages are joined with newlines, e.g. two errors give "first\nsecond". A
     * null or empty list shows unknown_error. The snackbar appears only when showSnackbar returns
     * a builder.
     */
    public void showErrors5(List<Error> errors) {
        hideProgress();
        if ((errors != null) && (errors.size() > 0)) {
            ArrayList<String> mErrors = new ArrayList<String>();
            for (Error error : errors) {
                mErrors.add(error.getMessage());
            }
            if (mErrors.size() > 0) {
                String errorMessage;
                if (mErrors.size() > 1) {
                    errorMessage = TextUtils.join("\n", mErrors);
                } else {
                    errorMessage = mErrors.get(0);
                }

                SnackbarBuilder snackbar = showSnackbar(errorMessage, 0);
                if (snackbar != null) {
                    snackbar.useErrorColor().centerText().show(true);
                }
            }
        } else {
            SnackbarBuilder snackbar = showSnackbar(R.string.unknown_error, 0);
            if (snackbar != null) {
                snackbar.useErrorColor().centerText().show(true);
            }
        }
    }

    public void finishWithSocialAuth(SocialAuth data) {
        // The result is set for any activity that started this one for a result. A new prefilled
        // SignUpActivity is also started, so the sign-up screen comes up in either case.
        BaseActivity baseActivity = getBaseActivity();
        Intent in = new Intent();
        in.putExtra("signup_social", data);
        // Result code 1 with the SocialAuth under "signup_social", the same key onCreateView
        // reads; the sign-up screen opens again with it, prefilled.
        baseActivity.setResult(1, in);
        startActivity(new Intent(baseActivity, SignUpActivity.class).putExtras(in));
        // finish runs after setResult, so the result code 1 reaches the calling activity.
        baseActivity.finish();
    }
}
