/*
 * Fills a ticker list from a FieldsPresenter: load runs its load in a task and puts the rows into
 * rowsState, and a tapped ticker opens through the coordinator.
 */
package markettab

import app.ads.NativeAdController
import app.market.coordinator.MarketTabCoordinator
import base.TickerListPresenter
import fields.FieldsPresenter
import ticker.Ticker

/** A tab listing the rows its fields use case loads. */
abstract class BaseMarketTabPresenter(
    private val marketTabCoordinator: MarketTabCoordinator,
    private val getFieldsUseCase: FieldsPresenter,
    adController: NativeAdController,
) : TickerListPresenter() {
    override fun load() {
        launchTask { rowsState.value = getFieldsUseCase.load() }
    }

    override fun onTickerClick(ticker: Ticker) = marketTabCoordinator.openTicker(ticker)
}
