/*
 * Small fragment that shows the number of open CFD deals and their expected income, with a
 * close-all confirmation overlay. Its presenter calls showDealsAmount and showExpectedIncome from
 * deal-manager callbacks. Each of these posts its change onto a view, so they can be called from
 * any thread. A zero count hides the income row and the parent's separator; a positive count shows
 * both. Confirming the overlay asks the presenter to close all deals and then removes the overlay.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.views.RobotoButton;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ChartDealsFragmentCfdPresenter.class)
public class ChartDealsFragmentCfd extends BaseFragment<ChartDealsFragmentCfdPresenter> {

	@BindView(R.id.deals_amount) RobotoTextView mDealsAmount;
	@BindView(R.id.total_profit_layout) RelativeLayout mExpectedIncomeLayout;
	@BindView(R.id.total_profit_value) RobotoTextView mExpectedIncomeValue;

	private View closeDialogView;
	private ViewGroup container;
	/**
	 * Set only by newInstance; null after recreation, when the visibility code leaves the
	 * separator as it is.
	 */
	private ChartsFragment parentFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_charts_deals_cfd, container, false);
		// Kept because the confirmation overlay is inflated into and added to this parent
		// container, not to the fragment's own view.
		this.container = container;
		ButterKnife.bind(this, v);
		return v;
	}

	public static ChartDealsFragmentCfd newInstance(ChartsFragment parentFragment) {
		ChartDealsFragmentCfd fragment = new ChartDealsFragmentCfd();
		fragment.parentFragment = parentFragment;
		return fragment;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Reveals the income row first, then formats the value with the presenter's formatter, which
	 * onTakeView has already created.
	 */
	protected void showExpectedIncome(final long income) {
		showExpectedIncomeLayout();
		mExpectedIncomeValue.post(new Runnable() {
			@Override public void run() {
				mExpectedIncomeValue.setText(CurrencyFormatter.formatSigned(getPresenter().getCurrencyFormatter(), income));
			}
		});
	}

	protected void showDealsAmount(final long amount) {
		mDealsAmount.post(new Runnable() {
			@Override public void run() {
				// A zero count removes any open overlay and hides the income row, leaving the last
				// count text in place. Any other count replaces the text and reveals the row.
				if (amount == 0) {
					container.removeView(closeDialogView);
					mExpectedIncomeLayout.setVisibility(View.GONE);
					if (parentFragment != null) parentFragment.hideSeparator();
				} else {
					mDealsAmount.setText(String.valueOf(amount));
					showExpectedIncomeLayout();
				}
			}
		});
	}

	/**
	 * Acts only when the row is GONE. While the overlay is open the row is INVISIBLE, so an update
	 * then does not reveal it underneath.
	 */
	private void showExpectedIncomeLayout() {
		if (mExpectedIncomeLayout.getVisibility() == View.GONE) {
			mExpectedIncomeLayout.post(new Runnable() {
				@Override public void run() {
					mExpectedIncomeLayout.setVisibility(View.VISIBLE);
					if (parentFragment != null) parentFragment.showSeparator();
				}
			});
		}
	}

	@OnClick(R.id.close_deals_background)
	void onCloseButtonClick() {
		// A new overlay is inflated on every tap. The income row goes INVISIBLE rather than GONE,
		// so showExpectedIncomeLayout leaves it hidden while the overlay is up.
		closeDialogView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_charts_deals_sure_cfd, container, false);
		mExpectedIncomeLayout.setVisibility(View.INVISIBLE);
		container.addView(closeDialogView);

		RobotoTextView mCloseDealsLabel = (RobotoTextView) closeDialogView.findViewById(R.id.close_deals_label);
		String dealsCount = mDealsAmount.getText().toString();
		// The layout's default label is kept for a count of "1". Any other text, such as "3", is
		// formatted into close_n_deals.
		if (!dealsCount.equals("1")) {
			mCloseDealsLabel.setText(getString(R.string.close_n_deals, dealsCount));
		}

		((RobotoButton) closeDialogView.findViewById(R.id.no_button)).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {hideCloseDialog();}
		});

		((RobotoButton) closeDialogView.findViewById(R.id.yes_button)).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				getPresenter().closeAllDeals();
				hideCloseDialog();
			}
		});
	}

	/**
	 * Restores the income row to VISIBLE regardless of the count it showed before the overlay
	 * opened.
	 */
	public void hideCloseDialog() {
		container.removeView(closeDialogView);
		mExpectedIncomeLayout.setVisibility(View.VISIBLE);
	}
}
