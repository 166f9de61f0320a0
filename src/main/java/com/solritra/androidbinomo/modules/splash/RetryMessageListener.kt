package com.solritra.androidbinomo.modules.splash

import com.solritra.androidbinomo.views.SplashView

/**
 * Stateless singleton, so every connection-error message shares this one instance.
 */
internal object RetryMessageListener : SplashView.Message.MessageListener {
    override fun onMessageAction(message: SplashView.Message?) {
    }
}
