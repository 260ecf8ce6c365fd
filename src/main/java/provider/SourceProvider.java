/*
 * A Dagger factory that builds a Source from three repositories. get() pulls a holding, a
 * transaction and a portfolio repository from their own providers and hands them to the static
 * combine, which constructs the Source. The static create and combine let callers build the
 * factory, or a Source from repositories they already hold, without an instance.
 */
package provider;

import dagger.internal.Factory;
import holdings.HoldingRepository;
import transactions.TransactionRepository;
import javax.inject.Provider;
import portfolios.PortfolioRepository;

public final class SourceProvider implements Factory<Source> {
  private final Provider<HoldingRepository> holdingRepositoryProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<PortfolioRepository> portfolioRepositoryProvider;

  public SourceProvider(Provider<HoldingRepository> holdingRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider, Provider<PortfolioRepository> portfolioRepositoryProvider) {
    this.holdingRepositoryProvider = holdingRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.portfolioRepositoryProvider = portfolioRepositoryProvider;
  }

  public static SourceProvider create(Provider<HoldingRepository> holdingRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider, Provider<PortfolioRepository> portfolioRepositoryProvider) {
    return new SourceProvider(holdingRepositoryProvider, transactionRepositoryProvider, portfolioRepositoryProvider);
  }

  public static Source combine(HoldingRepository holdingRepository,
      TransactionRepository transactionRepository, PortfolioRepository portfolioRepository) {
    // The constructor arguments stay in holding, transaction, portfolio order, so reordering them
    // here would mismatch the Source parameters.
    return new Source(holdingRepository, transactionRepository, portfolioRepository);
  }

  @Override
  public Source get() {
    // The providers are queried in argument order. A new Source is built on every call, though the
    // repositories may be shared if their providers reuse them.
    return combine(holdingRepositoryProvider.get(), transactionRepositoryProvider.get(), portfolioRepositoryProvider.get());
  }
}
