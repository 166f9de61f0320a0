/*
 * Keeps the difference between the server clock and the device clock, in whole seconds, and
 * answers "what time is it on the server" from it. The constructor starts the time request at
 * once. The converter turns the response into an offset, which becomes the request's stored value.
 * Each accessor adds that offset to the current local clock, so answers keep advancing without new
 * requests. setServerTime replaces the offset from a millisecond timestamp obtained elsewhere.
 */
package com.solritra.androidbinomo.session;

import com.solritra.androidbinomo.data.rest.api.response.TimeResponse;
import com.solritra.androidbinomo.data.feed.ApiService;

import java.util.concurrent.TimeUnit;

public class ServerTimeSync extends ApiRequest<Long, TimeResponse, ApiRequest.ResultListener<Long>> {

    public ServerTimeSync(ApiService service) {
        super(service);
        // Field initializers such as responseHandler run as soon as super(service) returns, so the
        // converter is already set when this request starts.
        execute();
    }

    /**
     * Returns null when the response carries no data, leaving no offset. For example, a server
     * time of 1000 s with a local time of 990 s gives an offset of 10.
     */
    private final ApiRequest.Converter<Long, TimeResponse> responseHandler = input -> {
        if (input.data != null) {
            return toServerOffset(input.data.time);
        }
        return null;
    };

    // Difference in seconds between the server clock and the local clock.
    private long toServerOffset(long serverTime) {
        return serverTime - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

    @Override
    protected ApiRequest.Converter<Long, TimeResponse> getConverter() {
        return responseHandler;
    }

    /**
     * Current server time in seconds, computed as local seconds plus the offset, or null if no
     * offset is known yet. For example, an offset of 10 with a local time of 2000 s gives 2010.
     */
    public Long clearCall() {
        Long serverOffset = super.getValue();
        Long result = null;
        if (serverOffset != null) {
            result = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + serverOffset;
        }
        return result;
    }

    /**
     * Converts whole seconds to milliseconds, so the last three digits are always zero.
     */
    public Long serverMillis() {
        Long serverSecondsTime = clearCall();
        Long serverMillisTime = null;
        if (serverSecondsTime != null) {
            serverMillisTime = TimeUnit.SECONDS.toMillis(serverSecondsTime);
        }
        return serverMillisTime;
    }

    /**
     * Falls back to the device clock while no offset exists, so callers always get a number.
     */
    public long serverSecondsOrLocal() {
        Long serverSecondsTime = clearCall();
        long result;
        if (serverSecondsTime != null) {
            result = serverSecondsTime;
        } else {
            result = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        }
        return result;
    }

    public long serverMillisOrLocal() {
        long serverSecondsTime = serverSecondsOrLocal();
        return TimeUnit.SECONDS.toMillis(serverSecondsTime);
    }

    /**
     * Takes milliseconds and truncates them to whole seconds before computing the offset. For
     * example, 5000500 ms becomes 5000 s, and with a local time of 4990 s the stored offset is 10.
     */
    public void setServerTime(long serverMillisTime) {
        super.setValue(toServerOffset(serverMillisTime / 1000));
    }

    @Override
    protected retrofit2.Call<TimeResponse> createCall() {
        return getService().getTime();
    }
}
