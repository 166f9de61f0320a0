/*
 * The presenter's collaborators come from the application component in onCreate, so both login
 * methods assume onCreate has already run. Facebook sign-in passes the token string to
 * ProfileManager.signInWithSocial. Its callback ends in one of four ways: a SocialAuth result that
 * the fragment returns to its caller, an error list shown in a snackbar, a plain success that
 * completes the form, or a Throwable. Email sign-in calls signIn and, on success, resets the demo
 * balance before the form completes.
 */
package com.solritra.androidbinomo.modules.singin;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.rest.api.response.ProfileResponse;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.data.types.SocialAuth;
import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealStatsTracker;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.SocialAuthCallback;
import com.solritra.androidbinomo.data.feed.StatusCallback;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import retrofit2.Response;

import java.util.List;

/**
 * Runs email and Facebook sign-in through ProfileManager and reports each outcome to
 * SignInFragment, but only when getView() is not null.
 */
public class SignInFragmentPresenter extends nucleus.presenter.Presenter<SignInFragment> {


    ProfileManager authManager;
    DealStatsTracker balanceStore;
    ConfigLoader sessionStore;
    ConnectionManager eventTracker;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    void loginWithFacebook(AccessToken accessToken) {
        // Only the token string is sent. The rest of the AccessToken is not used.
        authManager.signInWithSocial(accessToken.getToken(), new SocialAuthCallback() {
            @Override
            public void onSuccess(SocialAuth result) {
                SignInFragment fragment = getView();
                if (fragment != null) {
                    fragment.finishWithSocialAuth(result);
                }
            }

            @Override
            public void onError(List<com.solritra.androidbinomo.data.types.Error> errors) {
                SignInFragment fragment = getView();
                // The Facebook session is ended even when no view is attached, so the next attempt
                // starts a fresh login.
                LoginManager.getInstance().logOut();
                if (fragment != null) {
                    fragment.showLoginErrors(errors);
                }
            }

            @Override
            public void onSuccess() {
                SignInFragment fragment = getView();
                if (fragment != null) {
                    // Handled the same way as a successful email sign-in: the base form completes,
                    // and SignInFragment's onRequestFinished then logs the event and asks for
                    // navigation.
                    fragment.finishRequest();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The throwable is logged before the view check, so it is recorded even when no
                // fragment is attached. The same holds in the email onFailure.
                AppLog.logThrowable(throwable);
                LoginManager.getInstance().logOut();
                SignInFragment fragment = getView();
                if (fragment != null) {
                    fragment.showError(throwable);
                }
            }
        });
    }

    void loginWithEmail(String email, String password) {
        authManager.signIn(email, password, new StatusCallback<ProfileResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ProfileResponse> call, Response<ProfileResponse> response) {
                SignInFragment fragment = getView();

                Profile profile = response.body().data;
                // The demo balance is reset from the returned profile before the fragment is told,
                // and even when getView() is null.
                balanceStore.resetDemoBalance(profile.demo_balance);
                if (fragment != null) {
                    fragment.finishRequest();
                }
            }

            @Override
            public void onError(retrofit2.Call<ProfileResponse> call, Response<ProfileResponse> response, int status) {
                SignInFragment fragment = getView();
                if (fragment != null) {
                    // Server errors from email sign-in go to the form's field-level showErrors.
                    // Facebook errors go to the snackbar in showLoginErrors instead.
                    fragment.showErrors(response.body().errors);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ProfileResponse> call, Throwable t) {
                AppLog.logThrowable(t);

                SignInFragment fragment = getView();
                if (fragment != null) {
                    fragment.showError(t);
                }
            }
        });
    }

    /**
     * Navigation is routed through here so that it is dropped when getView() is null.
     */
    void openSplash() {
        SignInFragment fragment = getView();
        if (fragment != null) {
            fragment.navigateToSplash();
        }
    }
}
