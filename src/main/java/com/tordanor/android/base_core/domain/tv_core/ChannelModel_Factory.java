/*
 * Builds ChannelModel, which takes no dependencies. create hands out the single factory kept in
 * InstanceHolder, and every get or newInstance call constructs a fresh ChannelModel.
 */
package com.tordanor.android.base_core.domain.tv_core;

import dagger.internal.Factory;

public final class ChannelModel_Factory implements Factory<ChannelModel> {
  @Override
  public ChannelModel get() {
    return newInstance();
  }

  public static ChannelModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChannelModel newInstance() {
    return new ChannelModel();
  }

  public static final class InstanceHolder {
    static final ChannelModel_Factory INSTANCE = new ChannelModel_Factory();

    private InstanceHolder() {}
  }
}
