package provider;

import dagger.internal.Factory;
import holdings.HoldingRepository;
import transactions.TransactionRepository;
import javax.inject.Provider;
import portfolios.PortfolioRepository;

public final class SourceProvider implements Factory<Source> {
  private final Provider<HoldingRepository> firstSource;

  private final Provider<TransactionRepository> secondSource;

  private final Provider<PortfolioRepository> thirdSource;

  public SourceProvider(Provider<HoldingRepository> firstSource,
      Provider<TransactionRepository> secondSource, Provider<PortfolioRepository> thirdSource) {
    this.firstSource = firstSource;
    this.secondSource = secondSource;
    this.thirdSource = thirdSource;
  }

  public static SourceProvider create(Provider<HoldingRepository> firstSource,
      Provider<TransactionRepository> secondSource, Provider<PortfolioRepository> thirdSource) {
    return new SourceProvider(firstSource, secondSource, thirdSource);
  }

  /**
   * Lets callers build a Source directly when the three repositories are already at hand.
   */
  public static Source combine(HoldingRepository holdingRepository,
      TransactionRepository transactionRepository, PortfolioRepository portfolioRepository) {
    return new Source(holdingRepository, transactionRepository, portfolioRepository);
  }

  @Override
  public Source get() {
    // Argument order must match the Source constructor: holdings, then transactions, then
    // portfolio. Each repository provider is queried once on every get.
    return combine(firstSource.get(), secondSource.get(), thirdSource.get());
  }
}
