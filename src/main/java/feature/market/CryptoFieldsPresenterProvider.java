/*
 * Dagger factory that builds a CryptoFieldsPresenter from four providers: the dividend provider,
 * the crypto list repository, the native ad controller and the remote config. get() pulls one
 * value from each provider and passes them to the static provideCryptoFieldsPresenter, which
 * callers holding the values can also use directly.
 */
package feature.market;

import app.ads.NativeAdController;

import dagger.internal.Factory;

import di.RemoteConfig;

import javax.inject.Provider;

import app.market.data.DividendProvider;

public final class CryptoFieldsPresenterProvider implements Factory<CryptoFieldsPresenter> {
  /**
   * Supplies the DividendProvider that the presenter's fetchData delegates to.
   */
  private final Provider<DividendProvider> providerProvider;

  /**
   * Supplies the repository that the base FieldsPresenter works with.
   */
  private final Provider<CryptoListRepository> repoProvider;

  private final Provider<NativeAdController> adControllerProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  public CryptoFieldsPresenterProvider(Provider<DividendProvider> providerProvider,
      Provider<CryptoListRepository> repoProvider,
      Provider<NativeAdController> adControllerProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.providerProvider = providerProvider;
    this.repoProvider = repoProvider;
    this.adControllerProvider = adControllerProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  public static CryptoFieldsPresenterProvider create(
      Provider<DividendProvider> providerProvider, Provider<CryptoListRepository> repoProvider,
      Provider<NativeAdController> adControllerProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new CryptoFieldsPresenterProvider(providerProvider, repoProvider, adControllerProvider, remoteConfigProvider);
  }

  public static CryptoFieldsPresenter provideCryptoFieldsPresenter(DividendProvider provider,
      CryptoListRepository repo, NativeAdController adController, RemoteConfig remoteConfig) {
    // A new presenter is constructed on every call, and no null check is applied.
    return new CryptoFieldsPresenter(provider, repo, adController, remoteConfig);
  }

  @Override
  public CryptoFieldsPresenter get() {
    // The providers are queried in constructor-argument order, and a new presenter is built on
    // each get().
    return provideCryptoFieldsPresenter(providerProvider.get(), repoProvider.get(), adControllerProvider.get(), remoteConfigProvider.get());
  }
}
