/*
 * Email and Facebook sign-in form built on BaseFormFragment. onCreateView sets up the Facebook
 * login button, binds the fields and builds the email and password pairs the base class validates.
 * onActivityCreated then fills the fields from SignInActivity's extras and installs a keyboard
 * shift listener, which is replaced on each configuration change. Requests go to
 * SignInFragmentPresenter, which calls back into finishRequest, showErrors, showError,
 * showLoginErrors, finishWithSocialAuth or navigateToSplash. Password recovery is started for a
 * result, and every other activity result is forwarded to the Facebook callback manager.
 */
package com.solritra.androidbinomo.modules.singin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseActivity;
import com.solritra.androidbinomo.base.BaseFormFragment;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.data.types.SocialAuth;
import com.solritra.androidbinomo.modules.common.KeyboardShiftListener;
import com.solritra.androidbinomo.modules.splash.SplashScreenActivity;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.OnDoneActionListener;
import com.solritra.androidbinomo.views.ProgressButton;
import com.solritra.androidbinomo.views.RobotoButton;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.solritra.androidbinomo.views.SnackbarBuilder;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import nucleus.factory.RequiresPresenter;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(SignInFragmentPresenter.class)
public class SignInFragment extends BaseFormFragment<SignInFragmentPresenter> {
    @BindView(R.id.email)
    EditText mEmail;

    @BindView(R.id.visible)
    LinearLayout mVisibleLayout;

    @BindView(R.id.button_facebook_login)
    LoginButton mFacebookLogin;

    @BindView(R.id.password_recovery)
    RobotoButton mPasswordRecovery;


    @BindView(R.id.email_container)
    TextInputLayout mEmailContainer;

    @BindView(R.id.password)
    EditText mPassword;

    @BindView(R.id.password_container)
    TextInputLayout mPasswordContainer;

    @BindView(R.id.sign_in)
    ProgressButton mSignInButton;

    @BindString(R.string.required_field)
    String mRequiredFieldString;

    @BindView(R.id.password_recovery_message)
    RobotoTextView mPasswordRecoveryMessage;

    /**
     * Map from field name to its container and input pair. getFieldPair returns null for names
     * other than "email" and "password".
     */
    private Map<String, Pair<? extends TextInputLayout, ? extends EditText>> validatedInputs;
    private List<Pair<? extends TextInputLayout, ? extends EditText>> validatedInputList;
    private List<? extends View> validationViews;

    /**
     * This listener is kept so that updateLayoutForScreen can unregister the previous one before
     * it adds a new one.
     */
    KeyboardShiftListener keyboardShiftListener;

    /**
     * Created anew on each onCreateView. onActivityResult forwards non-recovery results to it so
     * the Facebook login callback fires.
     */
    private CallbackManager callbackManager;

    /**
     * Request code for the password recovery activity, compared against in onActivityResult.
     */
    private static final int RESULT_VALUE_SHOW_PASSWORD = 300;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Facebook SDK is initialized before the callback manager and login button are used
        // below.
        FacebookSdk.sdkInitialize(getContext());

        final View view = inflater.inflate(R.layout.fragment_sign_in, container, false);

        callbackManager = CallbackManager.Factory.create();
        // Any existing Facebook login is ended, so the button starts a new login each time the
        // view is created.
        LoginManager.getInstance().logOut();

        ButterKnife.bind(this, view);

