package exchange

/** An exchange served by the Bitfinex-style API, with the quote currency its list is priced in. */
enum class FinexExchange(val quoteCurrency: String) {
    BITFINEX("USD"),
}
