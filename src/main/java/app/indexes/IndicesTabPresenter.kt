package app.indexes

import app.ads.NativeAdController
import app.market.coordinator.MarketTabCoordinator
import markettab.BaseMarketTabPresenter

/** The Markets tab's indices page: the rows of the indexes loader. */
class IndicesTabPresenter(coordinator: MarketTabCoordinator, loader: IndexesLoader, adController: NativeAdController) :
    BaseMarketTabPresenter(coordinator, loader, adController)
