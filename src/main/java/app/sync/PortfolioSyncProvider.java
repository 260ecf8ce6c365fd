package app.sync;

import notes.sync.NoteRepository;
import portfolios.CsvRepository;
import portfolios.PortfolioRepository;

/**
 * Builds a new PortfolioSync on every get(). The NoteRepository is held under the name settings
 * and passed as the third constructor argument, so keep the order of the arguments.
 */
public final class PortfolioSyncProvider implements dagger.internal.Factory<PortfolioSync> {
  private final javax.inject.Provider<PortfolioRepository> portfolioRepositoryProvider;

  private final javax.inject.Provider<CsvRepository> csvRepositoryProvider;

  private final javax.inject.Provider<NoteRepository> settingsProvider;

  public PortfolioSyncProvider(javax.inject.Provider<PortfolioRepository> portfolioRepositoryProvider,
      javax.inject.Provider<CsvRepository> csvRepositoryProvider, javax.inject.Provider<NoteRepository> settingsProvider) {
    this.portfolioRepositoryProvider = portfolioRepositoryProvider;
    this.csvRepositoryProvider = csvRepositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  public static PortfolioSyncProvider create(javax.inject.Provider<PortfolioRepository> portfolioRepository,
      javax.inject.Provider<CsvRepository> csvRepository, javax.inject.Provider<NoteRepository> settings) {
    return new PortfolioSyncProvider(portfolioRepository, csvRepository, settings);
  }

  public static PortfolioSync newPortfolioSync(PortfolioRepository portfolioRepository,
      CsvRepository csvRepository, NoteRepository settings) {
    return new PortfolioSync(portfolioRepository, csvRepository, settings);
  }

  @Override
  public PortfolioSync get() {
    return newPortfolioSync(portfolioRepositoryProvider.get(), csvRepositoryProvider.get(), settingsProvider.get());
  }
}
