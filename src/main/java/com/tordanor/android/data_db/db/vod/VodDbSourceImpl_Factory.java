/*
 * Dagger provider for VodDbSourceImpl whose get resolves a VodDao and constructs a new source
 * through newInstance each time; instances come only from create, since the constructor is
 * private.
 */
package com.tordanor.android.data_db.db.vod;

import dagger.internal.Provider;

public final class VodDbSourceImpl_Factory implements Provider<VodDbSourceImpl> {
   private final Provider<VodDao> vodDaoProvider;

   private VodDbSourceImpl_Factory(Provider<VodDao> vodDaoProvider) {
      this.vodDaoProvider = vodDaoProvider;
   }

   @Override
   public VodDbSourceImpl get() {
      return newInstance(this.vodDaoProvider.get());
   }

   public static VodDbSourceImpl_Factory create(Provider<VodDao> vodDaoProvider) {
      return new VodDbSourceImpl_Factory(vodDaoProvider);
   }

   public static VodDbSourceImpl newInstance(VodDao vodDao) {
      return new VodDbSourceImpl(vodDao);
   }
}
