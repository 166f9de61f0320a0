package com.solritra.androidbinomo.modules.trading_bin;

import com.nucleus.c.a_2;

/**
 * Empty presenter whose view type parameter is DealsClosedFragment.
 */
public class DealClosedFragmentPresenter extends a_2<DealsClosedFragment> {
}
