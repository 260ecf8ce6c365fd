/*
 * Lists the commodities market's top tickers in a tab: an anonymous FieldsPresenter with no
 * repository fetches them and hands them to BaseMarketTabPresenter.
 */
package market.commodities

import app.ads.NativeAdController
import app.market.coordinator.MarketTabCoordinator
import com.velleto.galvaro.markets.data.type.Market
import di.RemoteConfig
import fields.FieldsPresenter
import kotlinx.coroutines.rx2.await
import markettab.BaseMarketTabPresenter
import ticker.Ticker

/** The commodities tab: the bundled commodities list. */
class CommoditiesTabPresenter(
    coordinator: MarketTabCoordinator,
    repository: CommoditiesTickerRepository,
    adController: NativeAdController,
    remoteConfig: RemoteConfig,
) : BaseMarketTabPresenter(coordinator, object : FieldsPresenter(null, adController, remoteConfig) {
    /**
     * Awaits the repository's Rx list and takes each item as a Ticker.
     */
    override suspend fun fetchData() = repository.getTopMarketTickerList(Market.COMMODITIES).await() as List<Ticker>
}, adController)
