/*
 * Supplies the MarketDataProvider binding from TreasuryModule: get() takes a
 * TreasuryMarketDataProvider from its provider and passes it through the module, which returns it
 * unchanged.
 */
package app.treasury;

import app.fenvotix.TreasuryMarketDataProvider;
import app.market.data.MarketDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<MarketDataProvider> {
  private final TreasuryModule module;

  private final Provider<TreasuryMarketDataProvider> implProvider;

  public RepositoryFactory(TreasuryModule module, Provider<TreasuryMarketDataProvider> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  public static RepositoryFactory create(TreasuryModule module,
      Provider<TreasuryMarketDataProvider> implProvider) {
    return new RepositoryFactory(module, implProvider);
  }

  public static MarketDataProvider provideRepository(TreasuryModule instance,
      TreasuryMarketDataProvider impl) {
    // checkNotNullFromProvides throws if the module returns null, so this binding never yields
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideRepository(impl));
  }

  @Override
  public MarketDataProvider get() {
    return provideRepository(module, implProvider.get());
  }
}
