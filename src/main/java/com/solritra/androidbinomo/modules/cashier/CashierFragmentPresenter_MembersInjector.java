package com.solritra.androidbinomo.modules.cashier;

import android.content.Context;

import com.solritra.androidbinomo.helpers.IdProvider;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.solritra.androidbinomo.interceptors.AuthTokenInterceptor;
import com.solritra.androidbinomo.interceptors.CommonHeadersInterceptor;
import com.solritra.androidbinomo.session.PaymentNotifier;
import com.solritra.androidbinomo.session.TutorialManager;

public final class CashierFragmentPresenter_MembersInjector implements b.b_2<CashierFragmentPresenter> {
  private final javax.a.a_2<Context> contextProvider;
  private final javax.a.a_2<CommonHeadersInterceptor> restApiProvider;
  private final javax.a.a_2<AuthTokenInterceptor> cashierApiProvider;
  private final javax.a.a_2<IdProvider> firstHelperProvider;
  private final javax.a.a_2<IdProvider> secondHelperProvider;
  private final javax.a.a_2<PhoenixService> storageProvider;
  private final javax.a.a_2<String> baseUrlProvider;
  private final javax.a.a_2<PaymentNotifier> deviceInfoProvider;
  private final javax.a.a_2<TutorialManager> resourcesProvider;

  public CashierFragmentPresenter_MembersInjector(javax.a.a_2<Context> contextProvider, javax.a.a_2<CommonHeadersInterceptor> restApiProvider, javax.a.a_2<AuthTokenInterceptor> cashierApiProvider, javax.a.a_2<IdProvider> firstHelperProvider, javax.a.a_2<IdProvider> secondHelperProvider, javax.a.a_2<PhoenixService> storageProvider, javax.a.a_2<String> baseUrlProvider, javax.a.a_2<PaymentNotifier> deviceInfoProvider, javax.a.a_2<TutorialManager> resourcesProvider) {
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

  public static b.b_2<CashierFragmentPresenter> create(javax.a.a_2<Context> contextProvider, javax.a.a_2<CommonHeadersInterceptor> restApiProvider, javax.a.a_2<AuthTokenInterceptor> cashierApiProvider, javax.a.a_2<IdProvider> firstHelperProvider, javax.a.a_2<IdProvider> secondHelperProvider, javax.a.a_2<PhoenixService> storageProvider, javax.a.a_2<String> baseUrlProvider, javax.a.a_2<PaymentNotifier> deviceInfoProvider, javax.a.a_2<TutorialManager> resourcesProvider) {
    return new CashierFragmentPresenter_MembersInjector(contextProvider, restApiProvider, cashierApiProvider, firstHelperProvider, secondHelperProvider, storageProvider, baseUrlProvider, deviceInfoProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(CashierFragmentPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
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
