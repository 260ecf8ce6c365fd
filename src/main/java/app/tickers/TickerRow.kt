package app.tickers

import app.items.AdResult
import ticker.Ticker

/** A security's row: its [ticker] and [value]; a tap opens it when [isSuccess]. */
data class TickerRow(val ticker: Ticker, val value: CharSequence, val isSuccess: Boolean) : AdResult()
