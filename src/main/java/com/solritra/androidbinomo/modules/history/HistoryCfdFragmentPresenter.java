/*
 * Loads the CFD deal history for HistoryCfdFragment and holds results and errors that arrive while
 * no fragment is attached. On each attach outside portrait it clears the list and registers
 * loaderCallback with DealsManager2 under the key "nonric". It then starts a history load answered
 * through responseCallback, replays held errors and applies the current currency. Listener updates
 * go to appendDeals, and onDestroy unregisters the listener.
 */
package com.solritra.androidbinomo.modules.history;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.content.Context;
import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.rest.api.response.DealsResponseCfd;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.data.types.DealsCfd;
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

public class HistoryCfdFragmentPresenter extends nucleus.presenter.Presenter<HistoryCfdFragment> {
  @Inject Context context;
  @Inject ApiService dealsSource;
  @Inject DealsManager2 dealsLoader;
  @Inject AccountManager accountService;
  @Inject ConfigLoader currencyManager;
  @Inject ProfileManager sessionManager;
  /**
   * Gathers deals received with no fragment attached; onTakeView empties it and reloadDeals
   * replaces it before loading again.
   */
  private ArrayList<DealCfd> dealsBuffer;
  /**
   * API errors kept until the next qualifying attach; onResponse clears them.
   */
  private List<Error> pendingErrors;
  private Throwable pendingError;
  /**
   * Only onRicDealsUpdated acts; it ignores the ric argument and passes the deals to the fragment, if
   * one is returned.
   */
  private final DealsManager2.DealListener<DealCfd> loaderCallback = new DealsManager2.DealListener<DealCfd>() {
    @Override public void onDealsCleared() {

    }

    @Override public void onRicDealsUpdated(String ric, List<? extends DealCfd> deals) {
      HistoryCfdFragment fragment = getView();
      if (fragment != null) {
        fragment.appendDeals(deals);
      }
    }

    @Override public void onDealsCountChanged(int position) {

    }

    @Override public void onDealUpdated(DealCfd deal) {

    }

    @Override public void onError(Throwable t) {

    }

    @Override public void onApiError(List<Error> errors) {

    }
  };

  @Override protected void onCreate(Bundle savedState) {
    // Must run first, because the later methods rely on the injected dealsLoader and
    // currencyManager.
    MainApplication.getInstance().getAppComponent().inject(this);
    dealsBuffer = new ArrayList<>();
  }

  @Override protected void onTakeView(HistoryCfdFragment fragment) {
    // In portrait this method does nothing; otherwise each attach restarts the history from an
    // empty list.
    if (fragment.getOrientation() != ORIENTATION_PORTRAIT) {
      fragment.clearAdapter();
      dealsBuffer.clear();
      reloadDeals();
      if (pendingErrors != null) {
        fragment.showErrors(pendingErrors);
        // Emptied instead of nulled, so a later attach passes an empty list and no snackbar shows.
        pendingErrors.clear();
      }
      if (pendingError != null) {
        fragment.showError(pendingError);
        pendingError = null;
      }
      fragment.updateCurrency(currencyManager.getConfig().getCurrentCurrency());
    }
  }

  private StatusCallback<DealsResponseCfd> responseCallback = new StatusCallback<DealsResponseCfd>() {
    @Override public void onError(retrofit2.Call<DealsResponseCfd> call, retrofit2.Response<DealsResponseCfd> response, int statusCode) {
      HistoryCfdFragment fragment = getView();
      if (fragment != null) {
        // statusCode is ignored. The body's errors are shown now, or kept for the next attach if
        // no fragment is present.
        fragment.showErrors(response.body().errors);
        pendingErrors = null;
      } else {
        pendingErrors = response.body().errors;
      }
    }

    @Override public void onResponse(retrofit2.Call<DealsResponseCfd> call, final retrofit2.Response<DealsResponseCfd> response) {
      List<DealCfd> deals = ((DealsCfd) response.body().data).deals;

      HistoryCfdFragment fragment = getView();
      if (fragment == null) {
        dealsBuffer.addAll(deals);
      } else {
        // Example: a header-only adapter counts 0, so an empty page makes totalItems 0 and shows
        // the empty state. With 8 listed deals, an empty page gives 8 and the view is left alone.
        int totalItems = fragment.getAdapterItemCount() + deals.size();
        if (totalItems == 0) {
          fragment.showEmptyState();
        } else if (!deals.isEmpty()) {
          fragment.showDeals(deals);
          dealsBuffer.clear();
        }
      }
      // A successful response cancels any held error, so nothing is replayed later.
      pendingErrors = null;
      pendingError = null;
    }

    @Override public void onFailure(retrofit2.Call<DealsResponseCfd> call, Throwable t) {
      HistoryCfdFragment fragment = getView();
      if (fragment != null) {
        fragment.showError(t);
        pendingError = null;
      } else {
        // Kept until the next attach, where showError shows the generic unknown_error message.
        pendingError = t;
      }
    }
  };

  private void reloadDeals() {
    dealsBuffer = new ArrayList<>();
    dealsLoader.addCfdDealListenerForRic(loaderCallback, "nonric");
    dealsLoader.loadCfdDealsHistory(responseCallback);
  }

  @Override protected void onDestroy() {
    // Prevents DealsManager2 from calling loaderCallback once the presenter is destroyed.
    dealsLoader.removeCfdDealListener(loaderCallback);
  }

  void loadMore() {
    // Delegates paging to DealsManager2; the fragment's scroll listener calls this near the list's
    // end.
    dealsLoader.loadMoreCfdDealsHistory();
  }
}
