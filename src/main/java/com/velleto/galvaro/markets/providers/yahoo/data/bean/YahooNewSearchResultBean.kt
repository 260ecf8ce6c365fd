package com.velleto.galvaro.markets.providers.yahoo.data.bean

import app.market.MarketType
import com.velleto.galvaro.markets.data.type.Market

/** The search endpoint's answer: the quotes that match the query. */
class YahooNewSearchResultBean(val quotes: List<Quote>) {
    class Quote(
        val symbol: String,
        val shortname: String?,
        val longname: String?,
        val exchange: String,
        val quoteType: String?,
        val typeDisp: String?,
    ) {
        /** The market of [quoteType] ("EQUITY", "ETF", …), or null for a type the app does not know. */
        val market: Market?
            get() = MarketType.values().firstOrNull { it.name == quoteType }?.getMarket()
    }
}
