/*
 * Fragment for a slide-in panel that lists active binary deals under a count header, with a
 * progress bar shown until the first list arrives. Its presenter pushes a whole list through
 * setDeals and single changes through addDeal, removeDeals and updateDealWin, which forward to
 * ActiveDealsAdapter. Most UI updates are posted to the RecyclerView so they run on the main
 * thread. Closing plays a slide-out animation and asks the charts presenter given to newInstance
 * to reset its time range.
 */
package com.solritra.androidbinomo.modules.history.active_history_bin;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading_bin.charts.ChartsFragmentPresenterBin;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(ActiveDealsHistoryBinPresenter.class)
public class ActiveDealsHistoryBin extends BaseFragment<ActiveDealsHistoryBinPresenter> {

    @BindView(R.id.active_deals_amount)
    RobotoTextView mDealsAmount;

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    private View rootView;
    private ActiveDealsAdapter adapter;
    private ChartsFragmentPresenterBin chartsPresenter;

    public ActiveDealsHistoryBin() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_active_deals, container, false);
        ButterKnife.bind(this, rootView);
        // The counter shows 0 until the presenter reports deals.
        showDealsAmount(0);
        rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_left));
        return rootView;
    }

    public static ActiveDealsHistoryBin newInstance(ChartsFragmentPresenterBin chartsPresenter) {
        ActiveDealsHistoryBin fragment = new ActiveDealsHistoryBin();
        // closeFragment uses chartsPresenter, which is set only here, so the fragment must be
        // created through newInstance.
        fragment.chartsPresenter = chartsPresenter;
        return fragment;
    }


    protected void showDealsAmount(long amount) {
        mRecyclerView.post(() -> {
            // The posted block can run after the fragment is detached, and this check skips
            // getString, which needs an attached context.
            if (getActivity() != null && isAdded()) {
                mDealsAmount.setText(getString(R.string.active_deals_n, String.valueOf(amount)));
            }
        });
    }

    public void setDeals(List<? extends DealBin> deals, CurrencyFormatter formatter) {
        // Each call builds a new adapter and layout manager, which replaces the whole visible list
        // and the adapter's shared list, then hides the progress bar.
        adapter = new ActiveDealsAdapter(deals, getContext(), formatter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
    }

    protected void addDeal(DealBin deal) {
        mRecyclerView.post(() -> {
            // If a single deal arrives before any full list, an empty adapter is created first
            // with the presenter's current formatter so the deal has a list to join.
            if (adapter == null) {
                setDeals(new ArrayList<>(), getPresenter().getFormatter());
            }

            adapter.addDeal(deal);

            showDealsAmount(adapter.getItemCount());
        });
    }

    protected void removeDeals(List<? extends DealBin> deals) {
        mRecyclerView.post(() -> {
            for (DealBin deal : deals) {
                if (adapter != null) {
                    adapter.removeDeal(deal);
                    showDealsAmount(adapter.getItemCount());
                }
            }
        });
    }

    /**
     * Runs on the caller's thread without posting, and does nothing until setDeals has created an
     * adapter.
     */
    protected void updateDealWin(long id, long win) {
        if(adapter != null){
            adapter.updateWin(id, win);
        }
    }

    @OnClick(R.id.close_active_deals_view)
    void closeFragment() {
        rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_left));
        chartsPresenter.resetTimeRange();
    }

    @OnClick(R.id.block_view)
    void closeHistory() {
        closeFragment();
    }
}
