/*
 * onCreate injects dependencies and copies the configured currency ISO codes into currencyIsos,
 * which the fragment indexes by spinner position. signUp builds a SignUpRequest from form values
 * and stored install preferences and hands it to submitSignUp. loginWithFacebook sends the
 * Facebook token to ProfileManager and routes each outcome to a fragment method. A token sign-up
 * gets its own error handling, which may clear the email or resend without names.
 */
package com.solritra.androidbinomo.modules.singup;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.rest.api.request.SignUpRequest;
import com.solritra.androidbinomo.data.rest.api.response.ProfileResponse;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.data.types.SocialAuth;
import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;
import com.solritra.androidbinomo.helpers.InstallTracker;
import com.solritra.androidbinomo.helpers.LocaleManager;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.DealStatsTracker;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.SocialAuthCallback;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Loads the currency list, sends sign-up requests and runs Facebook login. Every callback re-reads
 * getView() and skips UI work when it is null.
 */
public class SignUpFragmentPresenter extends nucleus.presenter.Presenter<SignUpFragment> {
    @Inject
    ProfileManager authApi;
    @Inject
    ApiService restApi;
    @Inject
    InstallTracker installTracker;
    @Inject
    DealStatsTracker balanceStore;
    @Inject
    LocaleManager localeProvider;
    @Inject
    ConfigLoader profileStore;
    @Inject
    ConnectionManager preferenceStore;
    /**
     * Filled once in onCreate in config order. The spinner positions index this list.
     */
    private ArrayList<String> currencyIsos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection has to happen before profileStore is read on the next line.
        MainApplication.getInstance().getAppComponent().inject(this);
        for (Currency currency : profileStore.getConfig().currencies.list) {
            currencyIsos.add(currency.iso);
        }
    }

    boolean isRussianLocale() {
        // Exact string comparison: only a current locale of "ru" turns on the consent checkbox in
        // the fragment.
        return localeProvider.getCurrentLocale().equals("ru");
    }


    private void submitSignUp(final SignUpRequest params) {
        authApi.signUp(params, new StatusCallback<ProfileResponse>() {
            @Override
            public void onError(Call<ProfileResponse> call, Response<ProfileResponse> response, int statusCode) {
                final SignUpFragment signUpFragment = getView();
                // Field errors are inspected only for token sign-ups. The first error whose field
                // is email or a name decides the action, and errors with no field are skipped.
                if (params.oauth_token != null) {
                    // были ошибки SignUp webservice, проверим что это за ошибки
                    boolean handledFacebookError = false;
                    for (Error error : response.body().errors) {
                        if (error != null &&
                                error.getField() != null) {
                            if (error.getField().equals("email")) {
                                handledFacebookError = true;
                                if (signUpFragment != null) {
                                    signUpFragment.clearEmail();
                                    signUpFragment.showErrors(response.body().errors);
                                }
                                break;
                            } else if (error.getField().equals("first_name") ||
                                    error.getField().equals("last_name")) {
                                // попробуем зарегистрировать без имени и фамилии
                                handledFacebookError = true;
                                // The same request object is reused, so the token, email, currency
                                // and attribution values are resent with both names cleared.
                                params.first_name = null;
                                params.last_name = null;
                                submitSignUp(params);
                                break;
                            }
                        }
                    }
                    if (handledFacebookError) {
                        return;
                    }
                }
                // Reached by password sign-ups, and by token sign-ups whose errors name neither
                // email nor a name field. The whole error list is shown.
                if (signUpFragment != null) {
                    signUpFragment.showErrors(response.body().errors);
                }
            }


            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                final SignUpFragment signUpFragment = getView();

                // The demo balance is reset from the returned profile before the UI is told, and
                // this happens even if the view is already detached.
                balanceStore.resetDemoBalance(((Profile) response.body().data).demo_balance.longValue());

                if (signUpFragment != null) {
                    signUpFragment.finishRequest();
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                final SignUpFragment signUpFragment = getView();
                if (signUpFragment != null) {
                    signUpFragment.showError(t);
                }
            }
        });
    }


    /**
     * With a token, no password fields are set. Without one, the password is also sent as its
     * confirmation. i_agree is always true. The remaining fields come from install preferences
     * under the keys shown, plus two device-level ids.
     */
    void signUp(String password, String email, String firstName, String lastName, String oauthToken, String currency) {
        SignUpRequest request = new SignUpRequest();
        request.email = email;
        request.first_name = firstName;
        request.last_name = lastName;
        if (oauthToken != null) {
            request.oauth_token = oauthToken;
        } else {
            request.password = password;
            request.password_confirmation = password;
        }
        request.currency = currency;
        request.i_agree = true;
        request.a = installTracker.getPref("install.a");
        request.sa = installTracker.getPref("install.sa");
        request.ac = installTracker.getPref("install.ac");
        request.click_id = installTracker.getPref("install.click.id");
        request.t = installTracker.getPref("install.t");
        request.site_id = installTracker.getPref("install.site.id");

        request.appsflyer_id = installTracker.getDeviceId();
        request.eltenix_id = MainApplication.getInstance().getEltenixId();

        submitSignUp(request);
    }

    String getCurrencyIso(int selectedCurrencyIndex) {
        // The index comes from the spinner and must lie within currencyIsos.
        return currencyIsos.get(selectedCurrencyIndex);
    }

    ArrayList<String> getCurrencyIsos() {
        return currencyIsos;
    }

    private String getDefaultCurrency() {
        return profileStore.getConfig().currencies.default_currency;
    }

    int getDefaultCurrencyIndex() {
        // The position of the configured default code within currencyIsos.
        return getCurrencyIsos().indexOf(getDefaultCurrency());
    }

    void onSignUpComplete() {
        final SignUpFragment signUpFragment = getView();
        if (signUpFragment != null) {
            signUpFragment.navigateToSplash();
        }
    }

    /**
     * onSuccess() with no data means the user is signed in. onSuccess(SocialAuth) means the
     * account must still sign up, so the fragment reopens sign-up prefilled. Both error callbacks
     * log out of Facebook, so the next tap starts a new Facebook login.
     */
    void loginWithFacebook(AccessToken accessToken) {
        authApi.signInWithSocial(accessToken.getToken(), new SocialAuthCallback() {
            @Override
            public void onSuccess() {
                final SignUpFragment signUpFragment = getView();
                if (signUpFragment != null) {
                    signUpFragment.finishRequest();
                }
            }

            @Override
            public void onSuccess(SocialAuth data) {
                final SignUpFragment signUpFragment = getView();
                if (signUpFragment != null) {
                    signUpFragment.finishWithSocialAuth(data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                AppLog.logThrowable(throwable);
                // Clearing the Facebook session makes the next button press ask the SDK for a new
                // login.
                LoginManager.getInstance().logOut();
                final SignUpFragment presenter = getView();
                if (presenter != null) {
                    presenter.showError(throwable);
                }
            }

            @Override
            public void onError(List<Error> errors) {
                SignUpFragment signInFragment = getView();
                LoginManager.getInstance().logOut();
                if (signInFragment != null) {
                    signInFragment.showErrors5(errors);
                }
            }
        });
    }
}
