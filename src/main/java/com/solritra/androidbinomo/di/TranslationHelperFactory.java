/*
 * Gives Dagger a TranslationHelper from AppModule; the factory forwards every get and holds no
 * state besides the module reference set through its private constructor.
 */
package com.solritra.androidbinomo.di;

import com.solritra.androidbinomo.helpers.TranslationHelper;

import dagger.internal.Factory;

/**
 * AppModule.provideTranslationHelper.
 */
public final class TranslationHelperFactory implements Factory<TranslationHelper> {
  private final AppModule module;

  private TranslationHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TranslationHelper get() {
    return module.provideTranslationHelper();
  }

  public static Factory<TranslationHelper> create(AppModule module) {
    return new TranslationHelperFactory(module);
  }
}
