package com.solritra.androidbinomo.session;

import com.solritra.androidbinomo.data.types.SocialAuth;

import java.util.List;

/**
 * Errors arrive either as a Throwable or as an API error list.
 */
public interface SocialAuthCallback {
    /**
     * Signed in with the social account.
     */
    void onSuccess();

    /**
     * The server asks for a sign up, with the account's details.
     */
    void onSuccess(SocialAuth socialAuth);

    void onError(Throwable error);

    void onError(List<com.solritra.androidbinomo.data.types.Error> errors);
}
