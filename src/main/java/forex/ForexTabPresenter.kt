package forex

import app.ads.NativeAdController
import app.market.coordinator.MarketTabCoordinator
import markettab.BaseMarketTabPresenter

/** Fixes the fields use case of the base presenter to ForexFieldsPresenter. */
class ForexTabPresenter(coordinator: MarketTabCoordinator, fields: ForexFieldsPresenter, adController: NativeAdController) :
    BaseMarketTabPresenter(coordinator, fields, adController)
