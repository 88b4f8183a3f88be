/*
 * Dagger factory for PartnersProductUseCase, which has two dependencies: a partner product
 * repository and MasterBrain. create stores their providers, and get resolves both and hands them
 * to newInstance, which calls the constructor with the repository first.
 */
package com.tordanor.android.base_core.domain.partners_product;

import com.tordanor.android.base_core.domain.main_frame.MasterBrain;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PartnersProductUseCase_Factory implements Factory<PartnersProductUseCase> {
  private final Provider<PartnerProductRepository> repositoryProvider;

  private final Provider<MasterBrain> masterBrainProvider;

  private PartnersProductUseCase_Factory(
      Provider<PartnerProductRepository> repositoryProvider,
      Provider<MasterBrain> masterBrainProvider) {
    this.repositoryProvider = repositoryProvider;
    this.masterBrainProvider = masterBrainProvider;
  }

  @Override
  public PartnersProductUseCase get() {
    // Both providers are resolved on each call, so a new use case is built every time. Whether the
    // repository or MasterBrain is shared depends on how the providers are scoped.
    return newInstance(repositoryProvider.get(), masterBrainProvider.get());
  }

  public static PartnersProductUseCase_Factory create(
      Provider<PartnerProductRepository> repositoryProvider,
      Provider<MasterBrain> masterBrainProvider) {
    return new PartnersProductUseCase_Factory(repositoryProvider, masterBrainProvider);
  }

  public static PartnersProductUseCase newInstance(
      PartnerProductRepository repository, MasterBrain masterBrain) {
    return new PartnersProductUseCase(repository, masterBrain);
  }
}
