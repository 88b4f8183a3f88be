/*
 * Dagger factory that builds BundleUseCase objects. create stores three providers, and get
 * resolves each of them and passes the results to newInstance, which calls the BundleUseCase
 * constructor with the MasterBrain, the repository and the dispatcher provider in that order.
 * Callers that already hold the objects can call newInstance directly and skip the providers.
 */
package com.tordanor.android.base_core.domain.bundles;

import com.tordanor.android.base_core.domain.DispatcherProvider;
import com.tordanor.android.base_core.domain.main_frame.MasterBrain;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BundleUseCase_Factory implements Factory<BundleUseCase> {
  private final Provider<MasterBrain> masterBrainProvider;

  private final Provider<BundleRepository> repositoryProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  /**
   * Private, so a factory can only be obtained through create. The providers are stored as given
   * and are not resolved until get runs.
   */
  private BundleUseCase_Factory(
      Provider<MasterBrain> masterBrainProvider,
      Provider<BundleRepository> repositoryProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.masterBrainProvider = masterBrainProvider;
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public BundleUseCase get() {
    // The providers are queried again on every call, so only a scoped provider returns the same
    // dependency each time.
    return newInstance(masterBrainProvider.get(), repositoryProvider.get(), dispatcherProvider.get());
  }

  public static BundleUseCase_Factory create(
      Provider<MasterBrain> masterBrainProvider,
      Provider<BundleRepository> repositoryProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new BundleUseCase_Factory(masterBrainProvider, repositoryProvider, dispatcherProvider);
  }

  public static BundleUseCase newInstance(
      MasterBrain masterBrain, BundleRepository repository, DispatcherProvider dispatcherProvider) {
    return new BundleUseCase(masterBrain, repository, dispatcherProvider);
  }
}
