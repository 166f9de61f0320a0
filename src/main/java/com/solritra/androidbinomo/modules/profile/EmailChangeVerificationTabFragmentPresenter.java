/*
 * Sends the email change for the verification tab and updates the locally stored email on success.
 * onCreate injects the API service and profile manager. submitEmailChange() starts one call at a
 * time and keeps it in pendingCall until a callback clears it, and onDestroy cancels any call
 * still pending. Results go to the fragment only if one is attached at that moment.
 */
package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.EmptyResponse;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.ErrorAwareCallback;
import com.solritra.androidbinomo.session.ProfileManager;
import nucleus.presenter.Presenter;

import retrofit2.Call;
import retrofit2.Response;

public class EmailChangeVerificationTabFragmentPresenter extends Presenter<EmailChangeVerificationTabFragment>{

    private Call<EmptyResponse> pendingCall;
    ApiService apiService;
    ProfileManager profileManager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    /**
     * newEmail is final so the success callback can store the exact value that was sent.
     */
    void submitEmailChange(final String newEmail) {
        // Repeated saves while a call is pending are dropped, so the email sent is the first one.
        if (pendingCall != null) return;
        pendingCall = apiService.changeEmail(newEmail);
        pendingCall.enqueue(new ErrorAwareCallback<EmptyResponse>(profileManager){
            @Override
            public void handleResponse(Call<EmptyResponse> call, Response<EmptyResponse> response, int errorCode, boolean isJsonError) {
                pendingCall = null;

                final EmailChangeVerificationTabFragment fragment = getView();
                if (fragment != null) {
                    // Field errors from the body go to showErrors(); without an errors list,
                    // showError(null) is called with no throwable.
                    if (response.body().errors != null) {
                        fragment.showErrors(response.body().errors);
                    }
                    else {
                        fragment.showError(null);
                    }
                }
            }

            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                pendingCall = null;

                // The local email is updated whether or not a fragment is attached.
                profileManager.setEmail(newEmail);
                final EmailChangeVerificationTabFragment fragment = getView();
                if (fragment != null) {
                    fragment.finishRequest();
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                pendingCall = null;

                final EmailChangeVerificationTabFragment fragment = getView();
                if (fragment != null) {
                    fragment.showError(t);
                }
            }
        });
    }

    /**
     * Returns null when injection has not run or no profile is stored, so callers must accept a
     * null email.
     */
    String getCurrentEmail() {
        if (profileManager != null && profileManager.getProfile() != null) {
            return profileManager.getProfile().email;
        }
        return null;
    }
}
