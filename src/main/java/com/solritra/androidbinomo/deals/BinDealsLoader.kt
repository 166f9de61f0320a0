/*
 * Loads completed binary deals page by page through ApiService and relays each outcome to one
 * StatusCallback. load clears the paging state and requests the first page with no batch key, and
 * loadNext then asks for the page named by the stored batchKey. The call field marks a request in
 * flight: it is set when a request is enqueued and cleared on every BinCallback path.
 */
package com.solritra.androidbinomo.deals

import com.solritra.androidbinomo.data.feed.ApiService
import com.solritra.androidbinomo.data.feed.ErrorAwareCallback
import com.solritra.androidbinomo.data.feed.StatusCallback
import com.solritra.androidbinomo.data.rest.api.response.DealsResponseBin
import com.solritra.androidbinomo.data.types.DealBase
import com.solritra.androidbinomo.session.AccountManager
import com.solritra.androidbinomo.session.ProfileManager
import retrofit2.Call
import retrofit2.Response

class BinDealsLoader {
    lateinit var api: ApiService
    lateinit var authManager: ProfileManager
    lateinit var accountTypeManager: AccountManager
    private var callback: StatusCallback<DealsResponseBin>? = null
    private var call: Call<DealsResponseBin>? = null
    private var batchKey: String? = null
    /**
     * Set when a response carries no batch key, and cleared only by load.
     */
    private var finished = false
    fun load(callback: StatusCallback<DealsResponseBin>) {
        finished = false
        batchKey = null
        this.callback = callback
        val status = DealBase.StatusForApiRequest.completed.toString()
        // A request already in flight is not checked here; the field is simply overwritten.
        call = api.getBinDeals(null, status, accountTypeManager.accountType, null)
        call!!.enqueue(BinCallback(authManager))
    }

    fun loadNext() {
        // A non-null call means a page is still pending, so a second request is skipped. finished
        // stops any request past the last page.
        if (call != null || finished) {
            return
        }
        val status = DealBase.StatusForApiRequest.completed.toString()
        call = api.getBinDeals(null, status, accountTypeManager.accountType, batchKey)
        call!!.enqueue(BinCallback(authManager))
    }

    private inner class BinCallback(authManager: ProfileManager) :
            ErrorAwareCallback<DealsResponseBin>(authManager) {
        override fun onResponse(call: Call<DealsResponseBin>, response: Response<DealsResponseBin>) {
            // Cleared before the callback is notified, so the callback can call loadNext at once.
            this@BinDealsLoader.call = null
            val body = response.body()
            val data = body!!.data
            batchKey = data.batchKey
            // No batch key means there are no further pages
            if (batchKey == null) {
                finished = true
            }
            callback!!.onResponse(call, response)
        }

        override fun handleResponse(call: Call<DealsResponseBin>, response: Response<DealsResponseBin>, result: Int, isCancelled: Boolean) {
            this@BinDealsLoader.call = null
            // The result code from the base callback goes to onError. The batch key is kept, so a
            // later loadNext retries the same page.
            callback!!.onError(call, response, result)
        }

        override fun onFailure(call: Call<DealsResponseBin>, t: Throwable) {
            this@BinDealsLoader.call = null
            callback!!.onFailure(call, t)
        }

    }
}
