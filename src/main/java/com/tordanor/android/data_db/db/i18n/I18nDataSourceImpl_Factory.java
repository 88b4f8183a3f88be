/*
 * Dagger provider for I18nDataSourceImpl, built only through create because the constructor is
 * private; get resolves an I18nDao and a SharedPreferencesGet from their providers and constructs
 * a new source with them.
 */
package com.tordanor.android.data_db.db.i18n;

import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;

import dagger.internal.Provider;

public final class I18nDataSourceImpl_Factory implements Provider<I18nDataSourceImpl> {
   private final Provider<I18nDao> daoProvider;
   private final Provider<SharedPreferencesGet> sharedPreferencesGetProvider;

   private I18nDataSourceImpl_Factory(Provider<I18nDao> daoProvider, Provider<SharedPreferencesGet> sharedPreferencesGetProvider) {
      this.daoProvider = daoProvider;
      this.sharedPreferencesGetProvider = sharedPreferencesGetProvider;
   }

   @Override
   public I18nDataSourceImpl get() {
      // Each call resolves both dependencies again, so no instance is cached here.
      return newInstance(this.daoProvider.get(), this.sharedPreferencesGetProvider.get());
   }

   public static I18nDataSourceImpl_Factory create(Provider<I18nDao> daoProvider, Provider<SharedPreferencesGet> sharedPreferencesGetProvider) {
      return new I18nDataSourceImpl_Factory(daoProvider, sharedPreferencesGetProvider);
   }

   /**
    * The direct construction path that get uses, also usable without any providers.
    */
   public static I18nDataSourceImpl newInstance(I18nDao dao, SharedPreferencesGet sharedPreferencesGet) {
      return new I18nDataSourceImpl(dao, sharedPreferencesGet);
   }
}
