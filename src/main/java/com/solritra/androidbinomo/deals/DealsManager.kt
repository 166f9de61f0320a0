/*
 * Tracks CFD deals for a session by combining three sources: paged API loads, Phoenix socket
 * actions and connectivity changes. Pages from requestDeals are buffered in loadedDeals and handed
 * to the loaded-listener as one list once an empty page arrives. Pending deals sit in a
 * ric-to-uuid map guarded by lock, while recent deals are a short-lived list pruned by age. The
 * "opened", "closed" and "close_deal_batch" actions subscribed in init are routed to the deals or
 * batch listener. Only one API call runs at a time: requestDeals skips while call is set, and
 * every callback branch clears it.
 */
package com.solritra.androidbinomo.deals

import android.annotation.SuppressLint
import com.solritra.androidbinomo.data.rest.api.response.DealsResponseCfd
import com.solritra.androidbinomo.data.types.DealBase
import com.solritra.androidbinomo.data.types.DealCfd
import com.solritra.androidbinomo.data.types.DealsCfd
import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.ActionListener
import com.solritra.androidbinomo.data.websockets.phoenix.response.CloseDealBatchWebServiceData
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData
import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicType
import com.solritra.androidbinomo.data2.ConnectionManager
import com.solritra.androidbinomo.data.feed.ApiService
import com.solritra.androidbinomo.data.feed.ErrorAwareCallback
import com.solritra.androidbinomo.phoenix.socket.PhoenixService
import com.solritra.androidbinomo.session.AccountManager
import com.solritra.androidbinomo.session.BuildFlavor
import com.solritra.androidbinomo.session.ProfileManager
import com.solritra.androidbinomo.deals.DealsManager2.CloseDealBatchListener
import com.solritra.androidbinomo.deals.DealsManager2.DealListener
import com.solritra.androidbinomo.deals.DealsManager2.CfdDealsListener
import retrofit2.Call
import retrofit2.Response
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

/**
 * This class is used to manage the state of deals, including loading and tracking deals, as well as managing listeners.
 * It handles incoming messages from the phoenix service, including open and closed deals, and broadcasts them to any attached listeners.
 */
