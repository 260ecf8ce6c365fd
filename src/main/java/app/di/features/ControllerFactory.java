/*
 * Dagger factory for FeatureController: its constructor takes three providers, and each get pulls
 * one transaction repository, one holding repository and one holding-invalidation use case from
 * them and passes them to newInstance. Whether those dependencies are shared or new is decided by
 * the providers, not here.
 */
package app.di.features;

import javax.inject.Provider;

import holdings.HoldingRepository;
import transactions.TransactionRepository;

import dagger.internal.Factory;

import holdings.InvalidateHoldingUseCase;

/**
 * Builds a new FeatureController on each get().
 */
public final class ControllerFactory implements Factory<FeatureController> {
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<HoldingRepository> holdingRepositoryProvider;

  private final Provider<InvalidateHoldingUseCase> invalidateHoldingUseCaseProvider;

  public ControllerFactory(Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<HoldingRepository> holdingRepositoryProvider,
      Provider<InvalidateHoldingUseCase> invalidateHoldingUseCaseProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.holdingRepositoryProvider = holdingRepositoryProvider;
    this.invalidateHoldingUseCaseProvider = invalidateHoldingUseCaseProvider;
  }

  @Override
  public FeatureController get() {
    // Providers are asked in argument order, and each get call queries all three once.
    return newInstance(transactionRepositoryProvider.get(), holdingRepositoryProvider.get(), invalidateHoldingUseCaseProvider.get());
  }

  /**
   * Static counterpart of the constructor, for code that builds factories without new.
   */
  public static ControllerFactory create(Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<HoldingRepository> holdingRepositoryProvider,
      Provider<InvalidateHoldingUseCase> invalidateHoldingUseCaseProvider) {
    return new ControllerFactory(transactionRepositoryProvider, holdingRepositoryProvider, invalidateHoldingUseCaseProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold the three dependencies.
   */
  public static FeatureController newInstance(TransactionRepository transactionRepository,
      HoldingRepository holdingRepository, InvalidateHoldingUseCase invalidateHoldingUseCase) {
    return new FeatureController(transactionRepository, holdingRepository, invalidateHoldingUseCase);
  }
}
