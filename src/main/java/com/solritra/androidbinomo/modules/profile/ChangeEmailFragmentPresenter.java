/*
 * Sends the change-email request for ChangeEmailFragment and routes the outcome back to it.
 * Dependencies are injected in onCreate, and at most one call is in flight at a time. pendingCall
 * blocks new requests until one of the three callbacks clears it, and onDestroy cancels whatever
 * is still pending. Each callback looks up the current view at that moment, so results that arrive
 * while no fragment is attached are not shown.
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

public class ChangeEmailFragmentPresenter extends Presenter<ChangeEmailFragment> {

    ApiService apiService;
    ProfileManager profileManager;
    private Call<EmptyResponse> pendingCall;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fills apiService and profileManager; both stay null until this runs, so requests depend
        // on onCreate having happened first.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    void requestEmailChange(String email) {
        // A second tap while a call is pending is ignored rather than queued.
        if (pendingCall != null) return;
        pendingCall = apiService.changeEmail(email);
        pendingCall.enqueue(new ErrorAwareCallback<EmptyResponse>(profileManager) {
            @Override
            public void handleResponse(Call<EmptyResponse> call, Response<EmptyResponse> response, int errorCode, boolean isJsonError) {
                pendingCall = null;

                ChangeEmailFragment fragment = getView();

                // With no fragment from getView(), the result is dropped.
                if (fragment != null) {
                    // Field errors from the body go to showErrors(); with no errors list,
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
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> ignored) {
                // No profile field is updated here; the new email reaches the caller only through
                // the fragment's activity result.
                pendingCall = null;

                final ChangeEmailFragment fragment = getView();

                if (fragment != null) {
                    fragment.finishRequest();
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                pendingCall = null;

                final ChangeEmailFragment fragment = getView();
                if (fragment != null) {
                    fragment.showError(t);
                }
            }
        });
    }
}
