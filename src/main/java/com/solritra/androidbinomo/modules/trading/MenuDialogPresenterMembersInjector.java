/*
 * Fills four dependency fields of a MenuDialogFragmentPresenter from providers, following Dagger's
 * MembersInjector contract. The constructor or create keeps the providers. Each injection calls
 * get() on all four providers and assigns the results to avatarManager, profileManager,
 * dataProvider and badgeCounter, in that order.
 */
package com.solritra.androidbinomo.modules.trading;

import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.session.AvatarManager;
import com.solritra.androidbinomo.session.ChatManager;
import com.solritra.androidbinomo.session.ProfileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuDialogPresenterMembersInjector implements MembersInjector {

   /**
    * The static initializer sets this to true, so the constructor's !$assertionsDisabled null
    * checks never fire.
    */
   private static final boolean $assertionsDisabled;

   private final Provider<AvatarManager> repositoryProvider;
   private final Provider<ProfileManager> storeProvider;
   private final Provider<ApiService> factoryProvider;
   private final Provider<ChatManager> serviceProvider;


   static {
      $assertionsDisabled = true;
   }
   

   @Override
   public void injectMembers(Object instance) {
      // Takes Object because MembersInjector is used raw; a non-MenuDialogFragmentPresenter
      // argument throws ClassCastException on this cast.
      this.injectPresenter((MenuDialogFragmentPresenter)instance);
   }

   /**
    * Each provider is stored in turn. With the assertion flag true, a null provider is accepted
    * here and only fails when get() is called during injection.
    */
   public MenuDialogPresenterMembersInjector(Provider<AvatarManager> repositoryProvider, Provider<ProfileManager> storeProvider, Provider<ApiService> factoryProvider, Provider<ChatManager> serviceProvider) {
      if(!$assertionsDisabled && repositoryProvider == null) {
         throw new AssertionError();
      } else {
         this.repositoryProvider = repositoryProvider;
         if(!$assertionsDisabled && storeProvider == null) {
            throw new AssertionError();
         } else {
            this.storeProvider = storeProvider;
            if(!$assertionsDisabled && factoryProvider == null) {
               throw new AssertionError();
            } else {
               this.factoryProvider = factoryProvider;
               if(!$assertionsDisabled && serviceProvider == null) {
                  throw new AssertionError();
               } else {
                  this.serviceProvider = serviceProvider;
               }
            }
         }
      }
   }

   public static MembersInjector<MenuDialogFragmentPresenter> create(Provider<AvatarManager> repositoryProvider, Provider<ProfileManager> storeProvider, Provider<ApiService> factoryProvider, Provider<ChatManager> serviceProvider) {
      return new MenuDialogPresenterMembersInjector(repositoryProvider, storeProvider, factoryProvider, serviceProvider);
   }

   /**
    * The null check runs before any get() call. After that, a throwing provider leaves the fields
    * assigned before it set and the remaining ones untouched.
    */
   public void injectPresenter(MenuDialogFragmentPresenter presenter) {
      if(presenter == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         // Mapping: repositoryProvider to avatarManager, storeProvider to profileManager,
         // factoryProvider (an ApiService) to dataProvider, and serviceProvider (a ChatManager) to
         // badgeCounter.
         presenter.avatarManager = this.repositoryProvider.get();
         presenter.profileManager = this.storeProvider.get();
         presenter.dataProvider = this.factoryProvider.get();
         presenter.badgeCounter = this.serviceProvider.get();
      }
   }
}
