/*
 * Dagger provider for TvDbSourceImpl: it keeps providers for a TvDao and a SharedPreferencesGet,
 * and each get resolves both and passes them, in that order, to newInstance.
 */
package com.tordanor.android.data_db.db.tv;

import com.tordanor.android.repository.gateways.db.SharedPreferencesGet;

import dagger.internal.Provider;

public final class TvDbSourceImpl_Factory implements Provider<TvDbSourceImpl> {
   private final Provider<TvDao> daoProvider;
   private final Provider<SharedPreferencesGet> sharedPreferencesGetProvider;

   private TvDbSourceImpl_Factory(Provider<TvDao> daoProvider, Provider<SharedPreferencesGet> sharedPreferencesGetProvider) {
      this.daoProvider = daoProvider;
      this.sharedPreferencesGetProvider = sharedPreferencesGetProvider;
   }

   @Override
   public TvDbSourceImpl get() {
      // No caching happens here: two get calls yield two distinct TvDbSourceImpl objects, though
      // the dependencies may be shared if their providers return the same ones.
      return newInstance(this.daoProvider.get(), this.sharedPreferencesGetProvider.get());
   }

   public static TvDbSourceImpl_Factory create(Provider<TvDao> daoProvider, Provider<SharedPreferencesGet> sharedPreferencesGetProvider) {
      return new TvDbSourceImpl_Factory(daoProvider, sharedPreferencesGetProvider);
   }

   public static TvDbSourceImpl newInstance(TvDao dao, SharedPreferencesGet sharedPreferencesGet) {
      return new TvDbSourceImpl(dao, sharedPreferencesGet);
   }
}
