@file:JvmName("MissingTickerLoader")

package app.market.source

import app.market.data.MarketDataProvider
import app.market.data.model.MissingTicker
import com.velleto.galvaro.markets.data.type.Market
import io.reactivex.Flowable
import ticker.Ticker

/** A source's missing tickers found again by symbol in its stock and ETF lists, as they are now. */
fun loadMissingTickers(source: MarketDataProvider, missingTickers: List<MissingTicker>): Flowable<List<Ticker>> {
    val symbols = missingTickers.map { it.symbol }.toSet()
    return Flowable.concat(source.observeMarket(Market.STOCK).take(1), source.observeMarket(Market.ETF).take(1))
        .concatMapIterable { it }
        .filter { it.symbol in symbols }
        .toList()
        .toFlowable()
}
