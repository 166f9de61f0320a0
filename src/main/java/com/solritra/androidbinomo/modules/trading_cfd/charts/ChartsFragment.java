/*
 * CFD chart screen. It inflates the chart layout, sets the base class's chart to a ChartCfd, and
 * hosts the deals summary fragment plus two overlays in R.id.charts_fragment: the active deals
 * list and the deal details. Overlays are tagged with their class simple name and added with
 * addToBackStack. The pop methods remove a tagged fragment and pop one back-stack entry. The chart
 * shown, hidden and updated callbacks switch between these overlays, and the child summary
 * fragment toggles the separator.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.modules.history.HistoryActivity;
import com.solritra.androidbinomo.modules.history.active_history_cfd.ActiveDealsHistoryCfd;
import com.solritra.androidbinomo.modules.trading.charts.ChartsFragmentBase;
import com.solritra.androidbinomo.modules.trading_cfd.charts.deals.DealInfoFragment;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ChartsFragmentPresenterCfd.class)
public class ChartsFragment extends ChartsFragmentBase<ChartsFragmentPresenterCfd> {

	@BindView(R.id.separator) View separator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_charts, container, false);
		ButterKnife.bind(this, v);
		// getChartsView casts this field to ChartCfd, so it must hold a ChartCfd.
		chart = new ChartCfd(getContext());
		super.attachChartSurface(v);

		return v;
	}

	void updateChartRange(double lowRange, double highRange) {
		getChartsView().setAskBidPoint(lowRange, highRange);
	}

	public void showCfdDeals() {
		// Passes this fragment so the child can toggle the separator; replace discards any earlier
		// summary fragment in that container.
		ChartDealsFragmentCfd fragment = ChartDealsFragmentCfd.newInstance(this);
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_charts_deals, fragment)
				.commit();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected ChartCfd getChartsView() {
		return (ChartCfd) chart;
	}

	@Override
	public void onChartsShown() {
		tradingPresenter.hidePopups();
		popActiveDealsHistory();
	}

	@Override
	public void onChartsHidden() {
		popDealInfo();
		FragmentManager m = getFragmentManager();
		// The tag check keeps repeated hide callbacks from stacking several active-deals overlays.
		if (m.findFragmentByTag(ActiveDealsHistoryCfd.class.getSimpleName()) == null) {
			ActiveDealsHistoryCfd fragment = ActiveDealsHistoryCfd.newInstance(getPresenter());
			m.beginTransaction()
					.add(R.id.charts_fragment, fragment, ActiveDealsHistoryCfd.class.getSimpleName())
					.addToBackStack(null)
					.commit();
		}
	}

	@Override
	public void onChartsUpdated() {
		popDealInfo();
		popActiveDealsHistory();
		Intent i = new Intent(getContext(), HistoryActivity.class);
		startActivity(i);
	}

	/**
	 * Both overlays are popped first, so this path leaves only the new details fragment on top.
	 */
	public void showDealInfo(DealCfd deal) {
		popActiveDealsHistory();
		popDealInfo();
		FragmentManager m = getFragmentManager();
		DealInfoFragment fragment = DealInfoFragment.newInstance(getPresenter(), deal);
		m.beginTransaction()
				.add(R.id.charts_fragment, fragment, DealInfoFragment.class.getSimpleName())
				.addToBackStack(null)
				.commit();
	}

	public void hideActiveDeals() {
		popActiveDealsHistory();
	}

	/**
	 * Does nothing when no fragment carries the tag; otherwise removes it and pops one back-stack
	 * entry to match its addToBackStack.
	 */
	protected void popActiveDealsHistory() {
		FragmentManager m = getFragmentManager();
		Fragment f = m.findFragmentByTag(ActiveDealsHistoryCfd.class.getSimpleName());
		if (f != null) {
			m.beginTransaction()
					.remove(f)
					.commit();
			m.popBackStack();
		}
	}

	protected void popDealInfo() {
		FragmentManager m = getFragmentManager();
		Fragment f = m.findFragmentByTag(DealInfoFragment.class.getSimpleName());
		if (f != null) {
			m.beginTransaction()
					.remove(f)
					.commit();
			m.popBackStack();
		}
	}

	public void closeDeal(DealCfd deal) {
		// Hands the deal's uuid to the presenter's setRic, then closes the active deals list.
		getPresenter().setRic(deal.uuid);
		popActiveDealsHistory();
	}

	public void showSeparator() {
		separator.setVisibility(View.VISIBLE);
	}

	public void hideSeparator() {
		separator.setVisibility(View.GONE);
	}
}
