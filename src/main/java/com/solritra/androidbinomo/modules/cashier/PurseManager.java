/*
 * Loads the list of recurrable purses through ApiService and passes each outcome to every
 * registered listener. loadPurses cancels any request still pending and enqueues a new one, so
 * currentCall holds at most the latest request. The shared callback clears currentCall under lock
 * when that request finishes, then notifies listeners while holding the listeners monitor. The
 * list from the last successful response is kept in purses.
 */
package com.solritra.androidbinomo.modules.cashier;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;
import com.solritra.androidbinomo.data.rest.api.response.PursesResponse;
import com.solritra.androidbinomo.data.types.Purse;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PurseManager {

    private final ApiService apiService;
    /**
     * lock guards only currentCall; the listener list is guarded separately by synchronizing on
     * the list itself.
     */
    private final Object lock;
    private final CopyOnWriteArrayList<PurseListener> listeners;

    private Call<PursesResponse> currentCall;
    private List<Purse> purses;

    /**
     * Every outcome of the held request first clears currentCall under lock, so a later loadPurses
     * call won't touch a finished request. Only then are listeners notified.
     */
    private StatusCallback<PursesResponse> callback = new StatusCallback<PursesResponse>() {
        @Override
        public void onError(Call<PursesResponse> call, Response<PursesResponse> response, int errorCode) {
            synchronized (lock) {
                currentCall = null;
            }

            synchronized (listeners) {
                for (PurseListener listener : listeners) {
                    listener.onError();
                }
            }
        }

        @Override
        public void onResponse(Call<PursesResponse> call, Response<PursesResponse> response) {
            synchronized (lock) {
                currentCall = null;
            }

            // The body's data list is stored, and that same reference is then passed to each
            // listener.
            purses = response.body().data;

            synchronized (listeners) {
                for (PurseListener listener : listeners) {
                    listener.onPursesLoaded(purses);
                }
            }
        }

        @Override
        public void onFailure(Call<PursesResponse> call, Throwable throwable) {
            synchronized (lock) {
                // A request cancelled by loadPurses also ends here. Returning early keeps
                // currentCall, which by then points to the newer request, and keeps listeners from
                // seeing an error for a replaced request.
                if (call.isCanceled()) {
                    return;
                }
                currentCall = null;
            }

            synchronized (listeners) {
                for (PurseListener listener : listeners) {
                    listener.onError();
                }
            }
        }
    };

    /**
     * Package-private, so instances come from PurseManager_Factory in this package.
     */
    PurseManager(ApiService apiService) {
        this.apiService = apiService;
        this.lock = new Object();
        this.listeners = new CopyOnWriteArrayList<>();
    }

    public void addListener(PurseListener listener) {
        synchronized (listeners) {
            // Duplicate adds are ignored, so each listener gets one callback per outcome.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(PurseListener listener) {
        synchronized (listeners) {
            // Removing a listener that was never added does nothing.
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public void loadPurses() {
        synchronized (lock) {
            // The older request is cancelled before it is replaced, and its onFailure then returns
            // without notifying anyone.
            if ((currentCall != null) && (!currentCall.isCanceled())) {
                currentCall.cancel();
            }

            currentCall = apiService.getRecurrablePurses();
            // The swap and the enqueue both happen under lock. A finishing request clears
            // currentCall under the same lock, so it cannot clear the field between these two
            // steps.
            currentCall.enqueue(callback);
        }
    }

    /**
     * Receives either the loaded list or a bare error signal; onError carries no code or cause.
     */
    public interface PurseListener {
        void onPursesLoaded(List<Purse> response);

        void onError();
    }
}
