/*
 * Dagger factory that builds a MarketTabPresenter from providers of the tab coordinator, the
 * crypto fields presenter and the ad controller. get() pulls one value from each and passes them
 * to the static provideMarketTabPresenter, which callers holding the values can also use directly.
 */
package feature.market;

import app.ads.NativeAdController;

import app.market.coordinator.MarketTabCoordinator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketTabPresenterProvider implements Factory<MarketTabPresenter> {
  private final Provider<MarketTabCoordinator> coordinatorProvider;

  /**
   * Supplies the CryptoFieldsPresenter that the base presenter uses as its fields use case.
   */
  private final Provider<CryptoFieldsPresenter> useCaseProvider;

  private final Provider<NativeAdController> adControllerProvider;

  public MarketTabPresenterProvider(Provider<MarketTabCoordinator> coordinatorProvider,
      Provider<CryptoFieldsPresenter> useCaseProvider,
      Provider<NativeAdController> adControllerProvider) {
    this.coordinatorProvider = coordinatorProvider;
    this.useCaseProvider = useCaseProvider;
    this.adControllerProvider = adControllerProvider;
  }

  public static MarketTabPresenterProvider create(
      Provider<MarketTabCoordinator> coordinatorProvider,
      Provider<CryptoFieldsPresenter> useCaseProvider,
      Provider<NativeAdController> adControllerProvider) {
    return new MarketTabPresenterProvider(coordinatorProvider, useCaseProvider, adControllerProvider);
  }

  public static MarketTabPresenter provideMarketTabPresenter(
      MarketTabCoordinator coordinator, CryptoFieldsPresenter useCase,
      NativeAdController adController) {
    // A new presenter is created on every call, and no null check is applied.
    return new MarketTabPresenter(coordinator, useCase, adController);
  }

  @Override
  public MarketTabPresenter get() {
    // Each provider is queried on every call, so a fresh fields presenter reaches the new tab
    // presenter unless the providers are scoped.
    return provideMarketTabPresenter(coordinatorProvider.get(), useCaseProvider.get(), adControllerProvider.get());
  }
}
