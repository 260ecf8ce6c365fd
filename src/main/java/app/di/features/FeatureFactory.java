/*
 * Dagger factory for Feature, wired to a ticker list repository, a transaction repository and a
 * holding-invalidation use case. Each get asks all three providers once and builds the Feature
 * through newInstance, so every call yields a new Feature while the sharing of its parts follows
 * the providers.
 */
package app.di.features;

import app.currencypairs.TickerListRepo;

import javax.inject.Provider;

import transactions.TransactionRepository;

import dagger.internal.Factory;

import holdings.InvalidateHoldingUseCase;

/**
 * Builds a new Feature on each get().
 */
public final class FeatureFactory implements Factory<Feature> {
  private final Provider<TickerListRepo> tickerListRepoProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<InvalidateHoldingUseCase> invalidateHoldingUseCaseProvider;

  public FeatureFactory(Provider<TickerListRepo> tickerListRepoProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<InvalidateHoldingUseCase> invalidateHoldingUseCaseProvider) {
    this.tickerListRepoProvider = tickerListRepoProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.invalidateHoldingUseCaseProvider = invalidateHoldingUseCaseProvider;
  }

  @Override
  public Feature get() {
    // Argument order here must match the Feature constructor: ticker list, transactions,
    // invalidation.
    return newInstance(tickerListRepoProvider.get(), transactionRepositoryProvider.get(), invalidateHoldingUseCaseProvider.get());
  }

  /**
   * Same as the constructor, as a static method.
   */
  public static FeatureFactory create(Provider<TickerListRepo> tickerListRepoProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<InvalidateHoldingUseCase> invalidateHoldingUseCaseProvider) {
    return new FeatureFactory(tickerListRepoProvider, transactionRepositoryProvider, invalidateHoldingUseCaseProvider);
  }

  /**
   * Builds directly from ready dependencies, bypassing the providers.
   */
  public static Feature newInstance(TickerListRepo tickerListRepo, TransactionRepository transactionRepository,
      InvalidateHoldingUseCase invalidateHoldingUseCase) {
    return new Feature(tickerListRepo, transactionRepository, invalidateHoldingUseCase);
  }
}
