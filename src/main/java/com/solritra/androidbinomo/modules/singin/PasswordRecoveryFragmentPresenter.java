package com.solritra.androidbinomo.modules.singin;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;
import com.solritra.androidbinomo.data.rest.api.response.TextResponse;

import e.l;

/**
 * Sends at most one password-reset request at a time and reports its outcome to the fragment.
 */
public class PasswordRecoveryFragmentPresenter extends com.nucleus.c.a_2<PasswordRecoveryFragment> {
    ApiService authApi;
    private e.b_2<TextResponse> pendingRequest;

    @Override
    protected void a(Bundle savedState) {
        super.a(savedState);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void b_() {
        // Only a request that is still pending is handled here. Finished ones were already cleared
        // by their callbacks.
        if (pendingRequest != null) {
            pendingRequest.a();
        }
    }

    void requestPasswordReset(String email) {
        // A submit while a request is pending is dropped silently, so a double tap sends a single
        // request.
        if (pendingRequest == null) {
            pendingRequest = authApi.remindPassword(email);
            pendingRequest.a(new StatusCallback<TextResponse>() {
                @Override
                public void onSuccess(e.b_2<TextResponse> call, l<TextResponse> response) {
                    // pendingRequest is cleared before anything else, so a later submit can go
                    // through even when D() is null.
                    pendingRequest = null;
                    PasswordRecoveryFragment fragment = D();
                    if (fragment != null) {
                        fragment.finishRequest();
                    }
                }

                @Override
                public void onBadStatus(e.b_2<TextResponse> call, l<TextResponse> response, int status) {
                    pendingRequest = null;
                    PasswordRecoveryFragment fragment = D();
                    if (fragment != null) {
                        fragment.showErrors(response.c().errors);
                    }
                }

                @Override
                public void onFailure(e.b_2<TextResponse> call, Throwable t) {
                    pendingRequest = null;
                    PasswordRecoveryFragment fragment = D();
                    if (fragment != null) {
                        fragment.showError(t);
                    }
                }
            });
        }
    }
}
