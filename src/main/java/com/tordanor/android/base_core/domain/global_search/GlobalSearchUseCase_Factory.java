/*
 * Dagger factory for GlobalSearchUseCase. create keeps a MasterBrain provider, a recommendation
 * repository provider and a global search repository provider, and each get call resolves all
 * three and builds a new use case through newInstance. Nothing is cached here, so whether the
 * dependencies are shared depends on how the providers themselves are scoped.
 */
package com.tordanor.android.base_core.domain.global_search;

import com.tordanor.android.base_core.domain.main_frame.MasterBrain;
import com.tordanor.android.base_core.domain.recomendation.RecommendationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GlobalSearchUseCase_Factory implements Factory<GlobalSearchUseCase> {
  private final Provider<MasterBrain> masterBrainProvider;

  private final Provider<RecommendationRepository> recommendationRepositoryProvider;

  private final Provider<GlobalSearchRepository> globalSearchRepositoryProvider;

  private GlobalSearchUseCase_Factory(
      Provider<MasterBrain> masterBrainProvider,
      Provider<RecommendationRepository> recommendationRepositoryProvider,
      Provider<GlobalSearchRepository> globalSearchRepositoryProvider) {
    this.masterBrainProvider = masterBrainProvider;
    this.recommendationRepositoryProvider = recommendationRepositoryProvider;
    this.globalSearchRepositoryProvider = globalSearchRepositoryProvider;
  }

  @Override
  public GlobalSearchUseCase get() {
    // Each provider's get runs once per call, left to right, before the constructor runs. If a
    // provider throws, no use case is built.
    return newInstance(
        masterBrainProvider.get(),
        recommendationRepositoryProvider.get(),
        globalSearchRepositoryProvider.get());
  }

  public static GlobalSearchUseCase_Factory create(
      Provider<MasterBrain> masterBrainProvider,
      Provider<RecommendationRepository> recommendationRepositoryProvider,
      Provider<GlobalSearchRepository> globalSearchRepositoryProvider) {
    return new GlobalSearchUseCase_Factory(
        masterBrainProvider, recommendationRepositoryProvider, globalSearchRepositoryProvider);
  }

  /**
   * Static and needs no factory, so a use case can be built from objects already in hand.
   */
  public static GlobalSearchUseCase newInstance(
      MasterBrain masterBrain,
      RecommendationRepository recommendationRepository,
      GlobalSearchRepository globalSearchRepository) {
    return new GlobalSearchUseCase(
        masterBrain, recommendationRepository, globalSearchRepository);
  }
}
