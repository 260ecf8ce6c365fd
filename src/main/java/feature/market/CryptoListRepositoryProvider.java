/*
 * Dagger factory that builds a new CryptoListRepository around the TickerListRepo taken from its
 * provider, either through get() or through the static method.
 */
package feature.market;

import app.currencypairs.TickerListRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CryptoListRepositoryProvider implements Factory<CryptoListRepository> {
  private final Provider<TickerListRepo> repoProvider;

  public CryptoListRepositoryProvider(Provider<TickerListRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static CryptoListRepositoryProvider create(Provider<TickerListRepo> repoProvider) {
    return new CryptoListRepositoryProvider(repoProvider);
  }

  public static CryptoListRepository provideCryptoListRepository(TickerListRepo repo) {
    return new CryptoListRepository(repo);
  }

  @Override
  public CryptoListRepository get() {
    return provideCryptoListRepository(repoProvider.get());
  }
}
