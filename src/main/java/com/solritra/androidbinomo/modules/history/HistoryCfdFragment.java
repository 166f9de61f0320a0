/*
 * Shows the CFD deal history in a vertical RecyclerView, and swaps it for a no-deals panel when
 * nothing is listed. HistoryCfdFragmentPresenter drives it through clearAdapter, updateCurrency,
 * showDeals, appendDeals, showEmptyState and the error methods. The scroll listener asks the
 * presenter for another page as the user nears the bottom. Errors appear as an error-coloured
 * snackbar.
 */
package com.solritra.androidbinomo.modules.history;

import nucleus.factory.RequiresPresenter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.data.types.Currency;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.data.types.Error;
import com.solritra.androidbinomo.views.SnackbarBuilder;
import com.solritra.androidbinomo.views.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(HistoryCfdFragmentPresenter.class)
public class HistoryCfdFragment extends BaseFragment<HistoryCfdFragmentPresenter> {
  @BindView(R.id.recycler) RecyclerView mRecycler;
  @BindView(R.id.no_deals_label_container) LinearLayout mNoDealsContainer;
  private HistoryCfdAdapter adapter;
  /**
   * Added to the recycler in onCreateView after the adapter is made, so adapter is never null when
   * a scroll event arrives.
   */
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
    }

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // While scrolling down, ask for more once the last visible item is within five of the end
      if (dy > 0) {
        // The cast depends on the WrapContentLinearLayoutManager set in onCreateView.
        int lastVisibleItemPosition = ((WrapContentLinearLayoutManager) mRecycler.getLayoutManager()).findLastVisibleItemPosition();
        HistoryCfdFragmentPresenter pres = getPresenter();
        // Example: with 30 adapter items the threshold is 25, so a last visible position of 25 or
        // more calls loadMore.
        if (lastVisibleItemPosition >= adapter.getItemCount() - 5) {
          pres.loadMore();
        }
      }
    }
  };

  public static HistoryCfdFragment newInstance() {
    return new HistoryCfdFragment();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_history, container, false);
    ButterKnife.bind(this, view);
    adapter = new HistoryCfdAdapter(getContext());
    mRecycler.setAdapter(adapter);
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    itemAnimator.setSupportsChangeAnimations(true);
    mRecycler.setItemAnimator(itemAnimator);
    mRecycler.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    mRecycler.addOnScrollListener(scrollListener);
    return view;
  }

  @OnClick(R.id.add_funds) void onAddFundsClick() {
    // Starts whatever activity declares this custom action in its intent filter.
    startActivity(new Intent("com.solritra.PAYMENT"));
  }

  void updateCurrency(Currency currency) {
    adapter.setCurrency(currency);
  }

  int getAdapterItemCount() {
    // Less the header row, so an empty history counts 0
    return adapter.getItemCount() - 1;
  }

  /**
   * Adds a page and reveals the list. An empty page instead shows the no-deals panel even when
   * earlier pages were listed, though the presenter passes only non-empty pages.
   */
  void showDeals(List<DealCfd> deals) {
    if (!deals.isEmpty()) {
      mNoDealsContainer.setVisibility(View.GONE);
      mRecycler.setVisibility(View.VISIBLE);
      adapter.addCfds(deals);
      mRecycler.scrollTo(mRecycler.getScrollX() + 1, mRecycler.getScrollY());
    } else {
      mNoDealsContainer.setVisibility(View.VISIBLE);
      mRecycler.setVisibility(View.GONE);
    }
  }

  int getOrientation() {
    // Gives a Configuration orientation constant, which the presenter compares with
    // ORIENTATION_PORTRAIT.
    return getResources().getConfiguration().orientation;
  }

  void clearAdapter() {
    adapter.clear();
  }

  /**
   * A null list shows the unknown_error string. An empty list leaves errorMessage null, so nothing
   * is shown.
   */
  void showErrors(List<Error> list) {
    String errorMessage = null;
    if (list != null) {
      List<String> errors = new ArrayList<>();
      for (Error error : list) {
        errors.add(error.getMessage());
      }
      if (!errors.isEmpty()) {
        // Example: three messages are joined one per line, while a single message is used as is.
        errorMessage = errors.size() > 1 ? TextUtils.join("\n", errors) : errors.get(0);
      }
    } else {
      errorMessage = getString(R.string.unknown_error);
    }
    if (errorMessage != null && !errorMessage.isEmpty()) {
      SnackbarBuilder snackbar = showSnackbar(errorMessage, 0);
      // showSnackbar may return null, and then no message appears.
      if (snackbar != null) {
        snackbar.useErrorColor().show(true);
      }
    }
  }

  void showError(Throwable throwable) {
    // The throwable is ignored; every failure shows the generic unknown_error text.
    showErrors(null);
  }

  void showEmptyState() {
    mNoDealsContainer.setVisibility(View.VISIBLE);
    mRecycler.setVisibility(View.GONE);
  }

  /**
   * Posting defers the adapter change to the recycler's UI-thread queue, so it runs after the
   * caller returns; the list then scrolls back to the top.
   */
  void appendDeals(final List<? extends DealCfd> deals) {
    mRecycler.post(new Runnable() {
      @Override public void run() {
        adapter.addCfds(deals);
        mRecycler.scrollToPosition(0);
      }
    });
  }
}
