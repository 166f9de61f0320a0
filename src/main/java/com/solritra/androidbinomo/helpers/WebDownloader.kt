/*
 * Fetches a URL's body as text through OkHttp asynchronously and hands it to a DownloadCallback.
 * activeCall marks a running download and is reset once the callback has run.
 */
package com.solritra.androidbinomo.helpers

import com.solritra.androidbinomo.common.logging.AppLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class WebDownloader(private val client:OkHttpClient) {
    interface DownloadCallback {
        fun onSuccess(json: String)
        fun onError(e:Throwable)
    }
    private var activeCall:Call? = null
    // Only one download runs at a time; calls made meanwhile are ignored
    fun download(callback: DownloadCallback, url: String) {
        if (activeCall != null)
            return
        val request = Request.Builder().url(url).build()

        activeCall = client.newCall(request)
        activeCall?.enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                AppLog.logThrowable(e)
                callback.onError(e)
                activeCall = null
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // The reset sits in finally, so the next download is allowed even if the body
                    // read or the callback throws.
                    callback.onSuccess(response.body()!!.string())
                } finally {
                    activeCall = null
                }
            }

        })
    }
}
