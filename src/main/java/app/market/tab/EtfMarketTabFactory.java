/*
 * Creates EtfMarketTab instances for dependency injection. get() resolves six providers on each
 * call and wraps the clear-cached-tickers provider in DoubleCheck.lazy, so that use case is built
 * only when the tab first reads it and is then reused by that tab. newInstance() is the only place
 * that calls the tab's constructor; create() and the constructor only store providers.
 */
package app.market.tab;

import app.ads.NativeAdController;

import app.market.coordinator.MarketTabCoordinator;
import app.market.data.MarketSupport;
import app.market.prefs.MarketPrefs;
import app.market.usecase.GetTabFieldsUseCase;

import analytics.Analytics;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class EtfMarketTabFactory implements Factory<EtfMarketTab> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<MarketSupport> marketProviderByCountryProvider;

  private final Provider<MarketTabCoordinator> marketTabCoordinatorProvider;

  /**
   * Raw Provider: its type is not checked, and it is only ever handed to DoubleCheck.lazy.
   */
  private final Provider clearCachedTickersUseCaseProvider;

  private final Provider<GetTabFieldsUseCase> getTabFieldsUseCaseProvider;

  private final Provider<MarketPrefs> prefsProvider;

  private final Provider<NativeAdController> adControllerProvider;

  public EtfMarketTabFactory(
    Provider<Analytics> analyticsProvider,
    Provider<MarketSupport> marketProviderByCountryProvider,
    Provider<MarketTabCoordinator> marketTabCoordinatorProvider,
    Provider clearCachedTickersUseCaseProvider,
    Provider<GetTabFieldsUseCase> getTabFieldsUseCaseProvider,
    Provider<MarketPrefs> prefsProvider,
    Provider<NativeAdController> adControllerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.marketProviderByCountryProvider = marketProviderByCountryProvider;
    this.marketTabCoordinatorProvider = marketTabCoordinatorProvider;
    this.clearCachedTickersUseCaseProvider = clearCachedTickersUseCaseProvider;
    this.getTabFieldsUseCaseProvider = getTabFieldsUseCaseProvider;
    this.prefsProvider = prefsProvider;
    this.adControllerProvider = adControllerProvider;
  }

  /**
   * Same as the constructor; each call yields a new, independent factory.
   */
  public static EtfMarketTabFactory create(
    Provider<Analytics> analyticsProvider,
    Provider<MarketSupport> marketProviderByCountryProvider,
    Provider<MarketTabCoordinator> marketTabCoordinatorProvider,
    Provider clearCachedTickersUseCaseProvider,
    Provider<GetTabFieldsUseCase> getTabFieldsUseCaseProvider,
    Provider<MarketPrefs> prefsProvider,
    Provider<NativeAdController> adControllerProvider) {
    return new EtfMarketTabFactory(analyticsProvider, marketProviderByCountryProvider, marketTabCoordinatorProvider, clearCachedTickersUseCaseProvider, getTabFieldsUseCaseProvider, prefsProvider, adControllerProvider);
  }

  /**
   * Arguments go through in order. The market is not a parameter because EtfMarketTab fixes it to
   * ETF.
   */
  public static EtfMarketTab newInstance(Analytics analytics,
      MarketSupport marketProviderByCountry, MarketTabCoordinator marketTabCoordinator,
      Lazy clearCachedTickersUseCase, GetTabFieldsUseCase getTabFieldsUseCase, MarketPrefs prefs,
      NativeAdController adController) {
    return new EtfMarketTab(analytics, marketProviderByCountry, marketTabCoordinator, clearCachedTickersUseCase, getTabFieldsUseCase, prefs, adController);
  }

  @Override
  public EtfMarketTab get() {
    // Builds a new tab per call. Typed providers are called once each, in argument order, and the
    // Lazy wrapper is created fresh here, so each tab has its own.
    return newInstance(analyticsProvider.get(), marketProviderByCountryProvider.get(), marketTabCoordinatorProvider.get(), DoubleCheck.lazy(clearCachedTickersUseCaseProvider), getTabFieldsUseCaseProvider.get(), prefsProvider.get(), adControllerProvider.get());
  }
}
