/*
 * Presenter for ProfileFragment that supplies the stored profile, the country list and the cities
 * of the profile's country, and sends profile saves. onCreate injects dependencies, registers the
 * country listener and starts the country and city loads. onTakeView pushes whatever is already
 * held to a newly attached view. Each request callback checks getView() first, so results that
 * arrive while no view is attached are not shown. citiesCall also serves as the in-flight marker
 * for loadCities, and onDestroy undoes the listener registration made in onCreate.
 */
package com.solritra.androidbinomo.modules.profile;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.rest.api.request.ProfileRequest;
import com.solritra.androidbinomo.data.rest.api.response.CitiesResponse;
import com.solritra.androidbinomo.data.rest.api.response.ProfileResponse;
import com.solritra.androidbinomo.data.types.Country;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;
import com.solritra.androidbinomo.session.ApiRequest;
import com.solritra.androidbinomo.session.CountriesLoader;
import com.solritra.androidbinomo.session.ProfileManager;

import retrofit2.Response;

import java.util.List;

public class ProfileFragmentPresenter extends nucleus.presenter.Presenter<ProfileFragment> {

    /**
     * Package-visible so the inject call in onCreate(Bundle) can fill these; they stay null until that
     * call runs.
     */
    ProfileManager profileManager;
    CountriesLoader countriesStore;
    ApiService api;

    /**
     * Non-null while a cities request is pending. Each of the three callbacks in loadCities resets
     * it to null, which allows the next request.
     */
    private retrofit2.Call<CitiesResponse> citiesCall;

    /**
     * Kept in a field so onDestroy() can remove this same instance. A null list is ignored, and nothing
     * is pushed when there is no view.
     */
    private final ApiRequest.ResultListener<List<Country>> countriesListener = new ApiRequest.ResultListener<List<Country>>() {
        @Override
        public void onResult(List<Country> countries) {
            ProfileFragment view = getView();
            if (view != null && countries != null) {
                view.setCountries(countries);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ordering matters here, because the next lines dereference countriesStore and
        // profileManager.
        MainApplication.getInstance().getAppComponent().inject(this);
        // Registered before the possible execute() below so that the load's result is delivered to
        // countriesListener.
        countriesStore.addListener(countriesListener);
        // Loads only when nothing is cached. A cached list reaches the view through
        // onTakeView(ProfileFragment) instead.
        if (countriesStore.getValue() == null) {
            countriesStore.execute();
        }
        // Without a profile no cities are requested, and the view gets cities only if loadCities
        // is later called directly.
        final Profile profile = profileManager.getProfile();
        if (profile != null) {
            loadCities(profile.country);
        }
    }

    /**
     * Starts an asynchronous cities request for the given country unless one is already pending. A
     * call made while another is in flight is ignored even if its country differs. For example,
     * loadCities(A) followed by loadCities(B) before A answers yields only A's list.
     */
    void loadCities(String country) {
        // Only one cities request at a time
        if (citiesCall == null) {
            citiesCall = api.getCities(country);
            citiesCall.enqueue(new StatusCallback<CitiesResponse>() {

                @Override
                public void onError(retrofit2.Call<CitiesResponse> call, Response<CitiesResponse> response, int errorCode) {
                    // Cleared before the view check, so a new request can start even when no view
                    // is attached.
                    citiesCall = null;
                    ProfileFragment view = getView();
                    if (view != null) {
                        view.showErrors(response.body().errors);
                    }
                }

                @Override
                public void onResponse(retrofit2.Call<CitiesResponse> call, Response<CitiesResponse> response) {
                    citiesCall = null;
                    ProfileFragment view = getView();
                    if (view != null) {
                        // Cities go only to a view attached right now. Unlike countries they are
                        // not kept, so a view that attaches later gets none until loadCities runs
                        // again.
                        view.setCities(response.body().data.cities);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<CitiesResponse> call, Throwable throwable) {
                    citiesCall = null;
                    ProfileFragment view = getView();
                    if (view != null) {
                        view.showError(throwable);
                    }
                }
            });

        }
    }

    /**
     * Runs each time a view attaches, including a recreated one. It re-binds the stored profile
     * and any cached countries, but cities are not re-sent.
     */
    @Override
    protected void onTakeView(ProfileFragment view) {
        final Profile profile = profileManager.getProfile();
        if (profile != null) {
            view.bindProfile(profile);
        }
        if (countriesStore.getValue() != null) {
            view.setCountries(countriesStore.getValue());
        }
    }

    // Cancels a pending cities request
    @Override
    protected void onDropView() {
        // Cancels the request rather than waiting for it, since any answer would find no view to
        // update.
        if (citiesCall != null) {
            citiesCall.cancel();
        }
    }

    // Stops listening for country list updates
    @Override
    protected void onDestroy() {
        countriesStore.removeListener(countriesListener);
    }

    /**
     * Hands the request to ProfileManager with a callback that reports only to an attached view:
     * finishRequest on success, the response body's errors on an error, and the Throwable on
     * failure. Unlike loadCities this method has no in-flight guard, so each call sends its own
     * request.
     */
    void saveProfile(ProfileRequest profile) {
        profileManager.updateProfile(profile, new StatusCallback<ProfileResponse>() {

            @Override
            public void onError(retrofit2.Call<ProfileResponse> call, Response<ProfileResponse> response, int errorCode) {
                final ProfileFragment view = getView();
                if (view != null) {
                    view.showErrors(response.body().errors);
                }
            }

            @Override
            public void onResponse(retrofit2.Call<ProfileResponse> call, Response<ProfileResponse> response) {
                final ProfileFragment view = getView();
                if (view != null) {
                    view.finishRequest();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ProfileResponse> call, Throwable throwable) {
                final ProfileFragment view = getView();
                if (view != null) {
                    view.showError(throwable);
                }
            }

        });
    }
}
