package stocks

import analytics.Analytics
import app.ads.NativeAdController
import app.market.base.MarketTab
import app.market.coordinator.MarketTabCoordinator
import app.market.data.MarketSupport
import app.market.prefs.MarketPrefs
import app.market.usecase.ClearCachedTickersUseCase
import app.market.usecase.GetTabFieldsUseCase
import com.velleto.galvaro.markets.data.type.Market
import dagger.Lazy

/** A market tab fixed to Market.STOCK. */
class StocksViewModel(
    analytics: Analytics,
    marketProviderByCountry: MarketSupport,
    marketTabCoordinator: MarketTabCoordinator,
    clearCachedTickersUseCase: Lazy<ClearCachedTickersUseCase>,
    getTabFieldsUseCase: GetTabFieldsUseCase,
    prefs: MarketPrefs,
    adController: NativeAdController,
) : MarketTab(analytics, marketProviderByCountry, marketTabCoordinator, clearCachedTickersUseCase, getTabFieldsUseCase, prefs,
    Market.STOCK, adController)
