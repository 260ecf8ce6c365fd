package groups

/** A named group of favourite tickers. */
data class TickerGroup(val id: String, val name: String)
