/*
 * Sends the resend-verification-email request for the send-again pane and passes the result to it.
 * pendingCall also acts as a busy flag: resendEmail does nothing while a call is in flight, and
 * each of the three callbacks clears it before touching the view, so the next click can send
 * again. Results are passed on only when a view is attached; otherwise they are dropped.
 * Destroying the presenter cancels any call still in flight. Dependencies are injected from the
 * application's component in onCreate.
 */
package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.ErrorAwareCallback;
import com.solritra.androidbinomo.data.EmptyResponse;

import javax.inject.Inject;

import retrofit2.Response;

public class EmailSendAgainTabFragmentPresenter extends nucleus.presenter.Presenter<EmailSendAgainTabFragment> {

    @Inject
    ApiService apiService;

    @Inject
    ProfileManager profileRepository;

    /**
     * Non-null from enqueue until one of the callbacks below runs.
     */
    private retrofit2.Call<EmptyResponse> pendingCall;

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection must happen before resendEmail uses apiService or profileRepository.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override protected void onDestroy() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    void resendEmail() {
        if (pendingCall == null) {
            pendingCall = apiService.resendEmail();
            // The callback is given the profile manager. The overrides below show server errors,
            // report completion, or report a transport failure.
            pendingCall.enqueue(new ErrorAwareCallback<EmptyResponse>(profileRepository) {

                @Override
                public void handleResponse(retrofit2.Call<EmptyResponse> call, Response<EmptyResponse> response, int errorCode, boolean isNetworkError) {
                    // Cleared first so a new resend is possible even when no view is attached.
                    pendingCall = null;
                    EmailSendAgainTabFragment view = getView();
                    if (view != null) {
                        // If the body carries an errors list, its messages are shown; otherwise
                        // the view falls back to showError with no throwable.
                        if ((response.body()).errors != null) {
                            view.showErrorMessages(response.body().errors);
                        } else {
                            view.showError((Throwable) null);
                        }
                    }
                }

                @Override
                public void onResponse(retrofit2.Call<EmptyResponse> call, Response<EmptyResponse> response) {
                    pendingCall = null;
                    EmailSendAgainTabFragment view = getView();
                    if (view != null) {
                        // finishRequest comes from the base form fragment this view extends.
                        view.finishRequest();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<EmptyResponse> call, Throwable throwable) {
                    pendingCall = null;
                    EmailSendAgainTabFragment view = getView();
                    if (view != null) {
                        // Passes the transport failure on to the view as it is.
                        view.showError(throwable);
                    }
                }
            });
        }
    }
}