class DealsManager @SuppressLint("UseSparseArrays") constructor(private val mApi: ApiService,
                                                                private val phoenixServiceConnector: PhoenixService,
                                                                private val mAuthManager: ProfileManager,
                                                                connectivityModel: ConnectionManager,
                                                                private val accountTypeManager: AccountManager ) {

    fun getRecentDeals(): List<DealCfd> {
        return recentDeals
    }

    /**
     * Collects empty rics first and removes them in a second pass, so the HashMap is not changed
     * while its entries are iterated. For example, {A: {}, B: {u1}} removes and returns [A].
     */
    fun pruneEmptyRics(): List<String> {
        val emptyRics: MutableList<String> = ArrayList()
        synchronized(lock) {
            for ((key, value) in pendingDealsByRic) {
                if (value.isEmpty()) {
                    emptyRics.add(key)
                }
            }
            for (empty in emptyRics) {
                pendingDealsByRic.remove(empty)
            }
        }
        return emptyRics
    }

    /**
     * Keeps deals whose created_at is less than 5000 ms before now, so a deal from 3 s ago stays
     * and one from 6 s ago is dropped. The deals listener receives the surviving count even when
     * it is zero, and the result tells whether any deals remain.
     */
    fun retainRecentDeals(): Boolean {
        val validRecentDeals: MutableList<DealCfd> = ArrayList()
        for (dealCfd: DealCfd in recentDeals) {
            // timeInMillis is epoch milliseconds whatever the zone, so it compares directly with
            // created_at.time.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val now = calendar.timeInMillis
            // keep only deals created less than five seconds ago
            if (now - dealCfd.created_at.time < 5000) {
                validRecentDeals.add(dealCfd)
            }
        }
        recentDeals.clear()
        dealsListener?.onDealsCountChanged(validRecentDeals.size)
        if (validRecentDeals.isNotEmpty()) {
            recentDeals.addAll(validRecentDeals)
            return true
        }
        return false
    }

    /**
     * Creates a ric's set on first use, and the set ignores a second add of the same listener.
     */
    fun addListener(listener: DealListener<in DealCfd>, ric: String) {
        if (listenersByRic[ric] == null) {
            listenersByRic[ric] = CopyOnWriteArraySet()
        }
        val listenerSet = listenersByRic[ric]
        listenerSet!!.add(listener)
    }

    /**
     * Stops at the first ric set that held the listener, so a listener added under several rics
     * remains in the others. Sets left empty stay in the map.
     */
    fun removeListener(listener: DealListener<in DealCfd>) {
        for (set in listenersByRic.values) {
            if (set.remove(listener)) {
                break
            }
        }
    }

    fun setDealsListener(dealsListener: DealListener<in DealCfd>) {
        this.dealsListener = dealsListener
    }

    fun setDealsLoadedListener(dealsLoadedListener: CfdDealsListener) {
        this.dealsLoadedListener = dealsLoadedListener
    }

    /**
     * Does nothing while a request is in flight. The stored status is reused by the follow-up page
     * requests in onResponse, which pass a null deals_count.
     */
    fun requestDeals(deals_count: Int?, status: DealBase.StatusForApiRequest, accountType: BuildFlavor, batchKey: String?) {
        if (call == null) {
            call = mApi.getCfdDeals(null, deals_count, status.toString(),
                    accountType.toString(), batchKey)
            this.status = status
            call!!.enqueue(dealsCallback)
        }
    }

    /**
     * A deal counts as pending only if its uuid sits under its own asset_ric.
     */
    fun containsPendingDeal(deal: DealCfd): Boolean {
        synchronized(lock) {
            val ric = deal.asset_ric
            return pendingDealsByRic[ric]?.containsKey(deal.uuid) == true
        }
    }

    /**
     * Adding an existing uuid again replaces the stored deal.
     */
    fun addPendingDeal(dealCfd: DealCfd) {
        synchronized(lock) {
            val ric = dealCfd.asset_ric
            if (!pendingDealsByRic.containsKey(ric)) {
                pendingDealsByRic[ric] = HashMap()
            }
            pendingDealsByRic[ric]!!.put(dealCfd.uuid, dealCfd)
        }
    }

    /**
     * Searches every ric because only the uuid is known, and returns null when no ric holds it.
     * The emptied inner map stays until pruneEmptyRics removes it.
     */
    fun removePendingDeal(uuid: String): DealCfd? {
        synchronized(lock) {
            for (dealBase in pendingDealsByRic.values) {
                if (dealBase.containsKey(uuid)) {
                    return dealBase.remove(uuid)
                }
            }
        }
        return null
    }

    /**
     * Returns a copy, so callers can change it outside the lock. The result is null when the ric
     * has no map.
     */
    fun getPendingDeals(ric: String): MutableList<DealCfd>? {
        synchronized(lock) {
            return pendingDealsByRic[ric]?.values?.toList()?.toMutableList()
        }
    }

    fun clearPendingDeals() {
        synchronized(lock) {
            pendingDealsByRic.clear()
        }
    }

    @Suppress("unused")
    fun addRecentDeal(deal: DealCfd) {
        if (!recentDeals.contains(deal)) {
            recentDeals.add(deal)
        }
    }

    /**
     * Matches on trend, asset_ric and amount rather than uuid, and removes only the first match.
     * Removing inside the loop works because the CopyOnWriteArrayList iterator walks a snapshot.
     */
    fun removeRecentDeal(createdDeal: DealCfd) {
        for (recentDeal in recentDeals) {
            if (recentDeal.trend == createdDeal.trend && recentDeal.asset_ric == createdDeal.asset_ric &&
                    recentDeal.amount == createdDeal.amount) {
                recentDeals.remove(recentDeal)
                break
            }
        }
    }

    /**
     * Returns the live map rather than a copy.
     */
    fun getListenersByRic() : HashMap<String, CopyOnWriteArraySet<DealListener<in DealCfd>>>{
        return listenersByRic
    }

    /**
     * Wraps the single deal in a list to fit onRicDealsUpdated.
     */
    private fun notifyDealsListener(deal: DealCfd) {
        val cfdsList: MutableList<DealCfd> = ArrayList()
        cfdsList.add(deal)
        dealsListener?.onRicDealsUpdated(deal.asset_ric, cfdsList)
    }

    private val dealsCallback: ErrorAwareCallback<DealsResponseCfd> = object : ErrorAwareCallback<DealsResponseCfd>(mAuthManager) {
                // Drops any pages already buffered and the batch key. A cancelled call ends
                // silently; otherwise the loaded-listener gets an empty list.
                override fun onFailure(call: Call<DealsResponseCfd>, t: Throwable) {
                    this@DealsManager.call = null
                    loadedDeals.clear()
                    batchKey = null
                    if (call.isCanceled) {
                        return
                    }
                    this@DealsManager.dealsLoadedListener?.onCfdDealsUpdated(emptyList())
                }

                override fun onResponse(call: Call<DealsResponseCfd>, response: Response<DealsResponseCfd>) {
                    this@DealsManager.call = null
                    if (call.isCanceled) {
                        return
                    }
                    // The non-null assertion and the cast throw if the body is missing or its data
                    // is not DealsCfd.
                    val response = response.body()!!.data as DealsCfd
                    // a non-empty page means more may follow: request the next one with its batch key
                    if (response.deals.size > 0) {
                        // For example, pages of 50, 50 and 0 deals: the first two are buffered,
                        // and the empty third response delivers all 100 at once and then clears
                        // the buffer.
                        batchKey = response.batchKey
                        loadedDeals.addAll(response.deals)
                        // The account type is read again for every page.
                        val accountTypeManager : BuildFlavor = accountTypeManager.accountType
                        requestDeals(null, status, accountTypeManager, batchKey)
                    } else {
                        batchKey = null
                        this@DealsManager.dealsLoadedListener?.onCfdDealsUpdated(ArrayList(loadedDeals))
                        loadedDeals.clear()
                    }
                }

                // Resets the same state as onFailure and reports an empty list unless the call was
                // cancelled.
                override fun handleResponse(call: Call<DealsResponseCfd>, response: Response<DealsResponseCfd>, errorCode: Int, available: Boolean) {
                    this@DealsManager.call = null
                    loadedDeals.clear()
                    batchKey = null
                    if (call.isCanceled) {
                        return
                    }
                    this@DealsManager.dealsLoadedListener?.onCfdDealsUpdated(emptyList())
                }
            }

    /**
     * Drops the matching recent deal before forwarding the opened deal to onDealUpdated.
     */
    private val openedAction = object : ActionListener<PhoenixWebServiceData>("opened", TopicType.CFD) {
                override fun onAction(data: PhoenixWebServiceData) {
                    val cfd = data as DealCfd
                    removeRecentDeal(cfd)
                    notifyDealListener(cfd)
                }
            }

    /**
     * Closed deals go out per ric, as a one-element list.
     */
    private val closedAction = object : ActionListener<PhoenixWebServiceData>("closed", TopicType.CFD) {
                override fun onAction(data: PhoenixWebServiceData) {
                    val cfd = data as DealCfd
                    notifyDealsListener(cfd)
                }
            }

    /**
     * Forwards the batch only when closeDealBatchListener is non-null.
     */
    private val closeBatchAction = object : ActionListener<PhoenixWebServiceData>("close_deal_batch", TopicType.CFD) {
        override fun onAction(data: PhoenixWebServiceData) {
            val batch = data as CloseDealBatchWebServiceData
            closeDealBatchListener?.onCloseDealBatch(batch)
        }
        }

    private fun notifyDealListener(cfd: DealCfd) {
        dealsListener?.onDealUpdated(cfd)
    }

    private val connectivityListener: ConnectionManager.StateListener = object : ConnectionManager.StateListener {
        override fun onNetworkStateChanged(connected: Boolean) {
            val offlineTimestamp = disconnectedAt
            // A reload needs a recorded disconnect, an auth token and an outage longer than one
            // second. Dropped at t=0 and back at t=1500 ms reloads active deals; back at t=800 ms
            // leaves disconnectedAt set, so a later connected event can still trigger the reload.
            if (connected && mAuthManager.hasAuthToken() && offlineTimestamp != null) {
                val bus: AccountManager = accountTypeManager
                if(System.currentTimeMillis() - offlineTimestamp > TimeUnit.SECONDS.toMillis(1)) {
                    disconnectedAt = null
                    requestDeals(null,
                            DealBase.StatusForApiRequest.active, bus.accountType,
                            null)
                }
            }
            // Each disconnect overwrites the timestamp, so the outage is measured from the latest
            // drop.
            if (!connected) {
                disconnectedAt = System.currentTimeMillis()
            }
        }
    }

    /**
     * A non-null call means a request is in flight and blocks requestDeals.
     */
    private var call: Call<DealsResponseCfd>? = null
    private var disconnectedAt: Long? = null
    private var dealsListener: DealListener<in DealCfd>? = null
    private var closeDealBatchListener: CloseDealBatchListener? = null
    private var dealsLoadedListener: CfdDealsListener? = null
    private var batchKey: String? = null

    /**
     * Guards pendingDealsByRic only; the other collections are not accessed under it.
     */
    private val lock : Any = Object()
    private val listenersByRic: HashMap<String, CopyOnWriteArraySet<DealListener<in DealCfd>>> = HashMap()
    private var status : DealBase.StatusForApiRequest = DealBase.StatusForApiRequest.active
    private val pendingDealsByRic: HashMap<String, HashMap<String, DealCfd>> = HashMap()
    private val recentDeals : CopyOnWriteArrayList<DealCfd> = CopyOnWriteArrayList()
    /**
     * Buffers deal pages until an empty page, a failure or an error response.
     */
    private val loadedDeals: MutableList<DealCfd> = ArrayList()

    /**
     * Kotlin runs initializers in declaration order, so subscribing here comes after every
     * listener object and field above exists.
     */
    init {
        connectivityModel.addStateListener(connectivityListener)
        phoenixServiceConnector.subscribe(openedAction)
        phoenixServiceConnector.subscribe(closedAction)
        phoenixServiceConnector.subscribe(closeBatchAction)
    }

}
