package com.solritra.androidbinomo.deals

import com.solritra.androidbinomo.data.feed.ApiService
import com.solritra.androidbinomo.data.feed.ErrorAwareCallback
import com.solritra.androidbinomo.data.feed.StatusCallback
import com.solritra.androidbinomo.data.rest.api.response.DealsResponseCfd
import com.solritra.androidbinomo.data.types.DealBase
import com.solritra.androidbinomo.session.AccountManager
import com.solritra.androidbinomo.session.ProfileManager
import retrofit2.Call
import retrofit2.Response

//TODO: Replace duplicate code with abstract class or delegate call
class CfdDealsLoader {
    lateinit var api: ApiService
    lateinit var authManager: ProfileManager
    lateinit var accountTypeManager: AccountManager
    private var callback: StatusCallback<DealsResponseCfd>? = null
    private var call: Call<DealsResponseCfd>? = null
    private var batchKey: String? = null
    private var finished = false
    /**
     * Starts a fresh listing: the saved key and the end flag are reset before the callback is
     * replaced.
     */
    fun load(callback: StatusCallback<DealsResponseCfd>) {
        batchKey = null
        finished = false
        this.callback = callback
        val perPage = 10
        val status = DealBase.StatusForApiRequest.completed.toString()
        // Unlike the binary request, the account type is sent as a string.
        call = api.getCfdDeals(null, perPage, status, accountTypeManager.accountType.toString(), null)
        call!!.enqueue(CfdCallback(authManager))
    }

    fun loadNext() {
        // This skips the request while another page is pending or after the final page has
        // arrived.
        if (call != null || finished) {
            return
        }
        val perPage = 10
        val status = DealBase.StatusForApiRequest.completed.toString()
        call = api.getCfdDeals(null, perPage, status, accountTypeManager.accountType.toString(), batchKey)
        call!!.enqueue(CfdCallback(authManager))
    }

    private inner class CfdCallback(authManager: ProfileManager) :
            ErrorAwareCallback<DealsResponseCfd>(authManager) {
        override fun onResponse(call: Call<DealsResponseCfd>, response: Response<DealsResponseCfd>) {
            // Every callback path clears call first, so loadNext works again and may be called
            // from inside the callback.
            this@CfdDealsLoader.call = null
            val body = response.body()
            val data = body!!.data
            // A non-null key is saved for the next loadNext. A null key ends the paging in the
            // next line.
            batchKey = data.batchKey
            // No batch key means there are no further pages
            if (batchKey == null) {
                finished = true
            }
            callback!!.onResponse(call, response)
        }

        override fun handleResponse(call: Call<DealsResponseCfd>, response: Response<DealsResponseCfd>, errorType: Int, isCancelled: Boolean) {
            this@CfdDealsLoader.call = null
            // On an error, batchKey stays as it was, so loadNext asks for the same page again.
            callback!!.onError(call, response, errorType)
        }

        override fun onFailure(call: Call<DealsResponseCfd>, t: Throwable) {
            // A transport failure also leaves batchKey unchanged, so paging can resume from it.
            this@CfdDealsLoader.call = null
            callback!!.onFailure(call, t)
        }

    }
}
