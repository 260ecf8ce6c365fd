package chartdata

import app.market.data.MarketDataProvider
import com.velleto.galvaro.markets.exceptions.NotSupportedMarketException
import io.reactivex.Single
import options.CandleInterval
import options.CandleRange
import options.ProviderType
import quotes.ChartPoint
import ticker.Ticker

/** A ticker's chart, from the provider of its kind, in candles fit for the range: minutes for a day, days for a year. */
class ChartDataSource(private val providers: Map<ProviderType, MarketDataProvider>) {
    fun observeChart(ticker: Ticker, range: CandleRange): Single<List<ChartPoint>> {
        val provider = providers[ticker.providerType] ?: return Single.error(NotSupportedMarketException(ticker.providerType))
        val interval = when (range) {
            CandleRange.DAY -> CandleInterval.M5
            CandleRange.WEEK -> CandleInterval.M30
            CandleRange.MONTH -> CandleInterval.H1
            CandleRange.YEAR -> CandleInterval.D
            CandleRange.ALL -> CandleInterval.W
        }
        return provider.observeCandles(ticker, range, interval)
    }
}
