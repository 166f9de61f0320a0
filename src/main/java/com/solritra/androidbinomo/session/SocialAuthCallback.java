package com.solritra.androidbinomo.session;

import com.solritra.androidbinomo.data.types.SocialAuth;

import java.util.List;

/**
 * Errors arrive either as a Throwable or as an API error list.
 */
public interface SocialAuthCallback {
    void onStart();

    void onSuccess(SocialAuth socialAuth);

    void onError(Throwable error);

    void onApiError(List<com.solritra.androidbinomo.data.types.Error> errors);
}
