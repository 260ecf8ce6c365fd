package com.velleto.galvaro.markets.exceptions

/** The market data source cannot answer at the moment. */
class MarketDataNotAvailableNowException : RuntimeException()
