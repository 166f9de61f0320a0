/*
 * Presenter that runs app startup behind the splash screen and decides where to go once startup
 * ends. When a view is attached, it either starts AppInitializer with coreListener or, if startup
 * is already connected, routes at once. It routes to trading when ProfileManager holds an auth
 * token and to sign-up otherwise. coreListener turns each startup callback into a progress value
 * or a message on the view, and onReady does the routing unless requestRetry has set
 * retryRequested. Each view call is skipped while no activity is attached.
 */
package com.solritra.androidbinomo.modules.splash

import android.os.Bundle
import com.solritra.androidbinomo.MainApplication
import com.solritra.androidbinomo.data2.ConnectionManager
import com.solritra.androidbinomo.session.ProfileManager
import com.solritra.androidbinomo.startup.AppInitializer

public class SplashScreenActivityPresenter : nucleus.presenter.Presenter<SplashScreenActivity>() {

    /**
     * core, connectionManager and authManager are filled by injection in onCreate and must be set
     * before onTakeView reads them.
     */
    public lateinit var core: AppInitializer
    public lateinit var connectionManager: ConnectionManager
    public lateinit var authManager: ProfileManager
    // When set, the splash screen stays open after initialization finishes
    private var retryRequested: Boolean = false

    /**
     * Progress values set by these callbacks: locales 15, reconnected 30, not authorized 45,
     * config 60, tabs 75 and ready 100; onStart resets the bar to 0 through showConnecting.
     */
    private val coreListener: AppInitializer.InitListener = object : AppInitializer.InitListener {
        public override fun onStart() {
            var splashScreenActivity: SplashScreenActivity? = this@SplashScreenActivityPresenter.view
            if (splashScreenActivity != null) {
                splashScreenActivity.showConnecting()
            }
        }

        // Any state reported here shows the connection error with Try again, whatever value error
        // holds.
        public override fun onStateChanged(error: AppInitializer.InitState) {
            var splashScreenActivity: SplashScreenActivity? = this@SplashScreenActivityPresenter.view
            if (splashScreenActivity != null) {
                splashScreenActivity.showConnectionError()
            }
        }

        // Only the bar moves here; going to sign-up is left to the token check in onReady.
        public override fun onNotAuthorized() {
            var splashScreenActivity: SplashScreenActivity? = this@SplashScreenActivityPresenter.view
            if (splashScreenActivity != null) {
                splashScreenActivity.updateProgress(45)
            }
        }

        public override fun onTabsReady() {
            var splashScreenActivity: SplashScreenActivity? = this@SplashScreenActivityPresenter.view
            if (splashScreenActivity != null) {
                splashScreenActivity.updateProgress(75)
            }
        }

        public override fun onConfigLoaded() {
            var splashScreenActivity: SplashScreenActivity? = this@SplashScreenActivityPresenter.view
            if (splashScreenActivity != null) {
                splashScreenActivity.updateProgress(60)
            }
        }

        public override fun onLocalesLoaded() {
            var splashScreenActivity: SplashScreenActivity? = this@SplashScreenActivityPresenter.view
            if (splashScreenActivity != null) {
                splashScreenActivity.updateProgress(15)
            }
        }

        // Shows the same message as onStateChanged, so Try again calls reconnect and starts core
        // again.
        public override fun onOffline() {
            var splashScreenActivity: SplashScreenActivity? = this@SplashScreenActivityPresenter.view
            if (splashScreenActivity != null) {
                splashScreenActivity.showConnectionError()
            }
        }

        // The bar reaches 100 even when retryRequested is set, and only the routing is skipped.
        // For example, after a dev tools tap, onReady fills the bar and the splash screen stays
        // open. Nothing in this class sets the flag back to false.
        public override fun onReady() {
            var splashScreenActivity: SplashScreenActivity? = this@SplashScreenActivityPresenter.view
            if (splashScreenActivity != null) {
                splashScreenActivity.updateProgress(100)
            }
            if (!this@SplashScreenActivityPresenter.retryRequested) {
                // A token leads to trading; without one, openSignUp also disconnects before
                // opening sign-up.
                if (this@SplashScreenActivityPresenter.authManager.hasAuthToken()) {
                    var splashScreenActivity2 = this@SplashScreenActivityPresenter.view
                    if (splashScreenActivity2 != null) {
                        splashScreenActivity2.startTrading()
                    }
                } else {
                    this@SplashScreenActivityPresenter.openSignUp()
                }
            }
        }

        public override fun onReconnected() {
            var splashScreenActivity: SplashScreenActivity? = this@SplashScreenActivityPresenter.view
            if (splashScreenActivity != null) {
                splashScreenActivity.updateProgress(30)
            }
        }

        public override fun onUpdateAvailable(version: String, url: String, dismissible: Boolean) {
            var splashScreenActivity: SplashScreenActivity? = this@SplashScreenActivityPresenter.view
            if (splashScreenActivity != null) {
                splashScreenActivity.showUpdate(version, url, dismissible)
            }
        }
    }

    /**
     * Each network change passes connected straight to showRetryOption.
     */
    private val connectionListener: ConnectionManager.StateListener = object : ConnectionManager.StateListener {
        public override fun onNetworkStateChanged(connected: Boolean) {
            var splashScreenActivity: SplashScreenActivity? = this@SplashScreenActivityPresenter.view
            if (splashScreenActivity != null) {
                splashScreenActivity.showRetryOption(connected)
            }
        }
    }

    /**
     * Injection happens here, once per presenter, so the lateinit fields are ready by the time
     * onTakeView runs.
     */
    override fun onCreate(savedState: Bundle?) {
        MainApplication.getInstance().getAppComponent().inject(this@SplashScreenActivityPresenter)
    }

    override fun onTakeView(view: SplashScreenActivity) {
        // The state listener is added each time a view is taken.
        this@SplashScreenActivityPresenter.connectionManager.addStateListener(this.connectionListener)
        // isConnected picks the path. False starts the full startup with coreListener. True routes
        // straight away with the same token check as onReady, and retryRequested is ignored on
        // this path.
        if (!this@SplashScreenActivityPresenter.core.isConnected) {
            // The listener is assigned before start() so the first callbacks reach this presenter.
            this@SplashScreenActivityPresenter.core.listener = this@SplashScreenActivityPresenter.coreListener
            this@SplashScreenActivityPresenter.core.start()
        } else if (this@SplashScreenActivityPresenter.authManager.hasAuthToken()) {
            var splashScreenActivity = this@SplashScreenActivityPresenter.view
            if (splashScreenActivity != null) {
                splashScreenActivity.startTrading()
            }
        } else {
            this@SplashScreenActivityPresenter.openSignUp()
        }
    }

    public fun openSignUp() {
        // Disconnecting and clearing the connected flag make a later call to onTakeView(view) take the full
        // initialization path again instead of routing straight away.
        this@SplashScreenActivityPresenter.connectionManager.disconnect()
        this@SplashScreenActivityPresenter.core.isConnected = false
        // Even when no view is attached, the disconnect and the flag reset above still take
        // effect.
        var splashScreenActivity = this@SplashScreenActivityPresenter.view
        if (splashScreenActivity != null) {
            splashScreenActivity.startSignUp()
        }
    }

    /**
     * This restarts core with whatever listener onTakeView set and does not assign the listener
     * itself.
     */
    public fun reconnect() {
        this@SplashScreenActivityPresenter.core.start()
    }

    /**
     * Called from the dev tools tap, and it affects only the routing step in onReady.
     */
    public fun requestRetry() {
        this@SplashScreenActivityPresenter.retryRequested = true
    }
}
