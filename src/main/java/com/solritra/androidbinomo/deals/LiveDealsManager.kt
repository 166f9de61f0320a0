/*
 * Keeps an in-memory index of binary-option deals for the signed-in account, filled page by page
 * from the REST API and updated from socket events. loadDeals starts at most one request at a
 * time; dealsCallback appends each non-empty page to loadedDeals and asks for the next page with
 * the returned batch key until an empty page arrives, then hands the whole list to
 * dealsLoadedListener. Login broadcasts and reconnects after more than a second offline reload
 * active deals, and logout clears the index. addDeal and removeDeal keep three maps (by ric and
 * id, by creation time, by expiry time) in step under lock, and onDealsClosed uses the expiry map
 * to settle deals. openDeals holds locally placed deals until a matching deal_created event
 * removes them.
 */
package com.solritra.androidbinomo.deals

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.solritra.androidbinomo.data.rest.api.response.DealsResponseBin
import com.solritra.androidbinomo.data.types.DealBase
import com.solritra.androidbinomo.data.types.DealBase.Status
import com.solritra.androidbinomo.data.types.DealBase.Trend
import com.solritra.androidbinomo.data.types.DealBin
import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.ActionListener
import com.solritra.androidbinomo.data.websockets.phoenix.response.CloseDealBatchWebServiceData
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData
import com.solritra.androidbinomo.data.websockets.phoenix.topic.TopicType
import com.solritra.androidbinomo.data2.ConnectionManager
import com.solritra.androidbinomo.data2.ConnectionManager.StateListener
import com.solritra.androidbinomo.data.feed.ApiService
import com.solritra.androidbinomo.data.feed.ErrorAwareCallback
import com.solritra.androidbinomo.phoenix.socket.PhoenixService
import com.solritra.androidbinomo.session.AccountManager
import com.solritra.androidbinomo.session.BuildFlavor
import com.solritra.androidbinomo.session.ProfileManager
import com.solritra.androidbinomo.deals.DealsManager2.CloseDealBatchListener
import com.solritra.androidbinomo.deals.DealsManager2.DealListener
import com.solritra.androidbinomo.deals.DealsManager2.BinDealsListener
import com.solritra.androidbinomo.ui.TimeUtils
import retrofit2.Call
import retrofit2.Response
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

