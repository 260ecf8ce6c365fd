/*
 * Dagger factory that binds MarketDataProvider to the Binance implementation. get() takes the
 * implementation from its provider and passes it through BinanceModule.provideBinanceRepository,
 * and the static method does the same for callers that already hold the implementation.
 */
package exchange.binance;

import binanceapi.BinanceMarketDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.market.data.MarketDataProvider;

public final class BinanceRepositoryProvider implements Factory<MarketDataProvider> {
  private final BinanceModule module;

  private final Provider<BinanceMarketDataProvider> apiProvider;

  public BinanceRepositoryProvider(BinanceModule module,
      Provider<BinanceMarketDataProvider> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  public static BinanceRepositoryProvider create(
      BinanceModule module, Provider<BinanceMarketDataProvider> apiProvider) {
    return new BinanceRepositoryProvider(module, apiProvider);
  }

  public static MarketDataProvider provideBinanceRepository(BinanceModule instance,
      BinanceMarketDataProvider api) {
    // Dagger's checkNotNullFromProvides throws if the module returns null instead of passing a
    // null provider on.
    return Preconditions.checkNotNullFromProvides(instance.provideBinanceRepository(api));
  }

  @Override
  public MarketDataProvider get() {
    // The provider is queried on every call, so whether the same implementation is returned each
    // time depends on how that provider is scoped.
    return provideBinanceRepository(module, apiProvider.get());
  }
}
