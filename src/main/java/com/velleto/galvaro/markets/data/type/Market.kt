package com.velleto.galvaro.markets.data.type

import androidx.annotation.StringRes
import top.investfolio.app.R

/** The kind of market an instrument trades in; [titleId] titles its holdings section. */
enum class Market(@StringRes val titleId: Int) {
    STOCK(R.string.market_stock),
    ETF(R.string.market_etf),
    FUND(R.string.market_fund),
    INDEX(R.string.market_index),
    FUTURE(R.string.market_future),
    OPTION(R.string.market_option),
    CRYPTO(R.string.market_crypto),
    CURRENCY(R.string.market_currency),
    BOND(R.string.market_bond),
    COMMODITIES(R.string.markets_commodities),
    UNKNOWN(R.string.instruments),
}

/** True when [market] is among these excluded markets; no set excludes nothing. */
fun Set<Market>?.isExcluded(market: Market): Boolean = this?.contains(market) == true
