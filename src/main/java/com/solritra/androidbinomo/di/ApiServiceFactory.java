/*
 * Dagger factory that assembles the REST ApiService. It holds the AppModule plus one Provider per
 * dependency. On each get() it pulls the header interceptor, auth interceptor, executor, Gson,
 * cache and base URL, and hands them to AppModule.createApiService. The module builds the OkHttp
 * client and Retrofit service from those values, while this class only wires the providers and
 * rejects a null result.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.interceptors.AuthTokenInterceptor;
import com.solritra.androidbinomo.interceptors.CommonHeadersInterceptor;
import com.google.gson.Gson;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Cache;

public final class ApiServiceFactory implements Factory<ApiService> {
  private static final boolean skipNullChecks = true;

  private final AppModule module;

  private final Provider<CommonHeadersInterceptor> interceptorProvider;

  private final Provider<AuthTokenInterceptor> authenticatorProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Cache> cacheProvider;

  private final Provider<String> baseUrlProvider;

  public ApiServiceFactory(
      AppModule module,
      Provider<CommonHeadersInterceptor> interceptorProvider,
      Provider<AuthTokenInterceptor> authenticatorProvider,
      Provider<Executor> executorProvider,
      Provider<Gson> gsonProvider,
      Provider<Cache> cacheProvider,
      Provider<String> baseUrlProvider) {
    // skipNullChecks is true, so none of these asserts can fail, and a null provider surfaces only
    // when get() dereferences it.
    assert skipNullChecks || module != null;
    this.module = module;
    assert skipNullChecks || interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert skipNullChecks || authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert skipNullChecks || executorProvider != null;
    this.executorProvider = executorProvider;
    assert skipNullChecks || gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert skipNullChecks || cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert skipNullChecks || baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public ApiService get() {
    // Each get() asks every provider again and runs createApiService anew, so every call builds a
    // new OkHttpClient and Retrofit service. The arguments must stay in createApiService's
    // parameter order.
    return Preconditions.checkNotNull(
        module.createApiService(
            interceptorProvider.get(),
            authenticatorProvider.get(),
            executorProvider.get(),
            gsonProvider.get(),
            cacheProvider.get(),
            baseUrlProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used in place of the constructor; it stores the providers without calling
   * any of them, so nothing is built until get().
   */
  public static Factory<ApiService> create(
      AppModule module,
      Provider<CommonHeadersInterceptor> interceptorProvider,
      Provider<AuthTokenInterceptor> authenticatorProvider,
      Provider<Executor> executorProvider,
      Provider<Gson> gsonProvider,
      Provider<Cache> cacheProvider,
      Provider<String> baseUrlProvider) {
    return new ApiServiceFactory(
        module,
        interceptorProvider,
        authenticatorProvider,
        executorProvider,
        gsonProvider,
        cacheProvider,
        baseUrlProvider);
  }
}
