/*
 * Ties together live binary and CFD deals, deal history, socket requests and quote-driven profit
 * estimates. Public methods pass requests and listener registrations to the two live loaders, the
 * history loaders and the socket service. Callbacks wired in init route loader events back out to
 * listeners of each asset and to listeners filed under the "nonric" key. A new deal from a loader
 * subscribes its asset's quotes, and from then on each tick recomputes the expected profit of the
 * held deals for that asset. Placing a deal stores a local deal and starts a one-second refresh
 * loop before the socket request goes out, while local "auth" and "logout" broadcasts reload
 * active deals or clear them.
 */
package com.solritra.androidbinomo.deals

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import com.solritra.androidbinomo.data.rest.api.response.DealsResponseBin
import com.solritra.androidbinomo.data.rest.api.response.DealsResponseCfd
import com.solritra.androidbinomo.data.types.DealBase
import com.solritra.androidbinomo.data.types.DealBin
import com.solritra.androidbinomo.data.types.DealCfd
import com.solritra.androidbinomo.data.types.Error
import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.PhoenixSocketResponseListener
import com.solritra.androidbinomo.data.websockets.phoenix.response.CloseDealBatchWebServiceData
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixBaseReplyPayload
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixDealCreateReplyResponse
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData
import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicType
import com.solritra.androidbinomo.data.feed.StatusCallback
import com.solritra.androidbinomo.phoenix.socket.PhoenixService
import com.solritra.androidbinomo.session.AccountManager
import com.solritra.androidbinomo.session.BuildFlavor
import com.solritra.androidbinomo.session.ServerTimeSync
import com.solritra.androidbinomo.candles.QuoteCache
import com.solritra.androidbinomo.candles.Tick
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Must be constructed on a thread that has a Looper, because the Handler field is created during
 * construction and binds to that thread. Construction also attaches this instance to both live
 * loaders and to two local broadcasts.
 */
class DealsManager2(context: Context, private val timeLoader: ServerTimeSync, private val dealsLoaderBin: LiveDealsManager, private val dealsLoaderCfd: DealsManager, private val dealsBinHistoryLoader: BinDealsLoader, private val dealsCfdHistoryLoader: CfdDealsLoader, private val quotesDataManager: QuoteCache, private val accountTypeManager: AccountManager, private val phoenixServiceConnector: PhoenixService) {

    /**
     * Bound to the constructing thread's Looper, so refreshTask and its reposts run on that
     * thread.
     */
    private val handler = Handler()

    // Keeps rescheduling itself every second while either loader still holds recent optimistic deals.
    private val refreshTask = object : Runnable {
        // Because || short-circuits, dealsLoaderCfd.retainRecentDeals() is not called on a tick
        // where the binary check already returns true. The loop keeps going while either call
        // returns true.
        override fun run() {
            if (dealsLoaderBin.retainRecentOpenDeals()||dealsLoaderCfd.retainRecentDeals()) {
                handler.postDelayed(this, 1000)
            } else {
                // removeCallbacks also drops any other queued post of this same runnable, such as
                // one added by a later placeBinDeal or placeCfdDeal call.
                handler.removeCallbacks(this)
            }
        }
    }

    /**
     * Close batches reported by the binary loader go straight back to that loader through
     * applyCloseDealBatch.
     */
    private val closeDealBatchListener = object : CloseDealBatchListener {
        override fun onCloseDealBatch(closeDealBatchWebServiceData: CloseDealBatchWebServiceData) {
            applyCloseDealBatch(closeDealBatchWebServiceData)
        }
    }

