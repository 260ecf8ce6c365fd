/*
 * Dagger factory for FeatureService with two inputs, a transaction repository and a
 * holding-invalidation use case; each get pulls both from their providers and returns a new
 * FeatureService built by newInstance.
 */
package app.di.features;

import javax.inject.Provider;

import transactions.TransactionRepository;

import dagger.internal.Factory;

import holdings.InvalidateHoldingUseCase;

/**
 * Builds a new FeatureService on each get().
 */
public final class ServiceFactory implements Factory<FeatureService> {
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<InvalidateHoldingUseCase> invalidateHoldingUseCaseProvider;

  public ServiceFactory(Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<InvalidateHoldingUseCase> invalidateHoldingUseCaseProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.invalidateHoldingUseCaseProvider = invalidateHoldingUseCaseProvider;
  }

  @Override
  public FeatureService get() {
    // Both providers are queried on every call, transactions first.
    return newInstance(transactionRepositoryProvider.get(), invalidateHoldingUseCaseProvider.get());
  }

  public static ServiceFactory create(Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<InvalidateHoldingUseCase> invalidateHoldingUseCaseProvider) {
    return new ServiceFactory(transactionRepositoryProvider, invalidateHoldingUseCaseProvider);
  }

  /**
   * Used when the two dependencies are already at hand, with no providers involved.
   */
  public static FeatureService newInstance(TransactionRepository transactionRepository,
      InvalidateHoldingUseCase invalidateHoldingUseCase) {
    return new FeatureService(transactionRepository, invalidateHoldingUseCase);
  }
}
