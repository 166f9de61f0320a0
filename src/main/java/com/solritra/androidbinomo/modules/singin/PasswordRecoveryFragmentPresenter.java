/*
 * Presenter that sends the password reset request through ApiService and passes the outcome to
 * whichever PasswordRecoveryFragment is attached when the reply arrives. The pendingRequest field
 * also guards against duplicates: while it is set, requestPasswordReset does nothing, and each of
 * the three callbacks clears it. authApi is filled by the application component in onCreate, so
 * requests assume onCreate has run.
 */
package com.solritra.androidbinomo.modules.singin;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;
import com.solritra.androidbinomo.data.rest.api.response.TextResponse;

import retrofit2.Response;

public class PasswordRecoveryFragmentPresenter extends nucleus.presenter.Presenter<PasswordRecoveryFragment> {
    ApiService authApi;
    /**
     * Holds the in-flight reset call, or null when no call is pending.
     */
    private retrofit2.Call<TextResponse> pendingRequest;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the in-flight call when the presenter is destroyed. If no call is pending,
        // nothing happens.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    void requestPasswordReset(String email) {
        // A second submit, such as a double tap, is ignored until the first call completes in any
        // of the three ways.
        if (pendingRequest == null) {
            pendingRequest = authApi.remindPassword(email);
            pendingRequest.enqueue(new StatusCallback<TextResponse>() {
                @Override
                public void onResponse(retrofit2.Call<TextResponse> call, Response<TextResponse> response) {
                    // pendingRequest is cleared before anything else, so a later submit can go
                    // through even when getView() is null.
                    pendingRequest = null;
                    PasswordRecoveryFragment fragment = getView();
                    if (fragment != null) {
                        // finishRequest hands completion to the fragment's base class, which in
                        // turn reaches the fragment's onRequestFinished hook.
                        fragment.finishRequest();
                    }
                }

                @Override
                public void onError(retrofit2.Call<TextResponse> call, Response<TextResponse> response, int status) {
                    // This branch handles a response the server marked as an error. The error list
                    // from its body goes to the form's field-level showErrors.
                    pendingRequest = null;
                    PasswordRecoveryFragment fragment = getView();
                    if (fragment != null) {
                        fragment.showErrors(response.body().errors);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<TextResponse> call, Throwable t) {
                    // This branch handles a transport failure or thrown exception. It is shown
                    // through the general showError path instead of field errors.
                    pendingRequest = null;
                    PasswordRecoveryFragment fragment = getView();
                    if (fragment != null) {
                        fragment.showError(t);
                    }
                }
            });
        }
    }
}
