/*
 * Dagger factory that returns the client implementation as a MarketRepository through
 * ApiModule.provideRepository, checking that the module did not return null.
 */
package app.network;

import app.market.data.MarketRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<MarketRepository> {
  private final ApiModule module;
  private final Provider implProvider;
  
  public RepositoryFactory(ApiModule module, Provider implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public MarketRepository get() {
    // The provider result is cast to the client type, and any other type throws
    // ClassCastException.
    return provideRepository(module, (InvestingProvider) implProvider.get());
  }

  public static RepositoryFactory create(ApiModule module, Provider implProvider) {
    return new RepositoryFactory(module, implProvider);
  }

  public static MarketRepository provideRepository(ApiModule instance, InvestingProvider impl) {
    return Preconditions.checkNotNullFromProvides(instance.provideRepository(impl));
  }
}
