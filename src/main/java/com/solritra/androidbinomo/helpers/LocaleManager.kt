/*
 * Chooses the app's site locale code from the device locale and the server's list of supported
 * locales, then has TranslationHelper load the matching error messages. The constructor derives a
 * default code from the device locale, sets currentLocale, and listens for system locale changes
 * and for connectivity. When the network comes up while no locale list is known, requestLocales
 * starts at most one API call, guarded by lock. A successful response replaces the supported list
 * and default, recomputes currentLocale and starts translation loading. Errors only notify
 * listeners with onFailure.
 */
package com.solritra.androidbinomo.helpers

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.solritra.androidbinomo.MainApplication
import com.solritra.androidbinomo.common.analytics.Analytics
import com.solritra.androidbinomo.data.rest.api.response.LocalesResponse
import com.solritra.androidbinomo.data2.ConnectionManager
import com.solritra.androidbinomo.data.feed.ApiService
import com.solritra.androidbinomo.data.feed.StatusCallback
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class LocaleManager : StatusCallback<LocalesResponse> {
    interface LocaleListener {
        fun onSuccess()
        fun onFailure()
    }
    @Inject
    lateinit var translationHelper: TranslationHelper
    /**
     * Kotlin runs the property initializers before this secondary constructor body, so
     * localeReceiver, connectivityListener, lock and listeners are already built here even though
     * they are declared further down.
     */
    constructor(context: Context, api: ApiService, connectivityModel: ConnectionManager) {
        MainApplication.getInstance().appComponent.inject(this)
        this.context = context
        this.api = api
        val locale = resolveLocale(context)
        loaded.set(false)
        // Until the server answers, the default is the device's own code, so currentLocale starts
        // as that code.
        defaultLocale = toLanguageCode(locale)
        updateCurrentLocale(context)
        context.registerReceiver(localeReceiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
        connectivityModel.addStateListener(connectivityListener)

    }

    fun addListener(listener: LocaleListener) {
        // A listener that is already registered is not added a second time, so it is notified only
        // once per event.
        if (!listeners.contains(listener))
            listeners.add(listener)
    }

    private val localeReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateCurrentLocale(context)
        }
    }

    private val connectivityListener = object : ConnectionManager.StateListener {
        override fun onNetworkStateChanged(connected: Boolean) {
            // The fetch happens only while no list is held. After a failed request the list stays
            // null, so the next reconnect tries again, and once a list arrives later reconnects
            // never refetch.
            if (connected && availableLocales == null)
                requestLocales()
        }
    }

    fun requestLocales() {
        synchronized(lock) {
            // A stored call that is still in flight is left to finish. The callbacks clear
            // pendingCall so a later request can start.
            if (pendingCall != null) {
                return
            }
            pendingCall = api.locales
            pendingCall!!.enqueue(this)
        }
    }

    @get:Synchronized
    var currentLocale: String? = null
        private set
    private var defaultLocale: String? = null
    private val context: Context
    private val api: ApiService
    private var pendingCall: retrofit2.Call<LocalesResponse>? = null

    private var availableLocales: List<String>? = null

    fun resolveLocale(context: Context): Locale {
        // API 24 and later expose a list of locales and the first entry is used. Older versions
        // have only the single configuration locale.
        return if (Build.VERSION.SDK_INT >= 24) {
            getLocaleApi24(context)
        } else getLocaleLegacy(context)
    }

    @Synchronized
    private fun getLocaleLegacy(context: Context): Locale {
        // deprecated in API level 24
        return context.resources.configuration.locale
    }

    @TargetApi(24)
    private fun getLocaleApi24(context: Context): Locale {
        return context.resources.configuration.locales[0]
    }

    private val lock = Any()
    private fun updateCurrentLocale(context: Context) {
        val locale = resolveLocale(context)
        val language = toLanguageCode(locale)
        // The device code is used only if the server lists it, otherwise the default, then "en".
        // For example, with device zh and list [en, cn] the result is "cn"; with device de and
        // default "en" it is "en".
        currentLocale = if (availableLocales != null && availableLocales!!.contains(language)) language else defaultLocale ?: "en"
        Analytics.sendEvent("user.locale", locale.toString())
        Analytics.sendEvent("user.language", currentLocale)
    }

    private fun toLanguageCode(locale: Locale): String {
        var language = locale.language.toLowerCase()
        // Romanian in Romania falls back to English, other mapped languages use the table
        if (COUNTRY_OVERRIDES.containsKey(language)) {
            // Example: uk_UA gives "ua" and ro_MD gives "md". A language missing from the table,
            // such as "de", is returned unchanged.
            language = if (language == "ro" && locale.country == "RO") "en" else COUNTRY_OVERRIDES[language] ?: "en"
        }
        return language
    }

    companion object {
        // Device language code -> site locale code
        private val COUNTRY_OVERRIDES = hashMapOf(
                "vi" to "vn",
                "zh" to "cn",
                "in" to "id",
                "ko" to "kr",
                "ro" to "md",
                "sr" to "me",
                "uk" to "ua",
                "hi" to "in",
                "kk" to "kz")
    }

    /**
     * Both error paths clear pendingCall so a later request can start, and they leave
     * availableLocales unset.
     */
    override fun onError(call: retrofit2.Call<LocalesResponse>, response: retrofit2.Response<LocalesResponse>, httpCode: Int) {
        synchronized(lock) { pendingCall = null }
        for (listener in listeners) {
            listener.onFailure()
        }
    }

    override fun onFailure(call: retrofit2.Call<LocalesResponse>, t: Throwable) {
        synchronized(lock) { pendingCall = null }
        for (listener in listeners) {
            listener.onFailure()
        }
    }

    override fun onResponse(call: retrofit2.Call<LocalesResponse>, response: retrofit2.Response<LocalesResponse>) {
        loaded.set(true)
        synchronized(lock) { pendingCall = null }
        val body = response.body()!!.data
        // The server's array becomes a fixed-size list view that is only read afterwards, through
        // contains.
        availableLocales = Arrays.asList(*body.available_locales)
        defaultLocale = body.default_locale
        updateCurrentLocale(context)
        // The live listeners list is passed on, so listeners added before the download finishes
        // are notified too.
        currentLocale?.let { translationHelper.loadTranslations(it, listeners) }
    }

    private val loaded = AtomicBoolean()
    private val listeners = CopyOnWriteArrayList<LocaleListener>()
}
