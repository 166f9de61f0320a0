/*
 * Runs app startup as a chain of asynchronous steps, each begun from the previous step's success
 * callback: load locales, check the version, restore the session, fetch config, then wait for tabs
 * and open the connection. Progress and failures reach the optional InitListener, mostly posted to
 * the UI thread through Dispatcher. start must be called first, because it injects every lateinit
 * dependency the later steps use. A network-state listener restarts the chain when the device
 * comes online while not connected, and disconnects and reports offline when the network drops.
 */
package com.solritra.androidbinomo.startup

import android.util.Log
import com.solritra.androidbinomo.MainApplication
import com.solritra.androidbinomo.common.logging.AppLog
import com.solritra.androidbinomo.config.asset.AssetRepository
import com.solritra.androidbinomo.data.types.Asset
import com.solritra.androidbinomo.data.types.Profile
import com.solritra.androidbinomo.data.types.VersionInfo
import com.solritra.androidbinomo.data2.ConnectionManager
import com.solritra.androidbinomo.helpers.LocaleManager
import com.solritra.androidbinomo.helpers.VersionChecker
import com.solritra.androidbinomo.session.AssetTabs
import com.solritra.androidbinomo.session.ConfigLoader
import com.solritra.androidbinomo.session.ProfileManager
import com.ixvevio.core.utility.Dispatcher
import javax.inject.Inject

class AppInitializer {
    /**
     * Stays null until a restored session supplies the auth token; it is read only by connect.
     */
    var sessionKey: String? = null
    @Inject
    lateinit var connectionManager: ConnectionManager

    var listener: InitListener? = null
    /**
     * Set true by the no-token preload success or by a socket reconnect, and false at start or
     * when offline; while true, an online event does not restart the chain.
     */
    var isConnected = false
    /**
     * Set once tabs finish initialising; a socket reconnect reports onReady only after that.
     */
    var isResumed = false
    /**
     * Holds the last failure recorded by setState; the shown code never sets it back to OK.
     */
    private var state = InitState.OK

    fun start() {
        isConnected = false
        val app = MainApplication.getInstance()
        // Injection must come before anything touches connectionManager or the other lateinit
        // fields, or they throw on access.
        app.appComponent.inject(this@AppInitializer)
        connectionManager.addStateListener(object : ConnectionManager.StateListener {
            override fun onNetworkStateChanged(online: Boolean) {
                if (online) {
                    // An online event while already connected is ignored, so a connected session
                    // is not restarted.
                    if (!isConnected) {
                        Dispatcher.postOnUiThread(Runnable { listener?.onStart() })
                        loadLocales()
                    }
                } else {
                    isConnected = false
                    connectionManager.disconnect()
                    Dispatcher.postOnUiThread(Runnable { listener?.onOffline() })
                }
            }
        })
        // The first run does not wait for a network callback.
        Dispatcher.postOnUiThread(Runnable { listener?.onStart() })
        loadLocales()
    }

    @Inject
    lateinit var localeHelper: LocaleManager
    private fun loadLocales(

    ) {

        // Registration happens on every call, including the failure retry and each online restart.
        localeHelper.addListener(localeListener)
        localeHelper.requestLocales()
    }

    private val localeListener: LocaleManager.LocaleListener = object : LocaleManager.LocaleListener {
        override fun onSuccess() {
            AppLog.log(Log.DEBUG, ConnectionManager::class.java, "core: Locales loaded")
            Dispatcher.postOnUiThread(Runnable { listener?.onLocalesLoaded() })
            checkUpdates()
        }

        override fun onFailure() {
            // Failure requests the locales again straight away and also reports LOCALES_FAILED.
            loadLocales()
            setState(InitState.LOCALES_FAILED)
        }
    }

    @Inject
    lateinit var updateHelper: VersionChecker
    private fun checkUpdates(

    ) {

        updateHelper.checkVersion(updateListener)
    }

    private val updateListener: VersionChecker.VersionListener = object : VersionChecker.VersionListener {
        override fun onLoaded(versionInfo: VersionInfo) {
            // With a null Build nothing follows: there is no update prompt and no auth, so the
            // chain stops here.
            if (versionInfo.Build != null) {
                AppLog.log(Log.DEBUG, ConnectionManager::class.java, "core: checking updates")
                // builds newer than 410 count as updates
                val updateAvailable = versionInfo.Build > 410 && (versionInfo.UpdateAllow == null || versionInfo.UpdateAllow.contains(MainApplication.getInstance().applicationContext.packageName.replace(".beta", "")))
                // Example: a non-debuggable build with MinBuild 411 gives forced true, so
                // subscribeAuth is skipped and startup halts at the update prompt.
                val forced = !MainApplication.getInstance().isDebuggable() && versionInfo.MinBuild != null && versionInfo.MinBuild > 410
                if (updateAvailable) {
                    Dispatcher.postOnUiThread(Runnable { listener?.onUpdateAvailable(versionInfo.Ver, versionInfo.Url, forced) })
                }
                if (!forced) {
                    subscribeAuth()
                }
            }
        }

        override fun onFailure(cause: Throwable) {
            setState(InitState.UPDATE_FAILED)
        }
    }

