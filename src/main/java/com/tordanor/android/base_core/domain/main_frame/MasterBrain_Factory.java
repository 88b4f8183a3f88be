/*
 * Builds MasterBrain, which takes no dependencies. create returns the one factory held in
 * InstanceHolder, while get and newInstance each construct a new MasterBrain on every call.
 */
package com.tordanor.android.base_core.domain.main_frame;

import dagger.internal.Factory;

public final class MasterBrain_Factory implements Factory<MasterBrain> {
  @Override
  public MasterBrain get() {
    return newInstance();
  }

  public static MasterBrain_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MasterBrain newInstance() {
    return new MasterBrain();
  }

  public static final class InstanceHolder {
    static final MasterBrain_Factory INSTANCE = new MasterBrain_Factory();

    private InstanceHolder() {}
  }
}
