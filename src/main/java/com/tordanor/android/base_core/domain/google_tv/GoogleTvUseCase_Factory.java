/*
 * Dagger factory for GoogleTvUseCase: create() wraps a repository provider. Each get() fetches a
 * repository from that provider, casts it to GoogleTvRepository and passes it to newInstance, so
 * every call builds a new use case.
 */
package com.tordanor.android.base_core.domain.google_tv;

import dagger.internal.Provider;

public final class GoogleTvUseCase_Factory implements Provider { 
  private final Provider repositoryProvider;

  private GoogleTvUseCase_Factory(Provider repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  @Override 
  public GoogleTvUseCase get() {  
    return newInstance((GoogleTvRepository) repositoryProvider.get());
  }

  public static GoogleTvUseCase_Factory create(Provider repositoryProvider) {  
    return new GoogleTvUseCase_Factory(repositoryProvider);
  }

  public static GoogleTvUseCase newInstance(GoogleTvRepository repository) {  
    return new GoogleTvUseCase(repository);
  }
}
