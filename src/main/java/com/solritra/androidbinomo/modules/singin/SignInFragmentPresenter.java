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

import e.l;

import java.util.List;

/**
 * Runs email and Facebook sign-in through ProfileManager and reports each outcome to
 * SignInFragment, but only when D() is not null.
 */
public class SignInFragmentPresenter extends com.nucleus.c.a_2<SignInFragment> {


    /**
     * Field names do not match their types. All four are set by the inject(this) call below.
     */
    ProfileManager authManager;
    DealStatsTracker balanceStore;
    ConfigLoader sessionStore;
    ConnectionManager eventTracker;

    @Override
    protected void a(Bundle savedState) {
        super.a(savedState);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    void loginWithFacebook(AccessToken accessToken) {
        authManager.signInWithSocial(accessToken.getToken(), new SocialAuthCallback() {
            @Override
            public void onSuccess(SocialAuth result) {
                SignInFragment fragment = D();
                if (fragment != null) {
                    fragment.finishWithSocialAuth(result);
                }
            }

            @Override
            public void onErrors(List<com.solritra.androidbinomo.data.types.Error> errors) {
                SignInFragment fragment = D();
                // Both Facebook error paths log out of Facebook, so the next tap starts a new
                // login instead of reusing the token.
                LoginManager.getInstance().logOut();
                if (fragment != null) {
                    fragment.showLoginErrors(errors);
                }
            }

            @Override
            public void onFinished() {
                SignInFragment fragment = D();
                if (fragment != null) {
                    fragment.finishRequest();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                AppLog.logThrowable(throwable);
                LoginManager.getInstance().logOut();
                SignInFragment fragment = D();
                if (fragment != null) {
                    fragment.showError(throwable);
                }
            }
        });
    }

    void loginWithEmail(String email, String password) {
        authManager.signIn(email, password, new StatusCallback<ProfileResponse>() {
            @Override
            public void onSuccess(e.b_2<ProfileResponse> call, l<ProfileResponse> response) {
                SignInFragment fragment = D();

                Profile profile = response.c().data;
                // The demo balance is reset from the returned profile before the fragment is told,
                // and even when D() is null.
                balanceStore.resetDemoBalance(profile.demo_balance);
                if (fragment != null) {
                    fragment.finishRequest();
                }
            }

            @Override
            public void onBadStatus(e.b_2<ProfileResponse> call, l<ProfileResponse> response, int status) {
                SignInFragment fragment = D();
                if (fragment != null) {
                    // Server-side errors go to the form's showErrors. Unlike transport failures,
                    // they are not logged.
                    fragment.showErrors(response.c().errors);
                }
            }

            @Override
            public void onFailure(e.b_2<ProfileResponse> call, Throwable t) {
                AppLog.logThrowable(t);

                SignInFragment fragment = D();
                if (fragment != null) {
                    fragment.showError(t);
                }
            }
        });
    }

    /**
     * Navigation is routed through here so that it is dropped when D() is null.
     */
    void openSplash() {
        SignInFragment fragment = D();
        if (fragment != null) {
            fragment.navigateToSplash();
        }
    }
}
