/*
 * Lists open CFD deals through ActiveDealsAdapter, fed by its presenter. setDeals builds a fresh
 * adapter whose listener refreshes rows when a confirmation is toggled and asks the presenter to
 * sell the chosen deal. addDeal, removeDeals and updateDealsAmount post their work to the
 * RecyclerView's queue, while updateRevenue calls the adapter directly. Closing slides the view
 * out and tells the charts presenter, passed in through newInstance, to hide it.
 */
package com.solritra.androidbinomo.modules.history.active_history_cfd;

import nucleus.factory.RequiresPresenter;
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
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.history.DealsListView;
import com.solritra.androidbinomo.modules.trading_cfd.charts.ChartsFragmentPresenterCfd;
import com.solritra.androidbinomo.views.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(ActiveDealsHistoryCfdPresenter.class)
public class ActiveDealsHistoryCfd extends BaseFragment<ActiveDealsHistoryCfdPresenter> {
    private ChartsFragmentPresenterCfd chartsPresenter;
    private View rootView;
    private ActiveDealsAdapter dealsAdapter;

    @BindView(R.id.active_deals_amount)
    RobotoTextView mDealsAmount;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_active_deals, container, false);
        ButterKnife.bind(this, rootView);
        // Shows a count of zero until the presenter delivers deals.
        updateDealsAmount(0L);
        rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_left));
        return rootView;
    }


    /**
     * newInstance is the only place that sets chartsPresenter, and closeFragment relies on it.
     */
    public static ActiveDealsHistoryCfd newInstance(ChartsFragmentPresenterCfd chartsFragmentPresenter) {
        ActiveDealsHistoryCfd activeDealsHistoryCfd = new ActiveDealsHistoryCfd();
        activeDealsHistoryCfd.chartsPresenter = chartsFragmentPresenter;
        return activeDealsHistoryCfd;
    }

    /**
     * Replaces any earlier adapter. The progress bar hides once a list is set, even an empty one.
     */
    public void setDeals(List<? extends DealCfd> deals, CurrencyFormatter formatter) {
        dealsAdapter = new ActiveDealsAdapter(deals, getContext(), formatter,
                new DealsListView() {
                    @Override
                    public void onDealsLoaded(int position, List<DealCfd> deals) {
                        // position is the holder's adapter position, so it indexes the same list
                        // the rows show.
                        DealCfd deal = deals.get(position);
                        getPresenter().sellDeal(deal);
                    }

                    @Override
                    public void onDealCountChanged(int position) {
                        // Rebinding lets getItemViewType pick up the flag the holder just changed.
                        dealsAdapter.notifyDataSetChanged();
                    }
                });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(dealsAdapter);
        progressBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.close_active_deals_view)
    void closeFragment() {
        rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_left));
        chartsPresenter.hideActiveDeals();
    }

    @OnClick(R.id.block_view)
    void closeHistory() {
        // Tapping the block view closes the fragment the same way as the close control.
        closeFragment();
    }


    protected void addDeal(DealCfd deal) {
        mRecyclerView.post(() -> {
            // If a deal arrives before the first list, an empty adapter is built with the
            // presenter's formatter so the deal can still be appended.
            if (dealsAdapter == null) {
                setDeals(new ArrayList<>(), getPresenter().getAmountFormatter());
            }
            dealsAdapter.addDeal(deal);
            updateDealsAmount(dealsAdapter.getItemCount());
        });

    }

    protected void removeDeals(List<? extends DealCfd> deals) {
        mRecyclerView.post(() ->
        {
            if (dealsAdapter != null) {
                for (DealCfd deal : deals) {
                    dealsAdapter.removeDeal(deal);
                    // The count is refreshed after each removal; removing 2 of 5 deals sets it to
                    // 4 and then 3.
                    updateDealsAmount(dealsAdapter.getItemCount());
                }
            }

        });
    }

    protected void updateDealsAmount(long dealsAmount) {
        mRecyclerView.post(() -> {
            // The posted text update is skipped once the fragment is detached, because getString
            // needs an attached context.
            if (getActivity() != null && isAdded())
                mDealsAmount.setText(getString(R.string.active_deals_n, String.valueOf(dealsAmount)));
        });
    }


    protected void updateRevenue(String dealId, long revenue) {
        // Revenue that arrives before setDeals has built an adapter is dropped.
        if (dealsAdapter != null) {
            dealsAdapter.updateRevenue(dealId, revenue);
        }
    }
}
