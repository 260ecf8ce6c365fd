/*
 * Dagger factory that binds MarketDataProvider to the Stooq implementation. get() takes the
 * implementation from its provider and passes it through StooqModule.provideStooqRepository, and
 * the static method does the same for callers that already hold one.
 */
package exchange.stooq;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.market.data.MarketDataProvider;

import stooqapi.StooqMarketDataProvider;

public final class StooqRepositoryProvider implements Factory<MarketDataProvider> {
  private final StooqModule module;

  private final Provider<StooqMarketDataProvider> apiProvider;

  public StooqRepositoryProvider(StooqModule module,
      Provider<StooqMarketDataProvider> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  public static StooqRepositoryProvider create(StooqModule module,
      Provider<StooqMarketDataProvider> apiProvider) {
    return new StooqRepositoryProvider(module, apiProvider);
  }

  public static MarketDataProvider provideStooqRepository(StooqModule instance,
      StooqMarketDataProvider api) {
    // Dagger's checkNotNullFromProvides throws if the module returns null rather than passing a
    // null provider on.
    return Preconditions.checkNotNullFromProvides(instance.provideStooqRepository(api));
  }

  @Override
  public MarketDataProvider get() {
    // The provider is queried on every call, so the instance returned depends on that provider's
    // scoping.
    return provideStooqRepository(module, apiProvider.get());
  }
}
