/*
 * Empty nucleus presenter typed to DealsClosedFragment, with no behaviour of its own.
 */
package com.solritra.androidbinomo.modules.trading_bin;

import nucleus.presenter.Presenter;

public class DealClosedFragmentPresenter extends Presenter<DealsClosedFragment> {
}
