/*
 * Keeps a running count of active deals for the left panel badge and pushes it to the attached
 * fragment. When a tab is selected or the account type changes, it drops every deal listener and
 * resets the count to zero. It then registers either the bin or the cfd listeners, depending on
 * the current asset's type, and requests a refresh of active deals. A full deal list replaces the
 * count, each single deal update adds one, and a ric deals update subtracts that list's size. The
 * mutable dealsCount and currentAsset are shared by all the listeners, and every change reaches
 * the view through notifyActiveDealsCount.
 */
package com.solritra.androidbinomo.modules.trading

import android.os.Bundle
import com.solritra.androidbinomo.MainApplication
import com.solritra.androidbinomo.data.types.Asset
import com.solritra.androidbinomo.data.types.AssetBin
import com.solritra.androidbinomo.data.types.AssetCfd
import com.solritra.androidbinomo.data.types.DealBase
import com.solritra.androidbinomo.data.types.DealBin
import com.solritra.androidbinomo.data.types.DealCfd
import com.solritra.androidbinomo.data.types.Error
import com.solritra.androidbinomo.session.AccountManager
import com.solritra.androidbinomo.session.AssetTabs
import com.solritra.androidbinomo.session.BuildFlavor
import com.solritra.androidbinomo.deals.DealsManager2
import nucleus.presenter.Presenter
import com.ixvevio.core.utility.Dispatcher
import javax.inject.Inject

