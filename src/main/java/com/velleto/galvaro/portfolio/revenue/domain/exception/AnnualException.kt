package com.velleto.galvaro.portfolio.revenue.domain.exception

import quotes.CurrencyPair
import ticker.Ticker

/** What the annual report could not price, as the crash reporter is told it. */
class AnnualException private constructor(message: String) : Exception(message) {
    companion object {
        fun forMissingPairs(pairs: List<CurrencyPair>) =
            AnnualException("No rate for ${pairs.joinToString { "${it.baseCurrency}/${it.quoteCurrency}" }}")

        fun forMissingTickers(tickers: Map<Ticker, Set<Int>>) =
            AnnualException("No price for ${tickers.entries.joinToString { "${it.key.id} ${it.value.sorted()}" }}")
    }
}
