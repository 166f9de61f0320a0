/*
 * Supplies CfdDealsLoader objects by calling its no-argument constructor and then handing the new
 * object to the stored MembersInjector, so each get returns a separate loader.
 */
package com.solritra.androidbinomo.deals;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CfdDealsLoader_Factory implements Factory<CfdDealsLoader> {
  private final MembersInjector<CfdDealsLoader> membersInjector;

  private CfdDealsLoader_Factory(MembersInjector<CfdDealsLoader> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CfdDealsLoader get() {
    // Construction comes first and injection second, so the loader's injected fields stay unset
    // until injectMembers returns.
    return MembersInjectors.injectMembers(membersInjector, new CfdDealsLoader());
  }

  public static Factory<CfdDealsLoader> create(MembersInjector<CfdDealsLoader> membersInjector) {
    return new CfdDealsLoader_Factory(membersInjector);
  }
}