    @Inject
    lateinit var authManager: ProfileManager
    private fun subscribeAuth() {

        authManager.restoreSession(authListener)
    }

    private val authListener: ProfileManager.AuthCallback = object : ProfileManager.AuthCallback {
        override fun onSuccess() {
            AppLog.log(Log.DEBUG, ConnectionManager::class.java, "core: auth done, load loaded config ")
            // The token is captured before the config fetch so that connect, reached later through
            // the tabs callback, can use it.
            sessionKey = authManager.authToken
            fetchConfig(navigationListener)
            // Removing before adding keeps one profile registration even if auth succeeds again.
            authManager.removeProfileListener(profileListener)
            authManager.addProfileListener(profileListener)
            Dispatcher.postOnUiThread(Runnable { listener?.onReconnected() })
        }

        override fun onNoToken() {
            AppLog.log(Log.DEBUG, ConnectionManager::class.java, "core: nav from not auth")
            // The no-token path uses preloadListener, which reports ready without waiting for tabs
            // or opening a connection.
            fetchConfig(preloadListener)
            Dispatcher.postOnUiThread(Runnable { listener?.onNotAuthorized() })
        }

        override fun onFailure() {
            setState(InitState.AUTHENTICATION_FAILED)
        }
    }

    private val profileListener: ProfileManager.ProfileListener = object : ProfileManager.ProfileListener {
        override fun onProfileChanged(newProfile: Profile?, oldProfile: Profile?) {
            // Assets reset only when both groups are known and differ; a first profile load going
            // from null to a group does not reset them.
            if (newProfile?.status_group != oldProfile?.status_group && newProfile?.status_group != null && oldProfile?.status_group != null) {
                assetsManager.reset()
            }
        }
    }

    @Inject
    lateinit var configLoader: ConfigLoader

    private val navigationListener: ConfigLoader.ConfigListener = object : ConfigLoader.ConfigListener {
        override fun onSuccess() {
            // Unregistering here stops later config refreshes from rerunning the tabs and connect
            // steps.
            configLoader!!.removeListener(this)
            AppLog.log(Log.DEBUG, ConnectionManager::class.java, "core: nav from configLoaded")
            tabManager.addListener(tabListener)
            assetsManager.reset()
            Dispatcher.postOnUiThread(Runnable { listener?.onConfigLoaded() })
        }

        override fun onFailure() {
            setState(InitState.CONFIG_FAILED)
        }
    }

    private val preloadListener: ConfigLoader.ConfigListener = object : ConfigLoader.ConfigListener {
        override fun onSuccess() {
            AppLog.log(Log.DEBUG, ConnectionManager::class.java, "core: preload done, perfom auth")
            configLoader!!.removeListener(this)
            Dispatcher.postOnUiThread(Runnable {
                listener?.onConfigLoaded()
                listener?.onReady()
            })
            // Marking connected here makes later online events skip the restart.
            isConnected = true
        }

        override fun onFailure() {
            setState(InitState.CONFIG_FAILED)
        }
    }
    @Inject
    lateinit var assetsManager: AssetRepository

    @Inject lateinit var tabManager: AssetTabs
    private val tabListener: AssetTabs.TabsListener = object : AssetTabs.TabsListener {
        override fun onTabSelected(tabIndex: Int, asset: Asset) {}
        override fun onTabChanged(tabIndex: Int, asset: Asset) {}
        override fun onAssetUpdated(asset: Asset) {}
        override fun onTabRestored(tabIndex: Int, asset: Asset) {}
        override fun onInit() {
            isResumed = true
            // Unlike the other callbacks, this one is invoked directly on whatever thread
            // AssetTabs calls onInit from.
            if (listener != null) listener!!.onTabsReady()
            // One-shot: after tabs are ready, the listener detaches and the connection is opened.
            tabManager.removeListener(this)
            connect()
        }
    }

    private fun fetchConfig(configListener: ConfigLoader.ConfigListener) {
        configLoader!!.addListener(configListener)
        configLoader!!.refresh()
    }

    private fun connect() {
        // Only onReconnected acts; it marks the session connected and signals readiness once tabs
        // are up.
        connectionManager.connect(sessionKey, object : ConnectionManager.ConnectionListener {
            override fun onDisconnected() {}
            override fun onReconnected() {
                isConnected = true
                if (isResumed) Dispatcher.postOnUiThread(Runnable { listener?.onReady() })
            }

            override fun onProgress(progress: Int) {}
            override fun onReset() {}
        })
    }

    /**
     * Records the failure and notifies the listener on the UI thread.
     */
    private fun setState(newState: InitState) {
        state = newState
        Dispatcher.postOnUiThread(Runnable { listener?.onStateChanged(newState) })
    }

    enum class InitState {
        OK, LOCALES_FAILED, UPDATE_FAILED, CONFIG_FAILED, AUTHENTICATION_FAILED, SOCKETS_FAILED
    }

    interface InitListener {
        fun onStart()
        fun onStateChanged(state: InitState)
        fun onUpdateAvailable(version: String, link: String, forced: Boolean)
        fun onLocalesLoaded()
        fun onReconnected()
        fun onNotAuthorized()
        fun onConfigLoaded()
        fun onTabsReady()
        fun onReady()
        fun onOffline()
    }
}
