package com.velleto.galvaro.markets.providers.yahoo.data.bean

/** A result of the older search: [type] is a one-letter code ("S" for a stock, "E" for an ETF, …). */
class YahooSearchItemBean(val symbol: String, val name: String, val exchDisp: String, val type: String)
