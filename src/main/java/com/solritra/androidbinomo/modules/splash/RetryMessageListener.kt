package com.solritra.androidbinomo.modules.splash

import com.solritra.androidbinomo.views.SplashView

/**
 * Try again on a connection-error message restarts the startup chain through the presenter.
 */
internal class RetryMessageListener(private val presenter: SplashScreenActivityPresenter) : SplashView.Message.MessageListener {
    override fun onMessageAction(message: SplashView.Message?) {
        presenter.reconnect()
    }
}
