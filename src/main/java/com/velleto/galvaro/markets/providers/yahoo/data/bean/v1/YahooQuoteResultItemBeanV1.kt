/*
 * Holds one quote record of symbol, names, type, currency, regular-market price, change, time and
 * exchange; names and price hint may be null and volume defaults to zero.
 */
package com.velleto.galvaro.markets.providers.yahoo.data.bean.v1

class YahooQuoteResultItemBeanV1(

    val symbol: String,
    val longName: String?,
    val shortName: String?,
    val quoteType: String,
    val currency: String,
    val regularMarketPrice: Float,
    val regularMarketChange: Float,
    val regularMarketTime: Long,
    val fullExchangeName: String,
    val priceHint: Int?,
    val regularMarketVolume: Long = 0
)
