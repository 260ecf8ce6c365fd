/*
 * Dagger factory that builds a PortfolioSync from three injected repository providers.
 */
package app.sync;

import notes.sync.NoteRepository;
import portfolios.CsvRepository;
import portfolios.PortfolioRepository;

/**
 * Builds a new PortfolioSync on every get(). The NoteRepository is passed as the third
 * constructor argument, so keep the order of the arguments.
 */
public final class PortfolioSyncProvider implements dagger.internal.Factory<PortfolioSync> {
  private final javax.inject.Provider<PortfolioRepository> portfolioRepositoryProvider;

  private final javax.inject.Provider<CsvRepository> csvRepositoryProvider;

  private final javax.inject.Provider<NoteRepository> noteRepositoryProvider;

  public PortfolioSyncProvider(javax.inject.Provider<PortfolioRepository> portfolioRepositoryProvider,
      javax.inject.Provider<CsvRepository> csvRepositoryProvider, javax.inject.Provider<NoteRepository> noteRepositoryProvider) {
    this.portfolioRepositoryProvider = portfolioRepositoryProvider;
    this.csvRepositoryProvider = csvRepositoryProvider;
    this.noteRepositoryProvider = noteRepositoryProvider;
  }

  /**
   * Static entry point that generated component code uses to obtain this factory.
   */
  public static PortfolioSyncProvider create(javax.inject.Provider<PortfolioRepository> portfolioRepository,
      javax.inject.Provider<CsvRepository> csvRepository, javax.inject.Provider<NoteRepository> noteRepository) {
    return new PortfolioSyncProvider(portfolioRepository, csvRepository, noteRepository);
  }

  /**
   * Builds a PortfolioSync straight from ready instances, with no providers involved.
   */
  public static PortfolioSync newPortfolioSync(PortfolioRepository portfolioRepository,
      CsvRepository csvRepository, NoteRepository noteRepository) {
    return new PortfolioSync(portfolioRepository, csvRepository, noteRepository);
  }

  @Override
  public PortfolioSync get() {
    // Each call asks every provider for a value in the order portfolio, CSV, notes. Whether those
    // repositories are shared between PortfolioSync instances depends on how the providers are
    // scoped.
    return newPortfolioSync(portfolioRepositoryProvider.get(), csvRepositoryProvider.get(), noteRepositoryProvider.get());
  }
}
