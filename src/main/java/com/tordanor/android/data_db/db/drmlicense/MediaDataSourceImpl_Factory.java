/*
 * Dagger provider for MediaDataSourceImpl: create wraps the DAO and shared-preferences providers,
 * and each get pulls one value from both and hands them to newInstance, which constructs a fresh
 * source.
 */
package com.tordanor.android.data_db.db.drmlicense;

import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;

import dagger.internal.Provider;

public final class MediaDataSourceImpl_Factory implements Provider<MediaDataSourceImpl> {
   private final Provider<DrmPersistentLicenseDao> daoProvider;
   private final Provider<SharedPreferencesGet> sharedPreferencesProvider;

   private MediaDataSourceImpl_Factory(Provider<DrmPersistentLicenseDao> daoProvider, Provider<SharedPreferencesGet> sharedPreferencesProvider) {
      this.daoProvider = daoProvider;
      this.sharedPreferencesProvider = sharedPreferencesProvider;
   }

   @Override
   public MediaDataSourceImpl get() {
      // The DAO is fetched before the preferences object, matching the constructor's argument
      // order.
      return newInstance(this.daoProvider.get(), this.sharedPreferencesProvider.get());
   }

   public static MediaDataSourceImpl_Factory create(Provider<DrmPersistentLicenseDao> daoProvider, Provider<SharedPreferencesGet> sharedPreferencesProvider) {
      return new MediaDataSourceImpl_Factory(daoProvider, sharedPreferencesProvider);
   }

   /**
    * Static, so callers can build the source directly from ready values without going through the
    * providers.
    */
   public static MediaDataSourceImpl newInstance(DrmPersistentLicenseDao dao, SharedPreferencesGet sharedPreferencesGet) {
      return new MediaDataSourceImpl(dao, sharedPreferencesGet);
   }
}
