/*
 * Fetches the country list through the ApiRequest base class, which runs the call from createCall
 * and converts the response with converter. A response lacking data or a countries list becomes
 * null, while an empty list passes through unchanged.
 */
package com.solritra.androidbinomo.session;

import com.solritra.androidbinomo.data.rest.api.response.CountriesResponse;
import com.solritra.androidbinomo.data.types.Country;
import com.solritra.androidbinomo.data.feed.ApiService;

import java.util.List;

import retrofit2.Call;

public class CountriesLoader extends ApiRequest<List<Country>, CountriesResponse, ApiRequest.ResultListener<List<Country>>> {
    private final ApiRequest.Converter<List<Country>, CountriesResponse> converter = new ApiRequest.Converter<List<Country>, CountriesResponse>() {
        @Override
        public List<Country> convert(CountriesResponse source) {
            // Both levels are checked, so only a missing list gives null and an empty list is
            // returned as it is.
            if (source.data != null && source.data.countries != null) {
                return source.data.countries;
            } else {
                return null;
            }
        }
    };

    public CountriesLoader(ApiService service) {
        super(service);
    }

    @Override
    protected ApiRequest.Converter<List<Country>, CountriesResponse> getConverter() {
        return converter;
    }

    @Override
    protected Call<CountriesResponse> createCall() {
        // Supplies the getCountries call from the service that was given to the constructor.
        return getService().getCountries();
    }
}