        mFacebookLogin.setReadPermissions("email", "public_profile");
        // setFragment makes the login flow return its result to this fragment's onActivityResult,
        // which hands it to callbackManager.
        mFacebookLogin.setFragment(this);

        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);
            }

            public void handleLoginResult(LoginResult loginResult) {
                SignInFragmentPresenter signIn = getPresenter();
                // Only the access token is passed on. The presenter sends its token string to
                // ProfileManager.
                signIn.loginWithFacebook(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                // These two network messages are turned into an UnknownHostException, so showError
                // gets the same exception type as a failed host lookup. Any other Facebook error
                // is shown as it is.
                if ("net::ERR_INTERNET_DISCONNECTED".equals(error.getMessage()) || "net::ERR_NAME_NOT_RESOLVED".equals(error.getMessage())) {
                    showError(new UnknownHostException());
                } else
                    showError(error);
            }
        };
        mFacebookLogin.registerCallback(callbackManager, callback);

        // Views handed to the base form, with password listed first and email second.
        validationViews = Arrays.asList(mPasswordContainer, mEmailContainer);

        validatedInputs = new HashMap<>();
        validatedInputs.put("email", new Pair<TextInputLayout, EditText>(mEmailContainer, mEmail));
        validatedInputs.put("password", new Pair<TextInputLayout, EditText>(mPasswordContainer, mPassword));
        // The list is built from explicit keys, so getFieldPairs always returns email and then
        // password, whatever the HashMap's iteration order.
        validatedInputList = Arrays.asList(validatedInputs.get("email"), validatedInputs.get("password"));

        // Only the password field submits on the done action. The email field has no such
        // listener.
        mPassword.setOnEditorActionListener(new OnDoneActionListener() {
            @Override
            public void onDone() {
                submitForm();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity must be a SignInActivity, because the cast is made without a check.
        String prefillEmail = ((SignInActivity) getActivity()).getPrefillEmail();
        String prefillPassword = ((SignInActivity) getActivity()).getPrefillPassword();

        if (prefillEmail != null) {
            mEmail.setText(prefillEmail);
        }
        if (prefillPassword != null) {
            mPassword.setText(prefillPassword);
        }
        // Runs after prefilling, on first creation and again from onConfigurationChanged.
        updateLayoutForScreen();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForScreen();
    }

    private void updateLayoutForScreen() {
        ViewUtils.hideKeyboard(getActivity());
        // Removing the old listener first keeps exactly one listener registered after repeated
        // configuration changes.
        if (keyboardShiftListener != null) {
            mVisibleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardShiftListener);
        }
        ArrayList<View> focusableViews = new ArrayList<>();
        focusableViews.add(mEmail);
        focusableViews.add(mPassword);
        // On tablets, where R.bool.is_tablet is true, the first argument is null. Otherwise it is
        // the activity's R.id.activity view.
        keyboardShiftListener = new KeyboardShiftListener(getResources().getBoolean(R.bool.is_tablet) ? null : getActivity().findViewById(R.id.activity), mVisibleLayout, focusableViews, mVisibleLayout, getContext(), R.drawable.background_signup, R.drawable.background_signup_gradient);
        mVisibleLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardShiftListener);
    }

    @OnClick(R.id.sign_in)
    void onSignInClick() {
        submitForm();
    }

    @Override
    protected void sendRequest() {
        // The presenter receives both email and password with surrounding whitespace trimmed.
        getPresenter().loginWithEmail(ViewUtils.getTrimmedText(mEmail), ViewUtils.getTrimmedText(mPassword));
    }

    @Override
    protected List<? extends View> getFormViews() {
        return validationViews;
    }

    @Override
    protected ProgressButton getSubmitButton() {
        return mSignInButton;
    }

    @Override
    protected Pair<? extends TextInputLayout, ? extends EditText> getFieldPair(String field) {
        return validatedInputs.get(field);
    }

    @Override
    protected List<Pair<? extends TextInputLayout, ? extends EditText>> getFieldPairs() {
        return validatedInputList;
    }

    @Override
    protected void onRequestFinished() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.SIGN_IN_COMPLETE, true);
        // Navigation goes through the presenter, which skips it when getPresenter() is null.
        SignInFragmentPresenter presenter = getPresenter();
        // openSplash calls navigateToSplash only while the presenter has a view attached. The
        // presenter itself must not be null at this point.
        presenter.openSplash();
    }

    public void navigateToSplash() {
        Intent splashIntent = new Intent(getContext(), SplashScreenActivity.class);
        // NEW_TASK together with CLEAR_TASK starts the splash screen in a cleared task, so Back
        // cannot return to sign-in.
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(splashIntent);
    }

    public final void finishWithSocialAuth(SocialAuth screenAuth) {
        BaseActivity act = getBaseActivity();
        Intent result = new Intent();
        result.putExtra("signup_social", screenAuth);
        // Result code 1 differs from RESULT_OK (-1) and RESULT_CANCELED (0). The SocialAuth
        // travels in the "signup_social" extra.
        act.setResult(1, result);
        act.finish();
    }

    public final void showLoginErrors(List<com.solritra.androidbinomo.data.types.Error> errors) {
        // Progress is hidden before either snackbar is shown.
        hideProgress();
        SnackbarBuilder builder;
        // A null or empty list falls through to the generic unknown_error snackbar.
        if (errors != null && errors.size() > 0) {
            ArrayList<String> messages = new ArrayList<>();
            for (com.solritra.androidbinomo.data.types.Error error : errors) {
                messages.add(error.getMessage());
            }
            String message;
            if (messages.size() > 0) {
                // There is one message per error. Several messages are joined with newlines, so
                // errors "A" and "B" show as "A\nB", while a single message is shown as it is.
                if (messages.size() > 1) {
                    message = TextUtils.join("\n", messages);
                } else {
                    message = messages.get(0);
                }
                builder = showSnackbar(message, 0);
                // showSnackbar may return null, and in that case no snackbar is shown.
                if (builder != null)
                    builder.useErrorColor().centerText().show(true);
            }
        } else {
            builder = showSnackbar(R.string.unknown_error, 0);
            if (builder != null)
                builder.useErrorColor().centerText().show(true);
        }
    }

    @OnClick(R.id.password_recovery)
    void onPasswordRecoveryClick() {
        Intent i = new Intent(getContext(), PasswordRecoveryActivity.class);
        startActivityForResult(i, RESULT_VALUE_SHOW_PASSWORD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful recovery result takes this branch. A cancelled recovery with request
        // code 300 goes to the else branch and on to the Facebook callback manager.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_VALUE_SHOW_PASSWORD) {
            if (data != null) {
                String email = data.getStringExtra("email");
                // The recovered email replaces the field and focus moves to the password field,
                // ready for the next step.
                if (email != null) {
                    mEmail.setText(email);
                    mPassword.requestFocus();
                }
            }
            // The recovery message is shown even when no email came back.
            mPasswordRecoveryMessage.setVisibility(View.VISIBLE);
        } else {
            // Facebook login results arrive here, and so does everything else that is not a
            // successful recovery.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
