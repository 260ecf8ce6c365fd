/*
 * A Dagger factory for the MarketDataProvider binding. get() obtains a BitfinexTickerSource from
 * implProvider and lets the module return it as a MarketDataProvider. The static create and
 * provide allow construction or direct use without an instance.
 */
package bitfinex;

import app.market.data.MarketDataProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import markets.bitfinex.BitfinexTickerSource;

public final class StatsApiProvider implements Factory<MarketDataProvider> {
  private final BitfinexModule module;

  private final Provider<BitfinexTickerSource> implProvider;

  public StatsApiProvider(BitfinexModule module, Provider<BitfinexTickerSource> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  public static StatsApiProvider create(BitfinexModule module,
      Provider<BitfinexTickerSource> implProvider) {
    return new StatsApiProvider(module, implProvider);
  }

  public static MarketDataProvider provide(BitfinexModule instance, BitfinexTickerSource impl) {
    // A null from bindMarketDataProvider fails here with an exception and is never passed on.
    return Preconditions.checkNotNullFromProvides(instance.bindMarketDataProvider(impl));
  }

  @Override
  public MarketDataProvider get() {
    // Each call goes back to implProvider, so whether the same source is reused depends on that
    // provider.
    return provide(module, implProvider.get());
  }
}
