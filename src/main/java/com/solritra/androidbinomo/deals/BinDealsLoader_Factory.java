/*
 * Makes a new BinDealsLoader on every get() with its no-argument constructor, then fills its
 * fields through the given members injector. No instance is cached here.
 */
package com.solritra.androidbinomo.deals;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class BinDealsLoader_Factory implements Factory<BinDealsLoader> {
  private final MembersInjector<BinDealsLoader> membersInjector;

  private BinDealsLoader_Factory(MembersInjector<BinDealsLoader> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public BinDealsLoader get() {
    // MembersInjectors.injectMembers runs the injector on the new loader and returns that same
    // loader.
    return MembersInjectors.injectMembers(membersInjector, new BinDealsLoader());
  }

  public static Factory<BinDealsLoader> create(MembersInjector<BinDealsLoader> membersInjector) {
    return new BinDealsLoader_Factory(membersInjector);
  }
}
