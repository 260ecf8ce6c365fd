package com.velleto.galvaro.markets.providers.investingcom.bean

/** An answer of the mobile API's screens: one screen's data. */
class ScreenResponse(val data: List<Screen>)

class Screen(val screenData: ScreenData)

/** A screen's lists: the pairs' attributes and latest quotes, or a pair's quarterly dividends. */
class ScreenData(
    val attrs: List<ScreenPairsAttrBean>?,
    val additional: List<ScreenPairAdditionalBean>?,
    val quarterly: List<DividendBean>?,
)

/** What a pair is: its [type] ("stock", "etf", "index"…), [currency] code, and the decimals its price shows. */
class ScreenPairsAttrBean(
    val pairId: Int,
    val symbol: String,
    val name: String,
    val type: String,
    val currency: String,
    val decimalPrecision: String?,
    val exchange: String,
)

/** A pair's latest price ("1,234.5"), its time in seconds, and its change since the previous close. */
class ScreenPairAdditionalBean(val pairId: Int, val last: String, val lastTimestamp: Long, val change: Float)

/** A dividend: its amount, its payment and ex-dividend dates in seconds. */
class DividendBean(val dividend: String?, val payment_date: Long?, val ex_div_date: Long?)

/** The web API's search results. */
class SearchResponse(val quotes: List<SearchQuoteBean>)

/** A found pair: [rawType] is its kind ("stock", "etf"…), [type] a label for it, [exchangeID] its exchange's id. */
class SearchQuoteBean(
    val pairId: Int,
    val symbol: String,
    val name: String,
    val rawType: String,
    val type: String,
    val exchange: String,
    val exchangeID: Int,
)

/** A pair's history: rows of time (milliseconds), open, high, low, close, volume. */
class CandlesResponse(val candles: List<List<Double>>)
