/*
 * Fills WelcomeBonusViewHolder's serverTime field, which the countdown reads, from a
 * ServerTimeSync provider held from construction and queried on every injectMembers call; create()
 * is a static factory for the same injector.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import dagger.MembersInjector;
import com.solritra.androidbinomo.session.ServerTimeSync;
import javax.inject.Provider;

public final class WelcomeBonusViewHolder_MembersInjector implements MembersInjector<WelcomeBonusViewHolder> {
  private final Provider<ServerTimeSync> provider;

  public WelcomeBonusViewHolder_MembersInjector(Provider<ServerTimeSync> provider) {  
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<WelcomeBonusViewHolder> create(
      Provider<ServerTimeSync> provider) {  
    return new WelcomeBonusViewHolder_MembersInjector(provider);
  }

  @Override
  public void injectMembers(WelcomeBonusViewHolder instance) {  
    // A null instance fails with NullPointerException rather than being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.serverTime = provider.get();
  }
}
