package com.solritra.androidbinomo.modules.trading_cfd;

/**
 * Named in the @RequiresPresenter annotation of both DealClosedFragment and DealsClosedFragment.
 */
public class DealClosedFragmentPresenter extends nucleus.presenter.Presenter<DealsClosedFragment> {
}
