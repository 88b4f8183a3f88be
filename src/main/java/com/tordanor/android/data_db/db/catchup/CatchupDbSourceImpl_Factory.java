/*
 * Dagger provider that builds a CatchupDbSourceImpl: get asks the DAO provider for a CatchupDao on
 * each call and passes it to newInstance, so every get returns a new instance.
 */
package com.tordanor.android.data_db.db.catchup;

import dagger.internal.Provider;

public final class CatchupDbSourceImpl_Factory implements Provider<CatchupDbSourceImpl> {
   private final Provider<CatchupDao> daoProvider;

   private CatchupDbSourceImpl_Factory(Provider<CatchupDao> daoProvider) {
      this.daoProvider = daoProvider;
   }

   @Override
   public CatchupDbSourceImpl get() {
      return newInstance(this.daoProvider.get());
   }

   public static CatchupDbSourceImpl_Factory create(Provider<CatchupDao> daoProvider) {
      return new CatchupDbSourceImpl_Factory(daoProvider);
   }

   public static CatchupDbSourceImpl newInstance(CatchupDao dao) {
      return new CatchupDbSourceImpl(dao);
   }
}
