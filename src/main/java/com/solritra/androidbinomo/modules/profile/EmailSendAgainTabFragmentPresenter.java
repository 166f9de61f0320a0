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
 * Sends the resend-email request for EmailSendAgainTabFragment and reports the outcome back to it.
 */
public class EmailSendAgainTabFragmentPresenter extends com.nucleus.c.a_2<EmailSendAgainTabFragment> {

    @Inject
    ApiService apiService;

    @Inject
    ProfileManager profileRepository;

    /**
     * Non-null only while a request is in flight. resendEmail does nothing then, so repeated taps
     * never send a second request.
     */
    private e.b_2<EmptyResponse> pendingCall;

    @Override protected void a(Bundle savedState) {
        super.a(savedState);
        MainApplication.getApp().getAppComponent().inject(this);
    }

    @Override protected void b_() {
        // Only a request still in flight is touched here, since every callback resets pendingCall
        // to null.
        if (pendingCall != null) {
            pendingCall.a();
        }
    }

    void resendEmail() {
        if (pendingCall == null) {
            pendingCall = apiService.resendEmail();
            pendingCall.a(new ErrorAwareCallback<EmptyResponse>(profileRepository) {

                @Override
                public void a(e.b_2<EmptyResponse> call, l<EmptyResponse> response, int errorCode, boolean isNetworkError) {
                    // Cleared first in every callback, so the next tap can send again whatever the
                    // outcome.
                    pendingCall = null;
                    EmailSendAgainTabFragment view = D();
                    // The view may be detached by the time the reply arrives; the result is then
                    // dropped.
                    if (view != null) {
                        // When the response carries an errors list its messages are shown.
                        // Otherwise showError gets null and shows the generic error.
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
                    EmailSendAgainTabFragment view = D();
                    if (view != null) {
                        view.finishRequest();
                    }
                }

                @Override
                public void a(e.b_2<EmptyResponse> call, Throwable throwable) {
                    pendingCall = null;
                    EmailSendAgainTabFragment view = D();
                    if (view != null) {
                        view.showError(throwable);
                    }
                }
            });
        }
    }
}
