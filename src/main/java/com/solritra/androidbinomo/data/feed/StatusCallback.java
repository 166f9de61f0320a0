/*
 * Retrofit callback with an extra path for error replies, receiving the converted body plus the
 * original HTTP status.
 */
package com.solritra.androidbinomo.data.feed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public interface StatusCallback<T> extends Callback<T> {

    void onError(Call<T> call, Response<T> response, int code);
}