    /**
     * A "logout" broadcast drops the held deals of both kinds through clearDeals.
     */
    private val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            clearDeals()
        }
    }

    /**
     * An "auth" broadcast reloads active deals of both kinds for the current account type. The
     * null asset and null skip arguments ask for all assets without an offset.
     */
    private val authReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshBinDeals(DealBase.StatusForApiRequest.active, accountTypeManager.accountType, null)
            refreshCfdDeals(null, DealBase.StatusForApiRequest.active, accountTypeManager.accountType, null)
        }
    }
    /**
     * Adapts binary loader events to this manager. Cleared, error and API-error events are ignored
     * here, because the socket callbacks in the place and close methods report those to listeners
     * directly.
     */
    private val binDealListener = object : DealListener<DealBin> {
        override fun onDealUpdated(deal: DealBin) {
            onBinDealUpdated(deal)
        }

        override fun onDealsCleared() {

        }

        // A count change goes to every registered binary DealListener, whatever asset it was
        // registered for.
        override fun onDealsCountChanged(count: Int) {
            notifyAllBinDealListeners(count)
        }

        override fun onError(e: Throwable) {

        }

        override fun onApiError(errors: List<Error>) {

        }

        // The ric argument is not used, because notifyBinDealsUpdated regroups the deals by each
        // deal's own asset_ric.
        override fun onRicDealsUpdated(ric: String, deals: List<DealBin>) {
            notifyBinDealsUpdated(deals)
        }
    }

    /**
     * Adapts CFD loader events in the same way as binDealListener, but the ric from the loader is
     * passed through to notifyCfdDealsUpdated unchanged.
     */
    private val cfdDealListener = object : DealListener<DealCfd> {
        override fun onDealUpdated(deal: DealCfd) {
            onCfdDealUpdated(deal)
        }

        override fun onDealsCleared() {

        }

        override fun onDealsCountChanged(count: Int) {
            notifyAllCfdDealListeners(count)
        }

        override fun onError(e: Throwable) {

        }

        override fun onApiError(errors: List<Error>) {

        }

        override fun onRicDealsUpdated(ric: String, deals: List<DealCfd>) {
            notifyCfdDealsUpdated(ric, deals)
        }
    }
    /**
     * Registered through setDealsLoadedListener, so each deal list the binary loader reports goes
     * to onBinDealsClosed. An empty list there means "cleared".
     */
    private val binDealsListener = object : BinDealsListener {
        override fun onBinDealsUpdated(deals: List<DealBin>) {
            onBinDealsClosed(deals)
        }

        override fun onBinDealsCleared() {

        }
    }
    private val cfdDealsListener = object : CfdDealsListener {
        override fun onCfdDealsUpdated(deals: List<DealCfd>) {
            onCfdDealsClosed(deals)
        }

        override fun onCfdDealsCleared() {

        }
    }
    /**
     * Each tick updates both kinds of deal for the asset: CFD deals are priced from the buy and
     * sell values, and binary deals from quote.rate.
     */
    private val quoteListener = object : QuoteCache.QuoteListener {
        override fun onQuote(ric: String, quote: Tick, buyValue: Double, sellValue: Double) {
            updateCfdProfits(ric, buyValue, sellValue)
            updateBinProfits(ric, quote.rate)
        }
    }

    /**
     * Only the binary loader receives the close-batch listener. The receivers listen only on the
     * app-local LocalBroadcastManager, not on system broadcasts.
     */
    init {
        dealsLoaderBin.setDealsListener(binDealListener)
        dealsLoaderBin.setCloseDealBatchListener(closeDealBatchListener)
        dealsLoaderBin.setDealsLoadedListener(binDealsListener)

        dealsLoaderCfd.setDealsListener(cfdDealListener)
        dealsLoaderCfd.setDealsLoadedListener(cfdDealsListener)

        LocalBroadcastManager.getInstance(context).registerReceiver(authReceiver, IntentFilter("auth"))
        LocalBroadcastManager.getInstance(context).registerReceiver(logoutReceiver, IntentFilter("logout"))
    }

    /**
     * Returns whatever list the binary loader gives for its open deals, without copying or
     * filtering.
     */
    fun getBinDeals(): List<DealBin> {
        return dealsLoaderBin.getOpenDeals()
    }

    fun getCfdDeals(): List<DealCfd> {
        return dealsLoaderCfd.getRecentDeals()
    }

    /**
     * Builds a fresh flat list on every read from all per-asset lists in the loader, "nonric"
     * included. A listener registered under two keys appears twice and is notified twice.
     */
    private val allBinDealListeners: List<DealListener<*>>
        get() {
            val listeners = ArrayList<DealListener<*>>()
            for (entry in dealsLoaderBin.listenersByRic.entries) {
                listeners.addAll(entry.value)
            }
            return listeners
        }

    /**
     * Same flattening as allBinDealListeners, read from the CFD loader's map.
     */
    private val allCfdDealListeners: List<DealListener<*>>
        get() {
            val listeners = ArrayList<DealListener<*>>()
            for (entry in dealsLoaderCfd.getListenersByRic().entries) {
                listeners.addAll(entry.value)
            }
            return listeners
        }

    /**
     * Passes the arguments straight through. authReceiver calls this with a null skip and a null
     * asset to load all active deals.
     */
    fun refreshCfdDeals(skip: Int?, status: DealBase.StatusForApiRequest, accountType: BuildFlavor, asset_ric: String?) {
        dealsLoaderCfd.requestDeals(skip, status, accountType, asset_ric)
    }

    fun refreshBinDeals(status: DealBase.StatusForApiRequest, accountType: BuildFlavor, asset_ric: String?) {
        dealsLoaderBin.loadDeals(status, accountType, asset_ric)
    }

    /**
     * Stores a local placeholder deal, starts the refresh loop, sends onDealsCleared to the
     * asset's listeners and to "nonric" listeners, and only then sends the socket request. Errors
     * from that request reach the same listeners that existed at the time of the call.
     */
    fun placeBinDeal(ric: String, trend: DealBase.Trend, strike_price: Long, optionType: DealBin.OptionType, amount: Long, demo: Boolean) {
        // timeInMillis is epoch milliseconds whatever the zone, so the UTC calendar gives the same
        // value as the device's local clock.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val timeInMillis = calendar.timeInMillis
        val optimisticDeal = DealBin(Date(timeInMillis), trend, ric, amount)
        dealsLoaderBin.addOpenDeal(optimisticDeal)
        // Each placement posts refreshTask once more, one second after the call.
        handler.postDelayed(refreshTask, 1000)
        // Taken once here, so a listener registered after this call does not receive this
        // request's API errors or failures.
        val listeners = getBinDealListeners(ric)
        for (listener in listeners) {
            listener.onDealsCleared()
        }
        // The request carries server-synced time from timeLoader, while the placeholder deal above
        // is stamped with the device clock. The response listener waits for the "phx_reply" event
        // on the BIN topic.
        phoenixServiceConnector.createBinDeal(ric, trend, timeLoader.serverMillisOrLocal(), strike_price, optionType, amount, if (demo) DealBase.DealType.demo else DealBase.DealType.real, phoenixServiceConnector.withTranslation(object : PhoenixSocketResponseListener<PhoenixWebServiceData>("phx_reply", TopicType.BIN) {
            override fun onResponse(response: PhoenixWebServiceData) {
                // The cast throws ClassCastException if the service hands over a
                // PhoenixWebServiceData that is not a PhoenixBaseReplyPayload.
                applyReplyResponse(response as PhoenixBaseReplyPayload)
            }

            override fun onApiErrorResponse(errors: List<Error>) {
                for (listener in listeners) {
                    listener.onApiError(errors)
                }
            }

            override fun onFailure(e: Exception) {
                for (listener in listeners) {
                    listener.onError(e)
                }
            }

            fun applyReplyResponse(response: PhoenixBaseReplyPayload) {
            }
        }))
    }

    /**
     * Sends a close request by the deal's uuid and changes no local state itself. Pending CFD
     * deals are dropped only in notifyCfdDealsUpdated. API errors and failures go to the listeners
     * of the deal's asset and to "nonric" listeners.
     */
    fun closeCfdDeal(dealCfd: DealCfd) {
        val listener = object : PhoenixSocketResponseListener<PhoenixWebServiceData>("close", TopicType.CFD) {
            // Initialised when the object is created, which happens when closeCfdDeal is called,
            // so it holds the listeners present at that moment.
            private val listeners = getCfdDealListeners(dealCfd.asset_ric)

            override fun onResponse(response: PhoenixWebServiceData) {
                applyCloseResponse(response as PhoenixBaseReplyPayload)
            }

            override fun onApiErrorResponse(errors: List<Error>) {
                for (listener in listeners) {
                    listener.onApiError(errors)
                }
            }

            override fun onFailure(e: Exception) {
                for (listener in listeners) {
                    listener.onError(e)
                }
            }

            fun applyCloseResponse(response: PhoenixBaseReplyPayload) {

            }
        }
        phoenixServiceConnector.closeCfdDeal(dealCfd.uuid, phoenixServiceConnector.withTranslation(listener))
    }

    /**
     * Asks the service to close every CFD deal of one asset for the given account type. Errors go
     * to that asset's listeners and to "nonric" listeners, as captured at the time of the call.
     */
    fun closeAllCfdDeals(ric: String, accountType: BuildFlavor) {
        val listeners = getCfdDealListeners(ric)
        val listener = object : PhoenixSocketResponseListener<PhoenixWebServiceData>("close_all", TopicType.CFD) {
                override fun onResponse(response: PhoenixWebServiceData) {
                    applyCloseAllResponse(response as PhoenixBaseReplyPayload)
                }

                override fun onApiErrorResponse(errors: List<Error>) {
                    for (listener in listeners) {
                        listener.onApiError(errors)
                    }
                }

                override fun onFailure(e: Exception) {
                    for (listener in listeners) {
                        listener.onError(e)
                    }
                }

                fun applyCloseAllResponse(response: PhoenixBaseReplyPayload) {

                }
            }

        phoenixServiceConnector.closeCfdDealsByRic(ric, accountType, phoenixServiceConnector.withTranslation(listener))
    }

    /**
     * Follows the same order as placeBinDeal: a local CFD deal, the refresh loop, onDealsCleared,
     * then the request. Despite the variable name, serverTime is the device clock, and the request
     * itself carries no timestamp. The expiration value is passed on unchanged.
     */
    fun placeCfdDeal(amount: Long, expiration: Int, ric: String, trend: DealBase.Trend, dealType: DealBase.DealType) {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val serverTime = calendar.timeInMillis
        val optimisticDeal = DealCfd(Date(serverTime), trend, ric, amount)
        dealsLoaderCfd.addRecentDeal(optimisticDeal)
        handler.postDelayed(refreshTask, 1000)
        val listeners = getCfdDealListeners(ric)
        for (listener in listeners) {
            listener.onDealsCleared()
        }
        val listener = object : PhoenixSocketResponseListener<PhoenixWebServiceData>("phx_reply_event_deal_create_response", TopicType.CFD) {
            override fun onResponse(response: PhoenixWebServiceData) {
                // The "phx_reply_event_deal_create_response" reply is cast to
                // PhoenixDealCreateReplyResponse, which throws ClassCastException for any other
                // type.
                applyReplyResponse(response as PhoenixDealCreateReplyResponse)
            }

            override fun onApiErrorResponse(errors: List<Error>) {
                for (listener in listeners) {
                    listener.onApiError(errors)
                }
            }

            override fun onFailure(e: Exception) {
                for (listener in listeners) {
                    listener.onError(e)
                }
            }

            fun applyReplyResponse(response: PhoenixDealCreateReplyResponse) {

            }
        }
        phoenixServiceConnector.createCfdDeal(amount, expiration, ric, trend, dealType, phoenixServiceConnector.withTranslation(listener))
    }

    /**
     * Keyed by asset ric. CopyOnWriteArraySet ignores duplicate adds and lets a listener remove
     * itself during a notification loop without a ConcurrentModificationException.
     */
    private val expectedIncomeListeners: MutableMap<String, CopyOnWriteArraySet<ExpectedIncomeListener>> = HashMap()
    /**
     * Keyed by the deal id string that notifyExpectedIncomeDealChanged gets from
     * DealBase.getIdAsString.
     */
    private val expectedIncomeDealListeners: MutableMap<String, CopyOnWriteArraySet<ExpectedIncomeDealListener>> = HashMap()
    /**
     * The "nonric" key holds listeners that receive every loaded batch, not just one asset's.
     */
    private val binDealsListenersByRic = HashMap<String, CopyOnWriteArraySet<BinDealsListener>>()
    private val cfdDealsListenersByRic = HashMap<String, CopyOnWriteArraySet<CfdDealsListener>>()

    /**
     * Creates the set for an asset on first use. Adding the same listener twice leaves one entry.
     */
    fun addExpectedIncomeListener(ric: String, expectedIncomeListener: ExpectedIncomeListener) {
        if (!expectedIncomeListeners.containsKey(ric)) {
            expectedIncomeListeners[ric] = CopyOnWriteArraySet()
        }
        expectedIncomeListeners[ric]!!.add(expectedIncomeListener)
    }

    /**
     * Deletes the asset's key once its set becomes empty, so keys exist only for assets that still
     * have listeners. The put on the non-empty branch stores back the same set.
     */
    fun removeExpectedIncomeListener(ric: String, expectedIncomeListener: ExpectedIncomeListener) {
        val oldSet = expectedIncomeListeners[ric]
        if (oldSet != null) {
            oldSet.remove(expectedIncomeListener)
            if (oldSet.size > 0) {
                expectedIncomeListeners[ric] = oldSet
            } else {
                expectedIncomeListeners.remove(ric)
            }
        }
    }

    /**
     * The id must match DealBase.getIdAsString of the deal, or the listener is never called.
     */
    fun addExpectedIncomeDealListener(id: String, expectedIncomeDealListener: ExpectedIncomeDealListener) {
        if (!expectedIncomeDealListeners.containsKey(id)) {
            expectedIncomeDealListeners[id] = CopyOnWriteArraySet()
        }
        expectedIncomeDealListeners[id]!!.add(expectedIncomeDealListener)
    }

    /**
     * The caller gives no id, so every deal id is searched, and the search stops at the first set
     * that held the listener. A listener registered under two ids needs two calls. The set that
     * lost the listener is then dropped if it is empty.
     */
    fun removeExpectedIncomeDealListener(expectedIncomeDealListenerToRemove: ExpectedIncomeDealListener) {
        var dealIdForListener: String? = null
        run {
            for (entry in expectedIncomeDealListeners.entries) {
                val dealId = entry.key
                val listeners = entry.value
                if (listeners.remove(expectedIncomeDealListenerToRemove)) {
                    dealIdForListener = dealId
                    break
                }
            }
        }
        var listeners = expectedIncomeDealListeners[dealIdForListener]
        if (listeners == null || listeners.size == 0) {
            expectedIncomeDealListeners.remove(dealIdForListener)
        }
    }

    /**
     * Removal takes no ric, so the loader decides which of the listener's registrations are
     * removed.
     */
    fun removeBinDealListener(listener: DealListener<in DealBin>) {
        dealsLoaderBin.removeListener(listener)
    }

    /**
     * Registration goes into the loader's map, which getBinDealListeners and allBinDealListeners
     * read back.
     */
    fun addBinDealListenerForRic(listener: DealListener<in DealBin>, ric: String) {
        dealsLoaderBin.addListener(listener, ric)
    }

    /**
     * Returns the loader's result unchanged, including null. updateBinProfits uses the same call
     * with the current account type.
     */
    fun getBinDealsForAccount(accountType: BuildFlavor, ric: String?): List<DealBin>? {
        return dealsLoaderBin.getDealsByAccountType(accountType, ric)
    }

    fun getCfdDealsForRic(ric: String): List<DealCfd>? {
        return dealsLoaderCfd.getPendingDeals(ric)
    }

    /**
     * Keeps pending deals whose created_at epoch millis fall in the closed range t1..t2. For
     * example, with t1=1000.0 and t2=2000.0, a deal at 2000 ms is kept and one at 2001 ms is not.
     * If t1 > t2 the range is empty, and a null pending list also yields an empty list.
     */
    fun getCfdDealsInRange(ric: String, t1: Double, t2: Double): List<DealCfd> {
        val deals = ArrayList<DealCfd>()
        val _deals = dealsLoaderCfd.getPendingDeals(ric)
        _deals?.let {
            for (deal in _deals) {
                if ((t1..t2).contains(deal.created_at.getTime().toDouble())) {
                    deals.add(deal)
                }
            }
        }
        return deals
    }

    /**
     * The callback receives the result of the first history load.
     */
    fun loadBinDealsHistory(callback: StatusCallback<DealsResponseBin>) {
        dealsBinHistoryLoader.load(callback)
    }

    /**
     * Forwards to the same binary history loader, with no callback of its own.
     */
    fun loadMoreBinDealsHistory() {
        dealsBinHistoryLoader.loadNext()
    }

    fun loadCfdDealsHistory(callback: StatusCallback<DealsResponseCfd>) {
        dealsCfdHistoryLoader.load(callback)
    }

    fun loadMoreCfdDealsHistory() {
        dealsCfdHistoryLoader.loadNext()
    }

    /**
     * Stored in the CFD loader's map, which getCfdDealListeners and allCfdDealListeners read.
     */
    fun addCfdDealListenerForRic(listener: DealListener<in DealCfd>, ric: String) {
        dealsLoaderCfd.addListener(listener, ric)
    }

    fun removeCfdDealListener(listener: DealListener<in DealCfd>) {
        dealsLoaderCfd.removeListener(listener)
    }

    /**
     * Listeners under "nonric" receive the full list in onBinDealsClosed, and the others receive
     * only their asset's deals.
     */
    fun addBinDealsListenerForRic(listener: BinDealsListener, ric: String) {
        if (binDealsListenersByRic[ric] == null) {
            binDealsListenersByRic[ric] = CopyOnWriteArraySet<BinDealsListener>()
        }
        binDealsListenersByRic[ric]!!.add(listener)
    }

    /**
     * Stops after the first set that contained the listener, and empty sets stay in the map.
     */
    fun removeBinDealsListener(listener: BinDealsListener) {
        for (entry in binDealsListenersByRic.entries) {
            if (entry.value.remove(listener)) break
        }
    }

    /**
     * Same rules as addBinDealsListenerForRic, applied to CFD batches.
     */
    fun addCfdDealsListenerForRic(listener: CfdDealsListener, ric: String) {
        if (cfdDealsListenersByRic[ric] == null) {
            cfdDealsListenersByRic[ric] = CopyOnWriteArraySet<CfdDealsListener>()
        }
        cfdDealsListenersByRic[ric]!!.add(listener)
    }

    fun removeCfdDealsListener(listener: CfdDealsListener) {
        for (entry in cfdDealsListenersByRic.entries) {
            if (entry.value.remove(listener)) break
        }
    }

    /**
     * Quote subscriptions and every listener registration are left as they are.
     */
    fun clearDeals() {
        dealsLoaderCfd.clearPendingDeals()
        dealsLoaderBin.clearDeals()
    }

    /**
     * Deals the loader already holds are ignored, so repeated updates for the same deal notify
     * only once. For a new deal, the quote subscription comes first so that profit updates cover
     * it, then the loader stores the deal and is told it was created, then listeners are notified.
     */
    private fun onBinDealUpdated(deal: DealBin) {
        if (!dealsLoaderBin.containsDeal(deal)) {
            subscribeQuote(deal.asset_ric)
            dealsLoaderBin.addDeal(deal)
            dealsLoaderBin.onDealCreated(deal)
            for (listener in getBinDealListeners(deal.asset_ric)) {
                listener.onDealUpdated(deal)
            }
        }
    }

    /**
     * Moves a newly seen deal from the loader's recent list to its pending list. That is the same
     * list refreshTask keeps checking.
     */
    private fun onCfdDealUpdated(deal: DealCfd){
        if (!dealsLoaderCfd.containsPendingDeal(deal)) {
            subscribeQuote(deal.asset_ric)
            dealsLoaderCfd.addPendingDeal(deal)
            dealsLoaderCfd.removeRecentDeal(deal)
            for (listener in getCfdDealListeners(deal.asset_ric)) {
                listener.onDealUpdated(deal)
            }
        }
    }

    /**
     * Returns the batch to the binary loader, which raised it through closeDealBatchListener.
     */
    private fun applyCloseDealBatch(closeDealBatchWebServiceData: CloseDealBatchWebServiceData) {
        dealsLoaderBin.onDealsClosed(closeDealBatchWebServiceData)
    }

    private fun notifyAllBinDealListeners(count: Int) {
        val listeners = allBinDealListeners
        for (listener in listeners) {
            listener.onDealsCountChanged(count)
        }
    }

    private fun notifyAllCfdDealListeners(count: Int) {
        val listeners = allCfdDealListeners
        for (listener in listeners) {
            listener.onDealsCountChanged(count)
        }
    }

    /**
     * The value sent is the asset's summed expected profit, not a change. No listeners for the
     * asset means no call.
     */
    private fun notifyExpectedIncomeFall(asset: String, incomeFall: Long) {
        val listeners = expectedIncomeListeners[asset]
        if (listeners != null) {
            for (listener in listeners) {
                listener.onExpectedIncomeFall(asset, incomeFall)
            }
        }
    }

    /**
     * Sent with the CFD total from updateCfdProfits. Binary totals go through
     * notifyExpectedIncomeFall instead.
     */
    private fun notifyExpectedIncomeRise(asset: String, incomeRise: Long) {
        val listeners = expectedIncomeListeners[asset]
        if (listeners != null) {
            for (listener in listeners) {
                listener.onExpectedIncomeRise(asset, incomeRise)
            }
        }
    }

    /**
     * Looks up listeners by getIdAsString, the same key used by addExpectedIncomeDealListener.
     */
    private fun notifyExpectedIncomeDealChanged(deal: DealBase, newIncome: Long) {
        val id = deal.getIdAsString()
        val listeners = expectedIncomeDealListeners[id]
                if (listeners != null) {
            for (listener in listeners) {
                listener.onExpectedIncomeDealChanged(id, newIncome)
            }
        }
    }

    /**
     * Returns the asset's own listeners first, then those under "nonric", in a new list, so
     * callbacks can change registrations while it is being iterated. A listener registered under
     * both keys appears twice.
     */
    private fun getBinDealListeners(ric: String): List<DealListener<in DealBin>> {
        val listeners = ArrayList<DealListener<in DealBin>>()
                run {
            val tempListeners = dealsLoaderBin.listenersByRic[ric]
            tempListeners?.let { listeners.addAll(tempListeners) }
        }
        run {
            val tempListeners = dealsLoaderBin.listenersByRic["nonric"]
            tempListeners?.let { listeners.addAll(tempListeners) }
        }
        return listeners
    }

    /**
     * Either branch of the conditional gives asset_ric, so this returns only listeners filed under
     * exactly that key. Callers notify "nonric" listeners separately.
     */
    private fun getBinDealsListeners(asset_ric: String): List<BinDealsListener> {
        val listeners = ArrayList<BinDealsListener>()
        var tempListeners = binDealsListenersByRic[if (asset_ric == "nonric") "nonric" else asset_ric]
        tempListeners?.run { listeners.addAll(tempListeners) }
        return listeners
    }

    /**
     * Same merge as getBinDealListeners, using the CFD loader's map.
     */
    private fun getCfdDealListeners(ric: String): List<DealListener<in DealCfd>> {
        val listeners = ArrayList<DealListener<in DealCfd>>()
                run {
            val tempListeners = dealsLoaderCfd.getListenersByRic()[ric]
            tempListeners?.run {listeners.addAll(tempListeners);}
        }
        run {
            val tempListeners = dealsLoaderCfd.getListenersByRic()["nonric"]
            tempListeners?.run{listeners.addAll(tempListeners)}
        }
        return listeners
    }

    /**
     * Returns only the listeners under the given key, as a copy.
     */
    private fun getCfdDealsListeners(asset_ric: String): List<CfdDealsListener> {
        val listeners = ArrayList<CfdDealsListener>()
        var tempListeners = cfdDealsListenersByRic[if (asset_ric == "nonric") "nonric" else asset_ric]
        if (tempListeners != null) {
            listeners.addAll(tempListeners)
        }
        return listeners
    }

    // Drops the updated deals from the pending list, notifies listeners of the asset and releases unused quote subscriptions.
    private fun notifyCfdDealsUpdated(ric: String, deals: List<DealCfd>) {
        for (deal in deals) {
            dealsLoaderCfd.removePendingDeal(deal.uuid)
        }
        for (listener in getCfdDealListeners(ric)) {
            listener.onRicDealsUpdated(ric, deals)
        }
        // Runs after notification, so listeners still see the deals before any quote listener for
        // an emptied asset is removed.
        unsubscribeClosedQuotes()
    }

    // Groups the updated deals by asset, removes them from the loader and notifies listeners per asset.
    private fun notifyBinDealsUpdated(deals: List<DealBin>) {
        // Deals A(EURUSD), B(GOLD) and C(EURUSD) become {EURUSD:[A,C], GOLD:[B]}. Each group goes
        // to its asset's listeners plus "nonric" listeners, so a "nonric" listener gets one call
        // per asset.
        val dealsByRic = HashMap<String, ArrayList<DealBin>>()
        for (deal in deals) {
            val ric = deal.asset_ric
            if (!dealsByRic.containsKey(ric)) {
                dealsByRic[ric] = ArrayList()
            }
            dealsByRic[ric]!!.add(deal)
            dealsLoaderBin.removeDeal(deal)
        }
        for ((ric, ricDeals) in dealsByRic) {
            for (listener in getBinDealListeners(ric)) {
                listener.onRicDealsUpdated(ric, ricDeals)
            }
        }
        unsubscribeClosedQuotes()
    }

    /**
     * Each loader returns the rics it no longer holds deals for, and the shared quoteListener is
     * removed for each of them.
     */
    private fun unsubscribeClosedQuotes() {
        unsubscribeQuotes(dealsLoaderBin.removeEmptyRics())
        unsubscribeQuotes(dealsLoaderCfd.pruneEmptyRics())
    }

    private fun unsubscribeQuotes(rics: List<String>) {
        for (ric in rics) {
            unsubscribeQuote(ric)
        }
    }

    private fun unsubscribeQuote(ric: String) {
        quotesDataManager.removeQuoteListener(ric, quoteListener)
    }

    /**
     * Called for every new deal, so the same asset may be subscribed more than once.
     */
    private fun subscribeQuote(ric: String) {
        quotesDataManager.addQuoteListener(ric, quoteListener)
        quotesDataManager.subscribe(ric)
    }

    /**
     * For a non-empty list, each deal is stored in the loader and its asset subscribed, then each
     * asset's listeners receive their group and "nonric" listeners receive the whole list once.
     * For example, [A(EURUSD), B(GOLD)] sends [A] to EURUSD listeners, [B] to GOLD listeners and
     * [A,B] to "nonric". An empty list instead sends onBinDealsCleared to every registered
     * listener, whatever its asset.
     */
    private fun onBinDealsClosed(deals: List<DealBin>) {
        if (!deals.isEmpty()) {
            val dealsByRic = java.util.HashMap<String, MutableList<DealBin>>();
            for (dealBin in deals) {
                subscribeQuote(dealBin.asset_ric);
                dealsLoaderBin.addDeal(dealBin);
                if (dealsByRic.get(dealBin.asset_ric)==null) {
                    dealsByRic.put(dealBin.asset_ric, java.util.ArrayList());
                }
                dealsByRic.get(dealBin.asset_ric)!!.add(dealBin);
            }
            for (ric in dealsByRic.entries) {
                for (listener in getBinDealsListeners(ric.key)) {
                    listener.onBinDealsUpdated(ric.value);
                }
            }
            for (listener in getBinDealsListeners("nonric")) {
                listener.onBinDealsUpdated(deals);
            }
        } else {
            for (ric in binDealsListenersByRic.entries) {
                for (listener in ric.value) {
                    listener.onBinDealsCleared();
                }
            }
        }
    }

    /**
     * Mirrors onBinDealsClosed, except that the deals go into the CFD loader's pending list.
     */
    private fun onCfdDealsClosed(deals: List<DealCfd>) {
        if (!deals.isEmpty()) {
            val dealsByRic = HashMap<String, MutableList<DealCfd>>();

            for (dealCfd in deals) {
                subscribeQuote(dealCfd.asset_ric);
                dealsLoaderCfd.addPendingDeal(dealCfd);
                if (dealsByRic.get(dealCfd.asset_ric)==null) {
                    dealsByRic.put(dealCfd.asset_ric, ArrayList());
                }
                dealsByRic.get(dealCfd.asset_ric)!!.add(dealCfd);
            }
            for (ric in dealsByRic.entries) {
                for (listener in getCfdDealsListeners(ric.key)) {
                    listener.onCfdDealsUpdated(ric.value);
                }
            }
            for (listener in getCfdDealsListeners("nonric")) {
                listener.onCfdDealsUpdated(deals);
            }
        } else {
            for (ric in cfdDealsListenersByRic.entries) {
                for (listener in ric.value) {
                    listener.onCfdDealsCleared();
                }
            }
        }
    }

    /**
     * Each pending deal's profit at the new buy and sell values goes to that deal's listeners,
     * then the sum goes to the asset's listeners. For example, profits 150 and -40 send 150 and
     * -40 per deal and 110 for the asset. A null or empty list sends nothing.
     */
    private fun updateCfdProfits(asset: String, buyValue: Double, sellValue: Double) {
        val deals = dealsLoaderCfd.getPendingDeals(asset)
        deals?.apply {
            if (this.isNotEmpty()) {
                var totalIncome:Long = 0
                for (deal in deals) {
                    val newIncome = deal.getProfit(buyValue, sellValue)
                    notifyExpectedIncomeDealChanged(deal, newIncome)
                    totalIncome += newIncome
                }
                notifyExpectedIncomeRise(asset, totalIncome)
            }
        }

    }

    /**
     * Only deals of the current account type count. For example, profits 200 and -100 report 100
     * through onExpectedIncomeFall. A null or empty list sends nothing.
     */
    private fun updateBinProfits(ric: String, value: Double) {
        val deals = dealsLoaderBin.getDealsByAccountType(accountTypeManager.accountType, ric)
        if (deals != null && deals.isNotEmpty()) {
            var incomeFall : Long = 0
            for (deal in deals) {
                val newIncome = deal.getProfit(value)
                notifyExpectedIncomeDealChanged(deal, newIncome)
                incomeFall += newIncome
            }
            notifyExpectedIncomeFall(ric, incomeFall)
        }
    }

    /**
     * Both callbacks carry an asset's summed expected profit: onExpectedIncomeRise is called for
     * CFD totals and onExpectedIncomeFall for binary totals.
     */
    interface ExpectedIncomeListener {
        fun onExpectedIncomeRise(asset: String, incomeRise: Long)
        fun onExpectedIncomeFall(asset: String, incomeFall: Long)
    }

    /**
     * id is the deal's getIdAsString, and newValue is that deal's current expected profit.
     */
    interface ExpectedIncomeDealListener {
        fun onExpectedIncomeDealChanged(id: String, newValue: Long)
    }

    /**
     * Registered per ric or under "nonric" through the loaders. onDealsCleared is sent just before
     * a placement request, and onError and onApiError come from the socket callbacks of place and
     * close requests.
     */
    interface DealListener<T : DealBase> {
        fun onDealsCleared()
        fun onDealUpdated(deal: T)
        fun onDealsCountChanged(activeListCount: Int)
        fun onRicDealsUpdated(ric: String, deals: List<T>)
        fun onError(e: Throwable)
        fun onApiError(errors: List<Error>)
    }

    /**
     * onBinDealsUpdated receives either one asset's group or, under "nonric", the full batch.
     * onBinDealsCleared follows an empty batch.
     */
    interface BinDealsListener {
        fun onBinDealsUpdated(deals: List<DealBin>)
        fun onBinDealsCleared()
    }

    /**
     * Same contract as BinDealsListener, for CFD batches.
     */
    interface CfdDealsListener {
        fun onCfdDealsUpdated(deals: List<DealCfd>)
        fun onCfdDealsCleared()
    }

    /**
     * Implemented here by closeDealBatchListener, which gives the batch back to the binary loader.
     */
    interface CloseDealBatchListener {
        fun onCloseDealBatch(closeDealBatchWebServiceData: CloseDealBatchWebServiceData)
    }

    companion object
}
