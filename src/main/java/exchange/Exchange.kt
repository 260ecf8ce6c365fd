package exchange

/** An exchange the app lists tickers of. */
enum class Exchange {
    BITFINEX,
}
