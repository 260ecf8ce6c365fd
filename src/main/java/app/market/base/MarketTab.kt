/*
 * Lists a market's tickers for one country. The country comes from the prefs on each read, and the
 * countries offered come from the market support. load hands getTabFieldsUseCase a block that
 * fetches that market and country, and puts the use case's result into rowsState.
 */
package app.market.base

import analytics.Analytics
import app.ads.NativeAdController
import app.country.Country
import app.market.coordinator.MarketTabCoordinator
import app.market.data.MarketSupport
import app.market.prefs.MarketPrefs
import app.market.usecase.ClearCachedTickersUseCase
import app.market.usecase.GetTabFieldsUseCase
import base.TickerListPresenter
import com.velleto.galvaro.markets.data.type.Market
import dagger.Lazy
import kotlinx.coroutines.rx2.await
import ticker.Ticker

/** A tab listing the top tickers of [market] in the country picked for it. */
abstract class MarketTab(
    analytics: Analytics,
    private val marketProviderByCountry: MarketSupport,
    private val marketTabCoordinator: MarketTabCoordinator,
    private val clearCachedTickersUseCase: Lazy<ClearCachedTickersUseCase>,
    private val getTabFieldsUseCase: GetTabFieldsUseCase,
    private val prefs: MarketPrefs,
    val market: Market,
    adController: NativeAdController,
) : TickerListPresenter() {
    override val countries: Set<Country> get() = marketProviderByCountry.getSupportedTickers(market)

    override val country: Country get() = prefs.getCountry(market)

    override fun load() {
        launchTask {
            // The fetch runs only when the use case calls the block, and it reads the country at
            // that moment.
            rowsState.value = getTabFieldsUseCase(market) { marketProviderByCountry.observeMarketData(market, country).await() }
        }
    }

    override fun onTickerClick(ticker: Ticker) = marketTabCoordinator.openTicker(ticker)

    /** The new country's list replaces the kept one. */
    override fun setCountry(country: Country) {
        // The country is stored before the task runs, so the load that follows reads the new
        // country.
        prefs.setCountry(market, country)
        launchTask {
            // Cached tickers are cleared first. load then starts its own task only after the
            // clearing has returned.
            clearCachedTickersUseCase.get().invoke()
            load()
        }
    }
}
