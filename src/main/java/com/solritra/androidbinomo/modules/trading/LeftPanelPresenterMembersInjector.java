/*
 * Fills three dependency fields of a LeftPanelFragmentPresenter from providers, following Dagger's
 * MembersInjector contract. The constructor or create stores the providers once. Each call to
 * injectMembers or injectPresenter then calls get() on every provider and assigns the results to
 * the presenter's dealsManager, tabManager and accountManager fields.
 */
package com.solritra.androidbinomo.modules.trading;

import com.solritra.androidbinomo.session.AccountManager;
import com.solritra.androidbinomo.session.AssetTabs;
import com.solritra.androidbinomo.deals.DealsManager2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeftPanelPresenterMembersInjector implements MembersInjector {

   /**
    * The static initializer sets this to true, so every !$assertionsDisabled test below is false
    * and the constructor's null checks never throw.
    */
   private static final boolean $assertionsDisabled;

   private final Provider<DealsManager2> sourceProvider;
   private final Provider<AssetTabs> managerProvider;
   private final Provider<AccountManager> settingsProvider;


   static {
      $assertionsDisabled = true;
   }
   

   @Override
   public void injectMembers(Object instance) {
      // The raw MembersInjector signature takes Object, so any instance that is not a
      // LeftPanelFragmentPresenter fails here with ClassCastException.
      this.injectPresenter((LeftPanelFragmentPresenter)instance);
   }

   /**
    * Because the assertion checks are inert, a null provider is stored as is and only fails with
    * NullPointerException once injectPresenter calls get() on it.
    */
   public LeftPanelPresenterMembersInjector(Provider<DealsManager2> sourceProvider, Provider<AssetTabs> managerProvider, Provider<AccountManager> settingsProvider) {
      if(!$assertionsDisabled && sourceProvider == null) {
         throw new AssertionError();
      } else {
         this.sourceProvider = sourceProvider;
         if(!$assertionsDisabled && managerProvider == null) {
            throw new AssertionError();
         } else {
            this.managerProvider = managerProvider;
            if(!$assertionsDisabled && settingsProvider == null) {
               throw new AssertionError();
            } else {
               this.settingsProvider = settingsProvider;
            }
         }
      }
   }

   public static MembersInjector<LeftPanelFragmentPresenter> create(Provider<DealsManager2> sourceProvider, Provider<AssetTabs> managerProvider, Provider<AccountManager> settingsProvider) {
      return new LeftPanelPresenterMembersInjector(sourceProvider, managerProvider, settingsProvider);
   }

   /**
    * A null presenter is rejected before any provider is touched. Fields are then assigned in
    * order, so if one get() throws, the fields before it stay set and the ones after it do not.
    */
   public void injectPresenter(LeftPanelFragmentPresenter presenter) {
      if(presenter == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // sourceProvider feeds dealsManager, managerProvider feeds tabManager and
         // settingsProvider feeds accountManager.
         presenter.dealsManager = this.sourceProvider.get();
         presenter.tabManager = this.managerProvider.get();
         presenter.accountManager = this.settingsProvider.get();
      }
   }
}
