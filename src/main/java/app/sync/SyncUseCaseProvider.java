/*
 * Dagger factory that builds a SyncUseCase from providers of the cloud transaction repository, the
 * cloud portfolio repository and the sync state repository.
 */
package app.sync;

import cloud.CloudPortfolioRepository;
import cloud.CloudTransactionsRepository;
import cloud.SyncStateRepository;

public final class SyncUseCaseProvider implements dagger.internal.Factory<SyncUseCase> {
  private final javax.inject.Provider<CloudTransactionsRepository> cloudTransactionRepositoryProvider;

  private final javax.inject.Provider<CloudPortfolioRepository> cloudPortfolioRepositoryProvider;

  private final javax.inject.Provider<SyncStateRepository> syncStateProvider;

  public SyncUseCaseProvider(javax.inject.Provider<CloudTransactionsRepository> cloudTransactionRepositoryProvider,
      javax.inject.Provider<CloudPortfolioRepository> cloudPortfolioRepositoryProvider, javax.inject.Provider<SyncStateRepository> syncStateProvider) {
    this.cloudTransactionRepositoryProvider = cloudTransactionRepositoryProvider;
    this.cloudPortfolioRepositoryProvider = cloudPortfolioRepositoryProvider;
    this.syncStateProvider = syncStateProvider;
  }

  /**
   * Static entry point that generated component code uses to obtain this factory.
   */
  public static SyncUseCaseProvider create(javax.inject.Provider<CloudTransactionsRepository> cloudTransactionRepository,
      javax.inject.Provider<CloudPortfolioRepository> cloudPortfolioRepository,
      javax.inject.Provider<SyncStateRepository> syncState) {
    return new SyncUseCaseProvider(cloudTransactionRepository, cloudPortfolioRepository, syncState);
  }

  /**
   * Builds a SyncUseCase directly from ready instances. The arguments must stay in the
   * constructor's order: transactions, portfolios, then sync state.
   */
  public static SyncUseCase newSyncUseCase(CloudTransactionsRepository cloudTransactionRepository,
      CloudPortfolioRepository cloudPortfolioRepository, SyncStateRepository syncState) {
    return new SyncUseCase(cloudTransactionRepository, cloudPortfolioRepository, syncState);
  }

  @Override
  public SyncUseCase get() {
    // Each call asks all three providers for a value and returns a new SyncUseCase. Sharing of the
    // repositories depends on how the providers are scoped.
    return newSyncUseCase(cloudTransactionRepositoryProvider.get(), cloudPortfolioRepositoryProvider.get(),
        syncStateProvider.get());
  }
}
