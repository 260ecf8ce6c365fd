package app.sync;

import notes.sync.NoteRepository;
import portfolios.CsvRepository;
import portfolios.PortfolioRepository;

/**
 * Builds a new PortfolioSync on every get(). The NoteRepository is held under the name settings
 * and passed as the third constructor argument, so keep the order of the arguments.
 */
public final class PortfolioSyncProvider implements yw.d_2<PortfolioSync> {
  private final iz.a_2<PortfolioRepository> portfolioRepositoryProvider;

  private final iz.a_2<CsvRepository> csvRepositoryProvider;

  private final iz.a_2<NoteRepository> settingsProvider;

  public PortfolioSyncProvider(iz.a_2<PortfolioRepository> portfolioRepositoryProvider,
      iz.a_2<CsvRepository> csvRepositoryProvider, iz.a_2<NoteRepository> settingsProvider) {
    this.portfolioRepositoryProvider = portfolioRepositoryProvider;
    this.csvRepositoryProvider = csvRepositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  public static PortfolioSyncProvider create(iz.a_2<PortfolioRepository> portfolioRepository,
      iz.a_2<CsvRepository> csvRepository, iz.a_2<NoteRepository> settings) {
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
