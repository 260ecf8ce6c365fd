package zb

/** A currency pair's closing price at [time] (milliseconds). */
data class PricePoint(val time: Long, val close: Float)
