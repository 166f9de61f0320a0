/*
 * Fragment for the trading screen's left panel, with an active-deals icon, a deals-history icon
 * and a badge showing how many deals are active. Its own LeftPanelFragmentPresenter drives the
 * badge through updateActiveDealsAmount and hideActiveDealsAmount. Clicks record an analytics
 * event and then move the trading tutorial forward through the TradingActivityPresenter handed to
 * create. The views are bound in onCreateView, so the badge and icon methods only work once the
 * view has been created.
 */
package com.solritra.androidbinomo.modules.trading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.solritra.androidbinomo.R
import com.solritra.androidbinomo.base.BaseFragment
import com.solritra.androidbinomo.common.analytics.EventTracker
import com.solritra.androidbinomo.views.RobotoTextView
import nucleus.factory.RequiresPresenter

@RequiresPresenter(LeftPanelFragmentPresenter::class)
class LeftPanelFragment : BaseFragment<LeftPanelFragmentPresenter>() {
    /**
     * Set only by create, and both click handlers dereference it with !!, so the fragment has to
     * be built through create.
     */
    private var presenter: TradingActivityPresenter? = null
    @BindView(R.id.active_deals_image) lateinit var activeDealsImageView: ImageView
    @BindView(R.id.deals_image) lateinit var historyImageView: ImageView
    @BindView(R.id.badge_view) lateinit var activeDealsAmountTextView: RobotoTextView

    /**
     * Values below 100 show as digits, so 42 shows "42", while 100 or more shows the string
     * resource instead. Either way the badge is made visible, which undoes hideActiveDealsAmount.
     */
    fun updateActiveDealsAmount(amount: Int) {
        if (amount < 100)
            activeDealsAmountTextView.text = amount.toString()
        else
            activeDealsAmountTextView.text = getString(R.string.more_than_99_active_deals)
        activeDealsAmountTextView.visibility = View.VISIBLE
    }


    /**
     * Puts back the normal open-deals drawable after showActiveDeals swapped in the white variant.
     */
    fun showInactiveDealsIcon() {
        setDrawableResource(activeDealsImageView, R.drawable.wrapper_ic_open_deals)
    }

    private fun setDrawableResource(view: ImageView, resId: Int) {
        view.setImageDrawable(resources.getDrawable(resId))
    }

    fun hideActiveDealsAmount() {
        activeDealsAmountTextView.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_left_panel, container, false)
        // Binding fills the lateinit view fields, and any access to them before this line throws.
        ButterKnife.bind(this, view)
        return view
    }


    @OnClick(R.id.deals_image)
    fun showDealsHistory() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.TRADING_DEALS_HISTORY, true)
        // The history click advances the tutorial straight to its last step, while the
        // active-deals click moves it forward only one step.
        presenter!!.showTutorialLastStep()
    }

    @OnClick(R.id.active_deals_image)
    fun showActiveDeals() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.TRADING_ACTIVE_DEALS, true)
        // Shows the white icon while the active deals are being viewed, until
        // showInactiveDealsIcon switches it back.
        setDrawableResource(activeDealsImageView, R.drawable.wrapper_ic_open_deals_white)
        presenter!!.showNextTutorialStep()
    }

    companion object {
        fun create(tradingActivityPresenter: TradingActivityPresenter): LeftPanelFragment {
            val fragment = LeftPanelFragment()

            fragment.presenter = tradingActivityPresenter

            return fragment
        }
    }
}
