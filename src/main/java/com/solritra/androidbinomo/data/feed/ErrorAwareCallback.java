/*
 * Base Retrofit callback that checks an error response for an unauthorized code before passing it
 * on to subclasses.
 */
package com.solritra.androidbinomo.data.feed;

import com.solritra.androidbinomo.data.BaseResponse;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.session.ProfileManager;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

/**
 * Logs the user out when a failed response carries an <code>unauthorized</code> error
 * while an auth token is present.
 */
public abstract class ErrorAwareCallback<T extends BaseResponse> implements StatusCallback<T> {

    private final ProfileManager profileManager;

    public ErrorAwareCallback(final ProfileManager profileManager) {
        this.profileManager = profileManager;
    }

    @Override
    public void onError(Call<T> call, Response<T> response, int code) {
        boolean unauthorized = false;
        // Without an auth token the errors are never inspected and the flag stays false.
        if (profileManager.hasAuthToken()) {
            List<Error> errors = response.body().errors;
            if (errors != null) {
                for (Error error : errors) {
                    // The match ignores case, and the loop breaks on the first hit, so logout runs
                    // at most once per response.
                    if (error.getErrorCode().equalsIgnoreCase("unauthorized")) {
                        profileManager.logout();
                        unauthorized = true;
                        break;
                    }
                }
            }
        }

        // Runs after any logout, so subclasses see the session already cleared when unauthorized
        // is true.
        handleResponse(call, response, code, unauthorized);
    }

    public abstract void handleResponse(Call<T> call, Response<T> response, int code, boolean unauthorized);
}
