/*
 * Dagger factory that builds a PaymentNotifier from three providers: the socket service, the
 * preferences holding the payment flag, and the preferences holding notification data. The
 * providers are stored once and queried on each create() call.
 */
package com.solritra.androidbinomo.session;

import android.content.SharedPreferences;

import com.solritra.androidbinomo.phoenix.socket.PhoenixService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentNotifierFactory implements Factory<PaymentNotifier> {
  private static final boolean assertionsOff;
  private final Provider<PhoenixService> channelProvider;
  private final Provider<SharedPreferences> paymentPrefsProvider;
  private final Provider<SharedPreferences> notificationPrefsProvider;

  static {
    assertionsOff = true;
  }

  public PaymentNotifierFactory(Provider<PhoenixService> channelProvider, Provider<SharedPreferences> paymentPrefsProvider, Provider<SharedPreferences> notificationPrefsProvider) {
    if (!assertionsOff && channelProvider == null) {
      throw new AssertionError();
    }
    this.channelProvider = channelProvider;
    if (!assertionsOff && paymentPrefsProvider == null) {
      throw new AssertionError();
    }
    this.paymentPrefsProvider = paymentPrefsProvider;
    if (!assertionsOff && notificationPrefsProvider == null) {
      throw new AssertionError();
    }
    this.notificationPrefsProvider = notificationPrefsProvider;
  }

  @Override
  public PaymentNotifier get() {
    return create();
  }

  public PaymentNotifier create() {
    // Each call builds a new PaymentNotifier. Its constructor subscribes to the channel the
    // provider returns, so every call adds another "payment" subscription with its own listener
    // list. Argument order matters here, because both preference arguments share the same type and
    // a swap would not be caught at compile time.
    return new PaymentNotifier(channelProvider.get(), paymentPrefsProvider.get(), notificationPrefsProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, used to wire the three providers into the
   * graph.
   */
  public static Factory<PaymentNotifier> provider(final Provider<PhoenixService> channelProvider, final Provider<SharedPreferences> paymentPrefsProvider, final Provider<SharedPreferences> notificationPrefsProvider) {
    return new PaymentNotifierFactory(channelProvider, paymentPrefsProvider, notificationPrefsProvider);
  }
}