class LiveDealsManager @SuppressLint("UseSparseArrays")
constructor(
        context: Context,
        private val mApi: ApiService,
        private val phoenixServiceConnector: PhoenixService,
        private val mAuthManager: ProfileManager,
        connectivityModel: ConnectionManager,
        private val accountTypeManager: AccountManager
) {

    /**
     * The request in flight; while it is non-null, loadDeals ignores new requests.
     */
    private var call: Call<DealsResponseBin>? = null
    /**
     * Wall-clock millis of the last disconnect, or null once a reload has consumed it.
     */
    private var disconnectedAt: Long? = null

    private var dealsListener: DealListener<in DealBin>? = null
    private var closeDealBatchListener: CloseDealBatchListener? = null
    private var dealsLoadedListener: BinDealsListener? = null

    /**
     * Paging cursor from the last non-empty page, reset to null when paging ends or fails.
     */
    private var batchKey: String? = null

    /**
     * Guards dealsByRic, createdDateToDeals and expireDateToDeals.
     */
    private val lock = Any()

    /**
     * Per-ric listener sets; CopyOnWriteArraySet lets a set be iterated while listeners are added
     * or removed.
     */
    val listenersByRic = HashMap<String, CopyOnWriteArraySet<DealListener<in DealBin>>>()

    /**
     * Status of the last started request, reused when fetching follow-up pages.
     */
    private var status = DealBase.StatusForApiRequest.active

    /**
     * Acquires deals list from server
     */
    private val dealsCallback = object : ErrorAwareCallback<DealsResponseBin>(mAuthManager) {
        // Clears call first so the chained loadDeals below is not ignored. Example: pages of 3 and
        // 2 deals, then an empty page, deliver one list of 5 deals.
        override fun onResponse(call: Call<DealsResponseBin>, response: Response<DealsResponseBin>) {
            this@LiveDealsManager.call = null
            if (call.isCanceled) return

            if (!response.body()!!.data.deals.isEmpty()) {
                loadedDeals.addAll(response.body()!!.data.deals)
                batchKey = response.body()!!.data.batchKey
                // Uses the account type stored by the last loadDeals call.
                accountType?.let { loadDeals(status, it, batchKey) }
            } else {
                // A copy is passed because loadedDeals is cleared right after.
                dealsLoadedListener?.onBinDealsUpdated(ArrayList(loadedDeals))
                loadedDeals.clear()
                batchKey = null
            }
        }

        // Partial pages are dropped; a cancelled call ends silently, otherwise the listener gets
        // an empty list.
        override fun onFailure(call: Call<DealsResponseBin>, t: Throwable) {
            this@LiveDealsManager.call = null
            loadedDeals.clear()
            batchKey = null
            if (call.isCanceled) return

            dealsLoadedListener?.onBinDealsUpdated(emptyList())
        }

        // Error responses end paging the same way as a network failure.
        override fun handleResponse(call: Call<DealsResponseBin>, response: Response<DealsResponseBin>, code: Int, hasData: Boolean) {
            this@LiveDealsManager.call = null
            loadedDeals.clear()
            batchKey = null
            if (call.isCanceled) return

            dealsLoadedListener?.onBinDealsUpdated(emptyList())
        }
    }
    private var accountType: BuildFlavor? = null

    /**
     * If a deal has been created
     */
    private val dealCreatedAction = object : ActionListener<PhoenixWebServiceData>("deal_created", TopicType.BIN) {
        override fun onAction(data: PhoenixWebServiceData) {
            // The cast expects every deal_created payload to be a DealBin.
            handleDealCreated(data as DealBin)
        }

        fun handleDealCreated(data: DealBin) {
            // Drops the matching pending open deal before listeners hear of the new one.
            onDealCreated(data)
            dealsListener?.onDealUpdated(data)
        }
    }

    private val closeDealBatchAction = object : ActionListener<PhoenixWebServiceData>("close_deal_batch", TopicType.BIN) {
        override fun onAction(data: PhoenixWebServiceData) {
            handleCloseDealBatch(data as CloseDealBatchWebServiceData)
        }

        fun handleCloseDealBatch(data: CloseDealBatchWebServiceData) {
            closeDealBatchListener?.onCloseDealBatch(data)
        }
    }

    /**
     * If user has been logged out
     */
    private val logoutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Clears only the three index maps; openDeals, loadedDeals and listeners are kept.
            clearDeals()
        }
    }

    /**
     * Acquire deals list if user has been logged in
     */
    private val authReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Starts from the first page (null batch key) with the account manager's current type.
            loadDeals(DealBase.StatusForApiRequest.active, accountTypeManager.accountType, null)
        }
    }

    /**
     * Reloads active deals if the connection comes back more than 1 sec after it was lost
     */
    private val connectivityListener = object : StateListener {
        override fun onNetworkStateChanged(connected: Boolean) {
            // Example: disconnected at 10000 ms, connected at 10500 ms gives 500, not over 1000,
            // so no reload and disconnectedAt stays set; a later connected event past one second
            // reloads. Also requires an auth token.
            if (connected && mAuthManager.hasAuthToken()
                    && disconnectedAt != null
                    && System.currentTimeMillis() - disconnectedAt!! > TimeUnit.SECONDS.toMillis(1)) {
                disconnectedAt = null
                loadDeals(DealBase.StatusForApiRequest.active, accountTypeManager.accountType, null)
            }

            if (!connected) {
                // Each disconnect overwrites the timestamp, so the gap is measured from the latest
                // one.
                disconnectedAt = System.currentTimeMillis()
            }
        }
    }

    /**
     * ric to (deal id to deal); ids are unique within a ric.
     */
    private val dealsByRic: MutableMap<String, HashMap<Long, DealBin>>
    /**
     * Buckets keyed by the creation time after TimeUtils.clearMilliseconds.
     */
    private val createdDateToDeals: HashMap<Long, ArrayList<DealBin>>
    /**
     * Buckets keyed by close_quote_created_at after TimeUtils.clearMilliseconds; onDealsClosed
     * reads it.
     */
    private val expireDateToDeals: HashMap<Long, ArrayList<DealBin>>
    /**
     * Pages gathered during one paging run.
     */
    private val loadedDeals: MutableList<DealBin>
    private val openDeals: MutableList<DealBin>

    /**
     * Returns the live list, so callers see and can change later updates.
     */
    fun getOpenDeals() = openDeals

    /**
     * Collects keys first and removes afterwards so the map is not changed while its entries are
     * iterated; returns the rics removed.
     */
    fun removeEmptyRics(): List<String> {
        val ricsToRemove: MutableList<String> = mutableListOf()
        synchronized(lock) {
            dealsByRic.entries.forEach {
                val key = it.key
                if (it.value.size == 0) {
                    ricsToRemove.add(key)
                }
            }
            ricsToRemove.forEach { dealsByRic.remove(it) }
        }
        return ricsToRemove
    }

    /**
     * Keeps only the open deals created less than 5 seconds ago
     */
    fun retainRecentOpenDeals(): Boolean {
        // Example: a deal created 3000 ms ago is kept, one created 6000 ms ago is dropped. The
        // listener gets the kept count and true is returned when any remain.
        val recentOpenDeals = this.openDeals
                .filter {
                    Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis - it.created_at.time < 5000
                }
        this.openDeals.clear()
        dealsListener?.onDealsCountChanged(recentOpenDeals.size)
        return if (recentOpenDeals.isEmpty()) {
            false
        } else {
            this.openDeals.addAll(recentOpenDeals)
            true
        }
    }

    init {
        // Registers the socket and broadcast handlers for the manager's whole lifetime; the
        // receivers listen for local "auth" and "logout" broadcasts.
        connectivityModel.addStateListener(connectivityListener)
        phoenixServiceConnector.subscribe(dealCreatedAction)
        phoenixServiceConnector.subscribe(closeDealBatchAction)
        dealsByRic = mutableMapOf()
        createdDateToDeals = hashMapOf()
        expireDateToDeals = hashMapOf()
        loadedDeals = mutableListOf()
        openDeals = mutableListOf()
        LocalBroadcastManager.getInstance(context).registerReceiver(authReceiver, IntentFilter("auth"))
        LocalBroadcastManager.getInstance(context).registerReceiver(logoutReceiver, IntentFilter("logout"))
    }

    /**
     * This function adds instance of DealListener to listenersByRic hash map.
     * @param listener Instance of DealListener to be added to listenersByRic hash map
     * @param ric Asset RIC of corresponding deal's currency
     */
    fun addListener(listener: DealListener<in DealBin>, ric: String) {
        // Creates the ric's set on first use; adding the same listener twice under one ric keeps
        // one entry.
        if (listenersByRic[ric] == null) {
            listenersByRic[ric] = CopyOnWriteArraySet()
        }
        listenersByRic[ric]!!.add(listener)
    }


    /**
     * Remove listener from ric to listeners map
     * @param listener listener
     */
    fun removeListener(listener: DealListener<in DealBin>) {
        // Stops at the first set that held the listener, so one registered under several rics
        // stays in the others.
        for ((_, value) in listenersByRic) {
            if (value.remove(listener)) {
                break
            }
        }
    }

    fun setDealsListener(dealsListener: DealListener<in DealBin>) {
        this.dealsListener = dealsListener
    }

    fun setCloseDealBatchListener(closeDealBatchListener: CloseDealBatchListener) {
        this.closeDealBatchListener = closeDealBatchListener
    }

    fun setDealsLoadedListener(dealsLoadedListener: BinDealsListener) {
        this.dealsLoadedListener = dealsLoadedListener
    }

    fun containsDeal(deal: DealBin): Boolean =
            synchronized(lock) {
                dealsByRic.containsKey(deal.asset_ric)
                        && dealsByRic[deal.asset_ric]!!.containsKey(deal.id)
            }

    fun addDeal(deal: DealBin) = synchronized(lock) {
        // Each deal is filed in three places; the two time buckets skip a deal whose id is already
        // there, while dealsByRic replaces the entry with the same id.
        val createTime = TimeUtils.clearMilliseconds(deal.created_at).time
        val expireTime = TimeUtils.clearMilliseconds(deal.close_quote_created_at).time
        if (!createdDateToDeals.containsKey(createTime)) {
            createdDateToDeals[createTime] = ArrayList()
        }
        if (createdDateToDeals[createTime]!!.filter { it.id == deal.id }.isEmpty()) {
            createdDateToDeals[createTime]!!.add(deal)
        }
        if (!expireDateToDeals.containsKey(expireTime)) {
            expireDateToDeals[expireTime] = ArrayList()
        }
        if (expireDateToDeals[expireTime]!!.filter { it.id == deal.id }.isEmpty()) {
            expireDateToDeals[expireTime]!!.add(deal)
        }
        val ric = deal.asset_ric
        if (!dealsByRic.containsKey(ric)) {
            dealsByRic[ric] = HashMap()
        }
        dealsByRic[ric]!![deal.id] = deal
    }

    /**
     * Bucket removal goes by equality, not id, and empty buckets are dropped; the ric map is kept
     * even when empty, which removeEmptyRics later prunes.
     */
    fun removeDeal(dealBin: DealBin) = synchronized(lock) {
        val createTime = TimeUtils.clearMilliseconds(dealBin.created_at).time
        val expireTime = TimeUtils.clearMilliseconds(dealBin.close_quote_created_at).time
        createdDateToDeals[createTime]?.run {
            remove(dealBin)
            if (isEmpty()) {
                createdDateToDeals.remove(createTime)
            }
        }
        expireDateToDeals[expireTime]?.run {
            remove(dealBin)
            if (isEmpty()) {
                expireDateToDeals.remove(expireTime)
            }
        }
        if (dealsByRic.containsKey(dealBin.asset_ric)) {
            dealsByRic[dealBin.asset_ric]!!.remove(dealBin.id)
        }
    }

    /**
     * Leaves openDeals, loadedDeals and listeners untouched.
     */
    fun clearDeals() = synchronized(lock) {
        createdDateToDeals.clear()
        expireDateToDeals.clear()
        dealsByRic.clear()
    }

    /**
     * Returns null for a null or empty ric and when nothing matches, never an empty list; deals
     * whose deal_type differs from the account type are left out.
     */
    fun getDealsByAccountType(accountType: BuildFlavor, ric: String?): List<DealBin>? {
        if (ric == null || ric.isEmpty()) return null

        val result = ArrayList<DealBin>()
        synchronized(lock) {
            if (dealsByRic.containsKey(ric)) {
                val tempList = dealsByRic[ric]!!.values
                tempList.forEach {
                    if (accountType == BuildFlavor.real && DealBase.DealType.real == it.deal_type) {
                        result.add(it)
                    } else if (accountType == BuildFlavor.demo && DealBase.DealType.demo == it.deal_type) {
                        result.add(it)
                    }
                }
            }
        }
        return if (result.size > 0) result else null
    }

    /**
     * Attempts to load deals list with the given status from the server
     */
    fun loadDeals(status: DealBase.StatusForApiRequest,
                  accountType: BuildFlavor,
                  batchKey: String?) {
        // The account type is stored even when the call is skipped; with a call in flight, status
        // and batchKey stay as they were.
        this.accountType = accountType
        if (call == null) {
            call = mApi.getBinDeals(null, status.toString(), accountType, batchKey)
            this.status = status
            call!!.enqueue(dealsCallback)
        }
    }

    /**
     * Duplicates are judged by equality.
     */
    fun addOpenDeal(deal: DealBin) {
        if (!openDeals.contains(deal)) {
            openDeals.add(deal)
        }
    }

    /**
     * Removes only the first open deal with the same trend, ric and amount; the break after
     * removing stops iteration over the list just changed.
     */
    fun onDealCreated(createdDeal: DealBin) {
        for (bin in openDeals) {
            if (bin.trend == createdDeal.trend &&
                    bin.asset_ric == createdDeal.asset_ric &&
                    bin.amount == createdDeal.amount) {
                openDeals.remove(bin)
                break
            }
        }
    }

    /**
     * Searches for particular deal in the deals lists by `finished_at`
     * for updating deal statuses upon receiving `close_deal_batch` event
     */
    fun onDealsClosed(data: CloseDealBatchWebServiceData) {
        // Finds deals only when finished_at is exactly equal to a stored expiry key.
        val deals = expireDateToDeals[data.finished_at.time]
        val closedDeals: MutableList<DealBin> = mutableListOf()
        deals?.forEach { dealBin ->
            if (data.ric == dealBin.asset_ric || data.ric == dealBin.asset_ric) {
                // A call wins when the end rate is above the open rate, the other trend wins when
                // it is below, and equal rates tie. Example: call opened at 1.1000 and ended at
                // 1.1005 is won.
                if (Trend.call == dealBin.trend) {
                    if (dealBin.open_rate < data.end_rate) {
                        dealBin.status = Status.won
                    } else if (dealBin.open_rate > data.end_rate) {
                        dealBin.status = Status.lost
                    } else {
                        dealBin.status = Status.tie
                    }
                } else {
                    if (dealBin.open_rate > data.end_rate) {
                        dealBin.status = Status.won
                    } else if (dealBin.open_rate < data.end_rate) {
                        dealBin.status = Status.lost
                    } else {
                        dealBin.status = Status.tie
                    }
                }

                // Won sets win to the payment truncated to a whole number; tie returns the amount
                // staked; lost leaves win unchanged.
                if (Status.won == dealBin.status) {
                    dealBin.win = dealBin.payment.toDouble().toLong()
                } else if (Status.tie == dealBin.status) {
                    dealBin.win = dealBin.amount
                }

                closedDeals.add(dealBin)
            }
        }

        // Every closed deal matched data.ric, so the first deal's ric names the whole batch.
        if (closedDeals.size > 0) {
            dealsListener?.onRicDealsUpdated(closedDeals[0].asset_ric, closedDeals)
        }
    }
}
