/*
 * Specializes the base market tab presenter for crypto by giving it the crypto fields presenter as
 * its fields use case, along with the tab coordinator and the ad controller.
 */
package feature.market;

import app.ads.NativeAdController;

import app.market.coordinator.MarketTabCoordinator;

import markettab.BaseMarketTabPresenter;

public final class MarketTabPresenter extends BaseMarketTabPresenter {
  public MarketTabPresenter(
      MarketTabCoordinator marketTabCoordinator,
      CryptoFieldsPresenter getFieldsUseCase,
      NativeAdController adController) {
    super(marketTabCoordinator, getFieldsUseCase, adController);
  }
}
