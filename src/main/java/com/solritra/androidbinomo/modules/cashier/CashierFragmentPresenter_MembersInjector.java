/*
 * Fills nine fields of a CashierFragmentPresenter from Dagger providers, one provider per field.
 * The constructor, or the static create factory, captures the providers in a fixed positional
 * order, and injectMembers reads each one once per call, assigning in that same order. The field
 * names here and on the presenter do not always match the provided type, so the real mapping from
 * provider to field is defined only by the assignments in injectMembers.
 */
package com.solritra.androidbinomo.modules.cashier;

import android.content.Context;

import com.solritra.androidbinomo.helpers.IdProvider;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.solritra.androidbinomo.interceptors.AuthTokenInterceptor;
import com.solritra.androidbinomo.interceptors.CommonHeadersInterceptor;
import com.solritra.androidbinomo.session.PaymentNotifier;
import com.solritra.androidbinomo.session.TutorialManager;

public final class CashierFragmentPresenter_MembersInjector implements dagger.MembersInjector<CashierFragmentPresenter> {
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<CommonHeadersInterceptor> restApiProvider;
  private final javax.inject.Provider<AuthTokenInterceptor> cashierApiProvider;
  /**
   * Two providers share the IdProvider type, so only argument position tells them apart; swapping
   * them in create or in the constructor still compiles and silently swaps appsFlyerHelper and
   * elteNixHelper.
   */
  private final javax.inject.Provider<IdProvider> firstHelperProvider;
  private final javax.inject.Provider<IdProvider> secondHelperProvider;
  private final javax.inject.Provider<PhoenixService> storageProvider;
  private final javax.inject.Provider<String> baseUrlProvider;
  private final javax.inject.Provider<PaymentNotifier> deviceInfoProvider;
  private final javax.inject.Provider<TutorialManager> resourcesProvider;

  public CashierFragmentPresenter_MembersInjector(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<CommonHeadersInterceptor> restApiProvider, javax.inject.Provider<AuthTokenInterceptor> cashierApiProvider, javax.inject.Provider<IdProvider> firstHelperProvider, javax.inject.Provider<IdProvider> secondHelperProvider, javax.inject.Provider<PhoenixService> storageProvider, javax.inject.Provider<String> baseUrlProvider, javax.inject.Provider<PaymentNotifier> deviceInfoProvider, javax.inject.Provider<TutorialManager> resourcesProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider is stored and the
    // failure appears as a NullPointerException at its get() call in injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert restApiProvider != null;
    this.restApiProvider = restApiProvider;
    assert cashierApiProvider != null;
    this.cashierApiProvider = cashierApiProvider;
    assert firstHelperProvider != null;
    this.firstHelperProvider = firstHelperProvider;
    assert secondHelperProvider != null;
    this.secondHelperProvider = secondHelperProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
    assert deviceInfoProvider != null;
    this.deviceInfoProvider = deviceInfoProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  public static dagger.MembersInjector<CashierFragmentPresenter> create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<CommonHeadersInterceptor> restApiProvider, javax.inject.Provider<AuthTokenInterceptor> cashierApiProvider, javax.inject.Provider<IdProvider> firstHelperProvider, javax.inject.Provider<IdProvider> secondHelperProvider, javax.inject.Provider<PhoenixService> storageProvider, javax.inject.Provider<String> baseUrlProvider, javax.inject.Provider<PaymentNotifier> deviceInfoProvider, javax.inject.Provider<TutorialManager> resourcesProvider) {
    return new CashierFragmentPresenter_MembersInjector(contextProvider, restApiProvider, cashierApiProvider, firstHelperProvider, secondHelperProvider, storageProvider, baseUrlProvider, deviceInfoProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(CashierFragmentPresenter instance) {
    // A null instance is rejected before any provider is called, so no provider work is done for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() is called once per injection and the result is not cached here, so whether a
    // field receives a shared or a new object depends on how that binding is scoped in the
    // component.
    instance.context = contextProvider.get();
    instance.urlBuilder = restApiProvider.get();
    instance.requestExecutor = cashierApiProvider.get();
    instance.appsFlyerHelper = firstHelperProvider.get();
    instance.elteNixHelper = secondHelperProvider.get();
    instance.actionChannel = storageProvider.get();
    instance.baseUrl = baseUrlProvider.get();
    instance.tracker = deviceInfoProvider.get();
    instance.router = resourcesProvider.get();
  }
}
