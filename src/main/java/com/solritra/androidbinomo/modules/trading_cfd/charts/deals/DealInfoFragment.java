/*
 * Slide-in panel that shows one CFD deal's investment and leverage plus a live profit value, with
 * controls to close the deal or dismiss the panel. newInstance stores the deal in a static field
 * and the charts presenter in the instance. The panel's own presenter supplies the currency
 * formatter, pushes profit through updateProfit and performs the close. Dismissing slides the
 * panel out and passes the deal to showDeal on the charts presenter.
 */
package com.solritra.androidbinomo.modules.trading_cfd.charts.deals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.data.types.DealCfd;
import com.solritra.androidbinomo.helpers.CurrencyFormatter;
import com.solritra.androidbinomo.modules.trading_cfd.charts.ChartsFragmentPresenterCfd;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(DealInfoFragmentPresenter.class)
public class DealInfoFragment extends BaseFragment<DealInfoFragmentPresenter> {
    @BindView(R.id.profit_value)
    RobotoTextView income;
    @BindView(R.id.investment_value)
    RobotoTextView investment;
    @BindView(R.id.multiplier_value)
    RobotoTextView multiplier;
    @BindView(R.id.autoclose_value)
    RobotoTextView autoClose;

    /**
     * The charts presenter, used only when the panel is dismissed. It is separate from
     * getPresenter(), which returns DealInfoFragmentPresenter.
     */
    private ChartsFragmentPresenterCfd presenter;

    /**
     * Static, so every instance reads the deal passed to the most recent newInstance call.
     */
    private static DealCfd deal;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deal_cfd_info, container, false);
        ButterKnife.bind(this, rootView);

        // Runs after binding because fillDealInfo writes to the bound views and reads the
        // presenter's formatter.
        fillDealInfo();
        rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_left));

        return rootView;
    }

    public static DealInfoFragment newInstance(ChartsFragmentPresenterCfd presenter, DealCfd deal) {
        DealInfoFragment.deal = deal;
        DealInfoFragment instance = new DealInfoFragment();
        instance.presenter = presenter;
        return instance;
    }

    @OnClick(R.id.close_deal_info_view)
    void closeFragment() {
        // Posted so it runs after the current click or listener callback has finished.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_left));
                presenter.showDeal(deal);
            }
        });
    }

    /**
     * A profit above 0 turns the value accent-coloured; zero or a loss shows white.
     */
    protected void updateProfit(long profit) {
        if (profit > 0) {
            income.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            income.setTextColor(getResources().getColor(R.color.white));
        }
        income.setText(CurrencyFormatter.formatAmount(getPresenter().getFormatter(), profit));
    }

    protected String getDealUuid() {
        return deal.uuid;
    }

    private void fillDealInfo() {
        investment.setText(CurrencyFormatter.formatAmountPrecision(getPresenter().getFormatter(), deal.amount, true));
        // Leverage is printed with an x suffix, so 10 becomes "10x".
        multiplier.setText(deal.leverage + "x");
        // This text is fixed and does not depend on the deal.
        autoClose.setText("- 95%");
    }

    @OnClick(R.id.close_button)
    void closeDeal() {
        getPresenter().closeDeal(deal);
        closeFragment();
    }

    @OnClick(R.id.block_view)
    void closeDealInfo() {
        closeFragment();
    }

}
