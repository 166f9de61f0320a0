/*
 * Fills the api and executor fields of an AgreementDialogFragmentPresenter from two Dagger
 * providers. The constructor or create takes both providers once. Each injectMembers call then
 * asks every provider for a value, so the provider decides whether a new or a shared instance is
 * handed out.
 */
package com.solritra.androidbinomo.modules.singup;

import com.solritra.androidbinomo.data.feed.ApiService;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class AgreementDialogFragmentPresenter_MembersInjector implements MembersInjector<AgreementDialogFragmentPresenter> {
  private final Provider<ApiService> restApiProvider;

  private final Provider<Executor> executorProvider;

  public AgreementDialogFragmentPresenter_MembersInjector(Provider<ApiService> restApiProvider, Provider<Executor> executorProvider) {  
    // Assertions run only when the JVM has them enabled; otherwise a null provider is stored and
    // fails later at get().
    assert restApiProvider != null;
    this.restApiProvider = restApiProvider;  
    assert executorProvider != null;
    this.executorProvider = executorProvider;
  }

  public static MembersInjector<AgreementDialogFragmentPresenter> create(Provider<ApiService> restApiProvider, Provider<Executor> executorProvider) {  
      return new AgreementDialogFragmentPresenter_MembersInjector(restApiProvider, executorProvider);
  }

  @Override
  public void injectMembers(AgreementDialogFragmentPresenter instance) {  
    // A null presenter fails at once, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = restApiProvider.get();
    instance.executor = executorProvider.get();
  }
}
