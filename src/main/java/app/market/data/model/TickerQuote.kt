package app.market.data.model

/** A fresh quote for the ticker of [id]: the price fields of [ticker.Ticker]. */
data class TickerQuote(
    val id: String,
    val price: Float,
    val time: Long,
    val change: Float,
    val precision: Int?,
    val previousClose: Float?,
    val updatedAt: Long,
)