class LeftPanelFragmentPresenter : Presenter<LeftPanelFragment>() {
    @Inject lateinit var dealsManager: DealsManager2
    @Inject lateinit var tabManager: AssetTabs
    @Inject lateinit var accountManager: AccountManager
    /**
     * Worked example: a full list of 3 deals sets this to 3, and one onDealUpdated raises it to 4.
     * A ric update carrying 2 deals then lowers it to 2. Zero or below hides the badge.
     */
    private var dealsCount: Int = 0
    private var currentAsset: Asset? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Injection has to come first because the next lines use the injected tabManager and
        // accountManager.
        MainApplication.getInstance().appComponent.inject(this)
        tabManager.addListener(tabListener)
        accountManager.addAccountTypeListener(accountListener)
    }

    override fun onDestroy() {
        tabManager.removeListener(tabListener)
        accountManager.removeAccountTypeListener(accountListener)
        dealsManager.removeBinDealListener(binDealListener)
        dealsManager.removeBinDealsListener(binDealsListener)
        dealsManager.removeCfdDealListener(cfdDealListener)
        dealsManager.removeCfdDealsListener(cfdDealsListener)
        super.onDestroy()
    }

    override fun onTakeView(view: LeftPanelFragment?) {
        super.onTakeView(view)
        // Listeners are added once in onCreate, before refresh(), so they receive the callbacks the
        // refresh triggers.
        tabManager.refresh()
    }

    /**
     * Despite its name, this only unregisters all four deal listeners, whichever type was
     * registered, and zeroes the count. It also hides the badge, since notifying 0 takes the hide
     * branch. Registration happens only in resubscribeDeals, which has to follow it.
     */
    private fun subscribeToDeals() {
        dealsCount = 0
        dealsManager.removeBinDealListener(binDealListener)
        dealsManager.removeBinDealsListener(binDealsListener)

        dealsManager.removeCfdDealListener(cfdDealListener)
        dealsManager.removeCfdDealsListener(cfdDealsListener)
        notifyActiveDealsCount(0)
    }

    private val tabListener = object : AssetTabs.TabsListener {
        override fun onTabRestored(index: Int, asset: Asset) {
        }

        override fun onAssetUpdated(asset: Asset) {
        }

        // The order matters: the old listeners are dropped, the new asset is stored, and only then
        // are listeners registered for that asset's type.
        override fun onTabSelected(index: Int, asset: Asset) {
            subscribeToDeals()
            currentAsset = asset
            resubscribeDeals()
        }

        override fun onTabChanged(index: Int, asset: Asset) {
        }

        override fun onInit() {
            // This stores the first tab without registering any deal listeners, so counting starts
            // only after a tab selection or an account type change.
            currentAsset = tabManager.getTab(0)
        }
    }

    private val accountListener = object : AccountManager.AccountTypeListener {
        override fun onAccountTypeChanged(oldType: BuildFlavor?, newType: BuildFlavor) {
            // A null old type also counts as a change, so the first notification resubscribes.
            if (oldType != newType) {
                subscribeToDeals()
                resubscribeDeals()
            }
        }
    }

    /**
     * Does nothing while currentAsset is null. Any asset that is not an AssetBin takes the cfd
     * branch. The listeners are added before the refresh so that they receive its results.
     */
    private fun resubscribeDeals(){
        if(currentAsset != null) {
            if (currentAsset is AssetBin) {
                dealsManager.addBinDealListenerForRic(binDealListener, "nonric")
                dealsManager.addBinDealsListenerForRic(binDealsListener, "nonric")
                dealsManager.refreshBinDeals(DealBase.StatusForApiRequest.active, accountManager.accountType, null)
            } else {
                dealsManager.addCfdDealListenerForRic(cfdDealListener, "nonric")
                dealsManager.addCfdDealsListenerForRic(cfdDealsListener, "nonric")
                dealsManager.refreshCfdDeals(null, DealBase.StatusForApiRequest.active, accountManager.accountType, null)
            }
        }
    }

    private val binDealsListener = object : DealsManager2.BinDealsListener {
        override fun onBinDealsUpdated(deals: List<DealBin>) {
            // The full list replaces whatever running total had built up from single updates.
            dealsCount = deals.size
            notifyActiveDealsCount(dealsCount)
        }

        override fun onBinDealsCleared() {
        }
    }

    private val cfdDealsListener = object : DealsManager2.CfdDealsListener {
        override fun onCfdDealsCleared() {
        }

        override fun onCfdDealsUpdated(deals: List<DealCfd>) {
            dealsCount = deals.size
            notifyActiveDealsCount(dealsCount)
        }
    }

    private val cfdDealListener = object : DealsManager2.DealListener<DealCfd> {
        override fun onApiError(errors: List<Error>) {
        }

        override fun onError(e: Throwable) {
        }

        override fun onDealsCountChanged(count: Int) {
        }

        override fun onDealUpdated(deal: DealCfd) {
            // Adds one for every single-deal callback, whatever that deal's state is.
            dealsCount += 1
            notifyActiveDealsCount(dealsCount)
        }

        override fun onRicDealsUpdated(ric: String, deals: List<DealCfd>) {
            // The ric argument is ignored, and the subtraction only applies while the selected
            // asset is a cfd asset.
            if (currentAsset is AssetCfd) {
                dealsCount -= deals.size
                notifyActiveDealsCount(dealsCount)
            }
        }

        override fun onDealsCleared() {
        }

    }

    private val binDealListener = object : DealsManager2.DealListener<DealBin> {
        override fun onApiError(errors: List<Error>) {
        }

        override fun onError(e: Throwable) {
        }

        override fun onDealsCountChanged(count: Int) {
        }

        override fun onDealUpdated(deal: DealBin) {
            dealsCount += 1
            notifyActiveDealsCount(dealsCount)
        }

        override fun onRicDealsUpdated(ric: String, deals: List<DealBin>) {
            if (currentAsset is AssetBin) {
                dealsCount -= deals.size
                notifyActiveDealsCount(dealsCount)
            }
        }

        override fun onDealsCleared() {
        }

    }

    // Updates the badge of the attached fragment on the UI thread
    private fun notifyActiveDealsCount(dCount: Int) {
        // The count is passed in as a value, so the posted block shows the number from when it was
        // posted. view?. skips the update if no fragment is attached when the block runs.
        Dispatcher.postOnUiThread({
            if (dCount > 0) {
                view?.updateActiveDealsAmount(dCount)
            } else {
                view?.hideActiveDealsAmount()
            }
        })
    }


}
