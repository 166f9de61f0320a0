/*
 * Message action handler with an empty body, so pressing the action runs no code of its own.
 */
package com.solritra.androidbinomo.modules.splash

import com.solritra.androidbinomo.views.SplashView

internal object DismissMessageListener : SplashView.Message.MessageListener {
    override fun onMessageAction(message: SplashView.Message?) {
    }
}
