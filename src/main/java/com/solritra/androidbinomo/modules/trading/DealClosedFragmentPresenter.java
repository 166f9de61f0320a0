/*
 * Empty nucleus presenter typed to DealsClosedFragment; it adds no behaviour to the base
 * Presenter.
 */
package com.solritra.androidbinomo.modules.trading;

public class DealClosedFragmentPresenter extends nucleus.presenter.Presenter<DealsClosedFragment> {

}
