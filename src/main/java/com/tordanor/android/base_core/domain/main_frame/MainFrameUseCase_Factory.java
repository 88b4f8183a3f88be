/*
 * Dagger factory that builds MainFrameUseCase from six dependencies: the main frame, maintenance
 * and TV repositories, MasterBrain, the common content repository and a dispatcher provider.
 * create captures the providers, and get resolves them and forwards the values to newInstance.
 * newInstance is the only place that calls the MainFrameUseCase constructor, so a change to that
 * constructor's parameters needs matching edits in the fields, the constructor, create, get and
 * newInstance.
 */
package com.tordanor.android.base_core.domain.main_frame;

import com.tordanor.android.base_core.domain.CommonContentRepository;
import com.tordanor.android.base_core.domain.DispatcherProvider;
import com.tordanor.android.base_core.domain.maintenance.MaintenanceRepository;
import com.tordanor.android.base_core.domain.tv_core.TVRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Resolves all six providers on every get() and builds a new MainFrameUseCase each time. Nothing
 * is cached here.
 */
public final class MainFrameUseCase_Factory implements Factory<MainFrameUseCase> {
  /**
   * The fields hold providers rather than resolved objects, so building the factory creates no
   * dependency. They are resolved only when get runs.
   */
  private final Provider<MainFrameRepository> repositoryProvider;

  private final Provider<MaintenanceRepository> maintenanceRepositoryProvider;

  private final Provider<TVRepository> tvRepositoryProvider;

  private final Provider<MasterBrain> masterBrainProvider;

  private final Provider<CommonContentRepository> commonContentRepositoryProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  /**
   * Private, so instances come only from create, which passes the six providers through in the
   * same order.
   */
  private MainFrameUseCase_Factory(
      Provider<MainFrameRepository> repositoryProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<TVRepository> tvRepositoryProvider,
      Provider<MasterBrain> masterBrainProvider,
      Provider<CommonContentRepository> commonContentRepositoryProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.maintenanceRepositoryProvider = maintenanceRepositoryProvider;
    this.tvRepositoryProvider = tvRepositoryProvider;
    this.masterBrainProvider = masterBrainProvider;
    this.commonContentRepositoryProvider = commonContentRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public MainFrameUseCase get() {
    // The order is repository, maintenance, TV, MasterBrain, then common content and the dispatchers, matching
    // newInstance. All six types are distinct, so a misordered argument fails to compile rather
    // than mixing up dependencies.
    return newInstance(
        repositoryProvider.get(),
        maintenanceRepositoryProvider.get(),
        tvRepositoryProvider.get(),
        masterBrainProvider.get(),
        commonContentRepositoryProvider.get(),
        dispatcherProvider.get());
  }

  /**
   * Returns a new factory on every call. Unlike the factories with no dependencies, it keeps no
   * shared instance.
   */
  public static MainFrameUseCase_Factory create(
      Provider<MainFrameRepository> repositoryProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<TVRepository> tvRepositoryProvider,
      Provider<MasterBrain> masterBrainProvider,
      Provider<CommonContentRepository> commonContentRepositoryProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new MainFrameUseCase_Factory(
        repositoryProvider,
        maintenanceRepositoryProvider,
        tvRepositoryProvider,
        masterBrainProvider,
        commonContentRepositoryProvider,
        dispatcherProvider);
  }

  /**
   * Static and independent of any provider, so it can build a use case from objects already in
   * hand. Its parameter order is the one that get and the constructor call follow.
   */
  public static MainFrameUseCase newInstance(
      MainFrameRepository repository,
      MaintenanceRepository maintenanceRepository,
      TVRepository tvRepository,
      MasterBrain masterBrain,
      CommonContentRepository commonContentRepository,
      DispatcherProvider dispatcherProvider) {
    return new MainFrameUseCase(
        repository, maintenanceRepository, tvRepository, masterBrain, commonContentRepository,
        dispatcherProvider);
  }
}
