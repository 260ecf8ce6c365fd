package com.velleto.galvaro.markets.data.type

/** The kind of market an instrument trades in. */
enum class Market {
    STOCK,
    ETF,
    FUND,
    INDEX,
    FUTURE,
    OPTION,
    CRYPTO,
    CURRENCY,
    BOND,
    COMMODITIES,
    UNKNOWN,
}

/** True when [market] is among these excluded markets; no set excludes nothing. */
fun Set<Market>?.isExcluded(market: Market): Boolean = this?.contains(market) == true
