package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.EmptyResponse;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.ErrorAwareCallback;
import com.solritra.androidbinomo.session.ProfileManager;
import com.nucleus.c.a_2;

import e.Call;
import e.Response;

/**
 * Submits a new email. On success it also stores the email in ProfileManager, so the profile
 * carries the change.
 */
public class EmailChangeVerificationTabFragmentPresenter extends a_2<EmailChangeVerificationTabFragment>{

    private Call<EmptyResponse> pendingCall;
    ApiService apiService;
    ProfileManager profileManager;

    @Override
    protected void a(Bundle bundle) {
        super.a(bundle);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void b_() {
        if (pendingCall != null) {
            pendingCall.a();
        }
    }

    void submitEmailChange(final String newEmail) {
        // A repeat submit while one is pending is dropped.
        if (pendingCall != null) return;
        pendingCall = apiService.changeEmail(newEmail);
        pendingCall.enqueue(new ErrorAwareCallback<EmptyResponse>(profileManager){
            @Override
            public void onErrorResponse(Call<EmptyResponse> call, Response<EmptyResponse> response, int errorCode, boolean isJsonError) {
                // Cleared first in every callback so that later submits are accepted.
                pendingCall = null;

                final EmailChangeVerificationTabFragment fragment = D();
                if (fragment != null) {
                    if (response.c().errors != null) {
                        fragment.showErrors(response.c().errors);
                    }
                    else {
                        fragment.showError(null);
                    }
                }
            }

            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                pendingCall = null;

                final EmailChangeVerificationTabFragment fragment = D();
                if (fragment != null) {
                    // The local email is updated only while a fragment is attached. With none, the
                    // success is not recorded here.
                    profileManager.setEmail(newEmail);
                    fragment.finishRequest();
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                pendingCall = null;

                final EmailChangeVerificationTabFragment fragment = D();
                if (fragment != null) {
                    fragment.showError(t);
                }
            }
        });
    }

    /**
     * Returns null when injection has not run or no profile is loaded.
     */
    String getCurrentEmail() {
        if (profileManager != null && profileManager.getProfile() != null) {
            return profileManager.getProfile().email;
        }
        return null;
    }
}
