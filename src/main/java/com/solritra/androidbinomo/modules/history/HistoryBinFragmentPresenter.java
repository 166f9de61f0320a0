/*
 * Loads the bin deal history for HistoryBinFragment and keeps results and errors that arrive while
 * no fragment is attached. When a fragment is taken outside portrait orientation, it clears the
 * list and registers loaderCallback with DealsManager2 under the key "nonric". It then starts a
 * history load answered through responseCallback, replays any held errors and sets the current
 * currency. Page results come through responseCallback, and deals pushed to the listener go to
 * appendDeals. onDestroy unregisters the listener.
 */
package com.solritra.androidbinomo.modules.history;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.content.Context;
import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.rest.api.response.DealsResponseBin;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.data.types.DealsBin;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;
import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.ConfigLoader;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.deals.DealsManager2;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HistoryBinFragmentPresenter extends nucleus.presenter.Presenter<HistoryBinFragment> {
    @Inject Context context;
    @Inject ApiService dealsSource;
    @Inject DealsManager2 dealsLoader;
    @Inject AccountManager accountService;
    @Inject ConfigLoader currencyManager;
    @Inject ProfileManager sessionManager;
    /**
     * Collects deals that arrive while no fragment is attached. onTakeView empties it and
     * reloadDeals replaces it before a new load, so held deals give way to a fresh load.
     */
    private ArrayList<DealBin> dealsBuffer;
    /**
     * API errors from a response that came with no fragment attached, replayed on the next
     * qualifying onTakeView.
     */
    private List<Error> pendingErrors;
    /**
     * A network failure held the same way; a successful onResponse clears both.
     */
    private Throwable pendingError;
    /**
     * Only onRicDealsUpdated acts; it ignores the ric argument and passes the deals straight to the
     * fragment, if one is returned.
     */
    private final DealsManager2.DealListener<DealBin> loaderCallback = new DealsManager2.DealListener<DealBin>() {
        @Override
        public void onDealsCleared() {

        }

        @Override
        public void onRicDealsUpdated(String ric, List<? extends DealBin> deals) {
            HistoryBinFragment fragment = getView();
            if (fragment != null) {
                fragment.appendDeals(deals);
            }
        }

        @Override
        public void onDealsCountChanged(int position) {

        }

        @Override
        public void onDealUpdated(DealBin deal) {

        }

        @Override
        public void onError(Throwable t) {

        }

        @Override
        public void onApiError(List<Error> errors) {

        }
    };

    @Override protected void onCreate(Bundle savedState) {
        // Injection must run first, since the later methods use the injected fields, dealsLoader
        // and currencyManager above all.
        MainApplication.getInstance().getAppComponent().inject(this);
        dealsBuffer = new ArrayList<>();
    }

    @Override protected void onTakeView(HistoryBinFragment fragment) {
        // Outside portrait, each attach restarts the history from an empty list; in portrait this
        // method does nothing.
        if (fragment.getOrientation() != ORIENTATION_PORTRAIT) {
            fragment.clearAdapter();
            dealsBuffer.clear();
            reloadDeals();
            if (pendingErrors != null) {
                fragment.showErrors(pendingErrors);
                // Cleared rather than nulled, so a later attach passes an empty list and
                // showErrors shows nothing for it.
                pendingErrors.clear();
            }
            if (pendingError != null) {
                fragment.showError(pendingError);
                pendingError = null;
            }
            fragment.updateCurrency(currencyManager.getConfig().getCurrentCurrency());
        }
    }

    @Override protected void onDestroy() {
        // Stops DealsManager2 from calling loaderCallback after the presenter is destroyed.
        dealsLoader.removeBinDealListener(loaderCallback);
    }

    private StatusCallback<DealsResponseBin> responseCallback =
            new StatusCallback<DealsResponseBin>() {
                @Override public void onError(retrofit2.Call<DealsResponseBin> call,
                                        retrofit2.Response<DealsResponseBin> response, int statusCode) {
                    HistoryBinFragment fragment = getView();
                    if (fragment != null) {
                        // statusCode is not used. The body's error list is shown, or kept for the
                        // next attach when no fragment is present.
                        fragment.showErrors(response.body().errors);
                        pendingErrors = null;
                    } else {
                        pendingErrors = response.body().errors;
                    }
                }

                @Override public void onResponse(retrofit2.Call<DealsResponseBin> call,
                                        final retrofit2.Response<DealsResponseBin> response) {
                    List<DealBin> deals = ((DealsBin) response.body().data).deals;

                    HistoryBinFragment fragment = getView();
                    if (fragment == null) {
                        dealsBuffer.addAll(deals);
                    } else {
                        // Example: an adapter holding only its header counts 0, so an empty page
                        // gives totalItems 0 and the empty state. With 12 listed deals, an empty
                        // page gives 12 and nothing changes. Any non-empty page is shown and the
                        // buffer emptied.
                        int totalItems = fragment.getAdapterItemCount() + deals.size();
                        if (totalItems == 0) {
                            fragment.showEmptyState();
                        } else if (!deals.isEmpty()) {
                            fragment.showDeals(deals);
                            dealsBuffer.clear();
                        }
                    }
                    // A successful response supersedes any held error, so none is replayed on the
                    // next attach.
                    pendingErrors = null;
                    pendingError = null;
                }

                @Override public void onFailure(retrofit2.Call<DealsResponseBin> call, Throwable t) {
                    HistoryBinFragment fragment = getView();
                    if (fragment != null) {
                        fragment.showError(t);
                        pendingError = null;
                    } else {
                        // Held until the next attach, where showError turns it into the generic
                        // unknown_error message.
                        pendingError = t;
                    }
                }
            };

    private void reloadDeals() {
        dealsBuffer = new ArrayList<>();
        dealsLoader.addBinDealListenerForRic(loaderCallback, "nonric");
        dealsLoader.loadBinDealsHistory(responseCallback);
    }

    /**
     * Delegates paging to DealsManager2; the fragment's scroll listener calls this near the end of
     * the list.
     */
    void loadMore() {
        dealsLoader.loadMoreBinDealsHistory();
    }
}
