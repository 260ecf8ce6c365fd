/*
 * Dagger factory that returns the client implementation as a MarketDataProvider by passing it
 * through ApiModule.provideIndexesProvider.
 */
package app.network;

import app.market.data.MarketDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IndexesProviderFactory implements Factory<MarketDataProvider> {
  private final ApiModule module;
  private final Provider repositoryProvider;
  
  public IndexesProviderFactory(ApiModule module, Provider repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MarketDataProvider get() {
    return provideIndexesProvider(module, (InvestingProvider) repositoryProvider.get());
  }

  public static IndexesProviderFactory create(ApiModule module, Provider repositoryProvider) {
    return new IndexesProviderFactory(module, repositoryProvider);
  }

  public static MarketDataProvider provideIndexesProvider(ApiModule instance, InvestingProvider impl) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null,
    // which here happens only when impl is null.
    return Preconditions.checkNotNullFromProvides(instance.provideIndexesProvider(impl));
  }
}
