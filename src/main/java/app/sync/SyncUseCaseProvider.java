package app.sync;

import cloud.CloudPortfolioRepository;
import cloud.CloudTransactionsRepository;
import cloud.SyncStateRepository;

/**
 * Builds a new SyncUseCase on every get(), resolving each repository from its own provider at that
 * moment, so no instance is shared between calls.
 */
public final class SyncUseCaseProvider implements yw.d_2<SyncUseCase> {
  private final iz.a_2<CloudTransactionsRepository> cloudTransactionRepositoryProvider;

  private final iz.a_2<CloudPortfolioRepository> cloudPortfolioRepositoryProvider;

  private final iz.a_2<SyncStateRepository> syncStateProvider;

  public SyncUseCaseProvider(iz.a_2<CloudTransactionsRepository> cloudTransactionRepositoryProvider,
      iz.a_2<CloudPortfolioRepository> cloudPortfolioRepositoryProvider, iz.a_2<SyncStateRepository> syncStateProvider) {
    this.cloudTransactionRepositoryProvider = cloudTransactionRepositoryProvider;
    this.cloudPortfolioRepositoryProvider = cloudPortfolioRepositoryProvider;
    this.syncStateProvider = syncStateProvider;
  }

  public static SyncUseCaseProvider create(iz.a_2<CloudTransactionsRepository> cloudTransactionRepository,
      iz.a_2<CloudPortfolioRepository> cloudPortfolioRepository,
      iz.a_2<SyncStateRepository> syncState) {
    return new SyncUseCaseProvider(cloudTransactionRepository, cloudPortfolioRepository, syncState);
  }

  /**
   * Takes repositories that are already resolved; get() delegates here so both routes construct
   * the use case the same way.
   */
  public static SyncUseCase newSyncUseCase(CloudTransactionsRepository cloudTransactionRepository,
      CloudPortfolioRepository cloudPortfolioRepository, SyncStateRepository syncState) {
    return new SyncUseCase(cloudTransactionRepository, cloudPortfolioRepository, syncState);
  }

  @Override
  public SyncUseCase get() {
    return newSyncUseCase(cloudTransactionRepositoryProvider.get(), cloudPortfolioRepositoryProvider.get(),
        syncStateProvider.get());
  }
}
