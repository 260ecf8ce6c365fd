package app.market.usecase

import app.ads.NativeAdController
import app.items.AdResult
import app.tickers.EtfListRepo
import app.tickers.StockListRepo
import com.velleto.galvaro.markets.data.type.Market
import di.RemoteConfig
import fields.FieldsPresenter
import ticker.Ticker

/** The rows of a market tab's list, kept in the stock or ETF list of the user's profile. */
class GetTabFieldsUseCase(
    private val stockListRepo: StockListRepo,
    private val etfListRepo: EtfListRepo,
    private val adController: NativeAdController,
    private val remoteConfig: RemoteConfig,
) {
    suspend operator fun invoke(market: Market, fetch: suspend () -> List<Ticker>): List<AdResult> =
        object : FieldsPresenter(if (market == Market.ETF) etfListRepo else stockListRepo, adController, remoteConfig) {
            override suspend fun fetchData() = fetch()
        }.load()
}
