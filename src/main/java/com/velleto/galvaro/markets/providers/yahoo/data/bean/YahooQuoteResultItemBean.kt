package com.velleto.galvaro.markets.providers.yahoo.data.bean

/** A symbol's quote as the spark endpoint describes it (its meta block); prices in the symbol's currency. */
class YahooQuoteResultItemBean(
    val symbol: String,
    val shortName: String?,
    val longName: String?,
    val currency: String?,
    val instrumentType: String?,
    val exchangeName: String?,
    val regularMarketPrice: Float,
    val chartPreviousClose: Float?,
    val regularMarketTime: Long,
    val priceHint: Int?,
    val regularMarketVolume: Long = 0,
)
