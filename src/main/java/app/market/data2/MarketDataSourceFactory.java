/*
 * Creates MarketDataSource for dependency injection. get() asks the TradingView provider for an
 * instance on each call and builds a new source around it, while create() only wraps the provider.
 */
package app.market.data2;

import app.tradingview.TradingViewProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketDataSourceFactory implements Factory<MarketDataSource> {
  private final Provider<TradingViewProvider> tradingViewProvider;

  public MarketDataSourceFactory(Provider<TradingViewProvider> tradingViewProvider) {
    this.tradingViewProvider = tradingViewProvider;
  }

  public static MarketDataSourceFactory create(
    Provider<TradingViewProvider> tradingViewProvider) {
    return new MarketDataSourceFactory(tradingViewProvider);
  }

  /**
   * The only call to the source's constructor, which rejects a null provider.
   */
  public static MarketDataSource newInstance(TradingViewProvider tradingViewProvider) {
    return new MarketDataSource(tradingViewProvider);
  }

  @Override
  public MarketDataSource get() {
    return newInstance(tradingViewProvider.get());
  }
}
