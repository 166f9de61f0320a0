package com.solritra.androidbinomo.modules.trading_cfd;

/**
 * Named in the d_2 annotation of both DealClosedFragment and DealsClosedFragment.
 */
public class DealClosedFragmentPresenter extends nucleus.presenter.Presenter<DealsClosedFragment> {
}
