package quotes

/** One candle of a ticker's price history; [time] in milliseconds. */
data class Candle(
    val tickerId: String,
    val open: Float,
    val close: Float,
    val low: Float,
    val high: Float,
    val volume: Long,
    val time: Long,
) {
    /** The price a chart draws for this candle. */
    val value: Float get() = close
}
