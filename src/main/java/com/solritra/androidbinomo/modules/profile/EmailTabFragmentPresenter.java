package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.ErrorAwareCallback;
import com.solritra.androidbinomo.data.EmptyResponse;

import javax.inject.Inject;

import e.l;

/**
 * Sends the verification email for EmailTabFragment and supplies the profile email it displays.
 */
public class EmailTabFragmentPresenter extends com.nucleus.c.a_2<EmailTabFragment> {

    @Inject
    ApiService apiService;

    @Inject
    ProfileManager profileRepository;

    /**
     * Non-null only while a request is in flight. It blocks a second request until one of the
     * callbacks clears it.
     */
    private e.b_2<EmptyResponse> pendingCall;

    @Override protected void a(Bundle savedState) {
        super.a(savedState);
        MainApplication.getApp().getAppComponent().inject(this);
    }

    @Override protected void b_() {
        if (pendingCall != null) {
            pendingCall.a();
        }
    }

    void resendEmail() {
        if (pendingCall == null) {
            pendingCall = apiService.resendEmail();
            pendingCall.a(new ErrorAwareCallback<EmptyResponse>(profileRepository) {

                @Override
                public void a(e.b_2<EmptyResponse> call, l<EmptyResponse> response,
                              int errorCode, boolean isNetworkError) {
                    // Cleared before anything else so the next tap can send again, whatever the
                    // outcome.
                    pendingCall = null;
                    EmailTabFragment view = D();
                    // If the view is detached when the reply arrives, the result is dropped.
                    if (view != null) {
                        // Server-sent errors are shown as text. With no errors list, showError
                        // gets null and the generic message appears.
                        if ((response.c()).errors != null) {
                            view.showErrorMessages(response.c().errors);
                        } else {
                            view.showError((Throwable) null);
                        }
                    }
                }

                @Override
                public void a(e.b_2<EmptyResponse> call, l<EmptyResponse> response) {
                    pendingCall = null;
                    EmailTabFragment view = D();
                    // Success only notifies the view; the profile is not changed here.
                    if (view != null) {
                        view.finishRequest();
                    }
                }

                @Override
                public void a(e.b_2<EmptyResponse> call, Throwable throwable) {
                    pendingCall = null;
                    EmailTabFragment view = D();
                    if (view != null) {
                        view.showError(throwable);
                    }
                }
            });
        }

    }

    /**
     * Returns null when injection has not run or no profile is loaded.
     */
    String getEmail() {
        if (profileRepository != null &&  profileRepository.getProfile() != null) {
            return profileRepository.getProfile().email;
        }
        return null;
    }
}
