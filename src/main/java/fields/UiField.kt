package fields

import ticker.Ticker

/** A [year] of [ticker] that has no price. */
data class UiField(val ticker: Ticker, val year: Int) : Field<Int>()

/** Rows that only show: a ticker's title over its years. */
object FieldRenderers {
    fun create() = headerFieldDelegate()
}
