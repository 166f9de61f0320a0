/*
 * Splash screen activity that lays a full-screen SplashView over its window, shows startup
 * progress and messages on it, and then leaves for trading or sign-up. The presenter named in the
 * RequiresPresenter annotation drives it. Its startup callbacks call updateProgress,
 * showConnecting, showConnectionError and showUpdate. Its routing calls startTrading or
 * startSignUp, and both of these finish this activity. onCreate must run before any of these,
 * because splashView and versionLabel are lateinit and are only set there.
 */
package com.solritra.androidbinomo.modules.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.solritra.androidbinomo.MainApplication
import com.solritra.androidbinomo.R
import com.solritra.androidbinomo.base.SnackbarActivity
import com.solritra.androidbinomo.common.logging.AppLog
import com.solritra.androidbinomo.data2.ConnectionManager
import com.solritra.androidbinomo.modules.singup.SignUpActivity
import com.solritra.androidbinomo.modules.trading.TradingActivity
import com.solritra.androidbinomo.ui.ViewUtils
import com.solritra.androidbinomo.views.RobotoTextView
import com.solritra.androidbinomo.views.SplashView
import nucleus.factory.RequiresPresenter

@RequiresPresenter(SplashScreenActivityPresenter::class)
public class SplashScreenActivity public constructor() : SnackbarActivity<SplashScreenActivityPresenter>() {
    @BindView(R.id.version_label)
    public lateinit var versionLabel: RobotoTextView

    /**
     * Created in code in onCreate rather than bound, and every show or update method below writes
     * to it.
     */
    private lateinit var splashView: SplashView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainApplication.getInstance().getAppComponent().inject(this@SplashScreenActivity)
        val context = this as Context
        this.splashView = SplashView(context)
        this@SplashScreenActivity.splashView.setAlpha(1.00f)
        // A dev tools tap only flags a retry on the presenter, which keeps onReady from routing
        // away, so the splash screen stays open.
        this@SplashScreenActivity.splashView.devToolsListener = object : SplashView.DevToolsListener {
            override fun onDevToolsClick() {
                getPresenter().requestRetry()
            }

        }
        this@SplashScreenActivity.splashView.setBackgroundColor(ViewUtils.getColor2(context, R.color.colorPrimary))
        val lp: ViewGroup.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // addContentView places the splash view on top of whatever content the window already
        // holds, and MATCH_PARENT in both directions makes it fill the window.
        this@SplashScreenActivity.getWindow().addContentView(this@SplashScreenActivity.splashView, lp)
        // Binding comes after the splash view is added; versionLabel is lateinit and throws if
        // read before this, so the setText below must stay after it.
        ButterKnife.bind(this@SplashScreenActivity)
        // The label gets a fixed string here, not one read from package info.
        this@SplashScreenActivity.versionLabel.setText("4.0.2.410")
    }

    public fun startTrading() {
        // A call that arrives after finishing has begun does nothing, so this screen does not
        // start TradingActivity a second time.
        if (this@SplashScreenActivity.isFinishing()) return
        var intent: Intent = Intent(this@SplashScreenActivity, TradingActivity::class.java)
        // The same flag value is used in startSignUp, and the finish() that follows removes the
        // splash screen from the back stack.
        intent.setFlags(268468224)
        this@SplashScreenActivity.startActivity(intent)
        AppLog.log(3, ConnectionManager::class.java, "start TA")
        this@SplashScreenActivity.finish()
    }

    /**
     * Unlike startTrading, this method has no isFinishing check.
     */
    public fun startSignUp() {
        AppLog.log(3, ConnectionManager::class.java, "start signup")
        var intent: Intent = Intent(this@SplashScreenActivity, SignUpActivity::class.java)
        intent.setFlags(268468224)
        this@SplashScreenActivity.startActivity(intent)
        this@SplashScreenActivity.finish()
    }

    /**
     * The message text is the new_version_available string with version appended directly, with no
     * separator added here; dismissible is passed through to the message unchanged.
     */
    public fun showUpdate(version: String, uri: String, dismissible: Boolean) {
        this@SplashScreenActivity.splashView.setMessage(SplashView.Message(dismissible,
            this@SplashScreenActivity.getString(R.string.new_version_available)
            .plus(version), this@SplashScreenActivity.getString(R.string.update), object : SplashView.Message.MessageListener {
            override fun onMessageAction(message: SplashView.Message?) {
                val str =  "market://details?id=%s"
                val marketUri = Uri.parse(str.format(this@SplashScreenActivity.getPackageName()))
                val playStoreIntent = Intent(Intent.ACTION_VIEW, marketUri)
                // resolveActivity returns null when no installed app handles the market URI; then
                // the fallback uri is opened if it is non-empty, and otherwise the tap does
                // nothing.
                if (playStoreIntent.resolveActivity(this@SplashScreenActivity.getPackageManager()) != null) {
                    this@SplashScreenActivity.startActivity(playStoreIntent)
                } else if (uri.isNotEmpty()) {
                    this@SplashScreenActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                }
            }
        }))
    }

    /**
     * Always dismissible. Try again restarts the startup chain (RetryMessageListener).
     */
    public fun showConnectionError() {
        this@SplashScreenActivity.splashView.setMessage(SplashView.Message(true,
            this@SplashScreenActivity.getString(R.string.please_check_your_internet_connection), this@SplashScreenActivity.getString(R.string.try_again), RetryMessageListener(getPresenter())))
    }

    public fun showRetryOption(show: Boolean) {
        var messageListener: SplashView.Message.MessageListener? = null
        if (show) {
            messageListener = object : SplashView.Message.MessageListener {
                override fun onMessageAction(message: SplashView.Message?) {
                    getPresenter().reconnect()
                }
            }
        } else {
            messageListener = DismissMessageListener
        }
    }

    /**
     * The value goes straight to SplashView.setPercent; the presenter passes values from 0 to 100.
     */
    public fun updateProgress(progress: Int) {
        this@SplashScreenActivity.splashView.setPercent(progress)
    }

    public fun showConnecting() {
        // The bar is reset to 0 before the wait message appears, so a restart after an error
        // starts from empty.
        this@SplashScreenActivity.updateProgress(0)
        // No action text or listener is given, so this message has no action handler.
        this@SplashScreenActivity.splashView.setMessage(SplashView.Message(true,
            this@SplashScreenActivity.getString(R.string.please_wait_we_are_connecting_to_the_internet), null, null))
    }

    public companion object {

    }
}
