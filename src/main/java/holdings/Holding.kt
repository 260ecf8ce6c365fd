package holdings

import java.io.Serializable
import model.Transaction
import ticker.Ticker
import transaction.TransactionType

/**
 * The position of portfolio [portfolioId] in the ticker of [tickerId], as its transactions make it up: [amount] held and its [cost],
 * what was paid for it less what sales and dividends brought; [ticker] (null when it is not known) gives the price.
 */
data class Holding(val tickerId: String, val ticker: Ticker?, val amount: Float, val cost: Float, val portfolioId: String) : Serializable {
    val holdingValue: Float get() = amount * (ticker?.price ?: 0f)

    /** The change since the previous close. */
    val dailyProfit: Float get() = amount * (ticker?.change ?: 0f)

    val totalProfit: Float get() = holdingValue - cost

    /** All of it is sold. */
    val isClosed: Boolean get() = amount == 0f
}

/** A sale closes the position it sells; reopening takes it back. */
fun Transaction.isClosed(): Boolean = type == TransactionType.SELL

fun List<Holding>.filterOpened(): List<Holding> = filterNot { it.isClosed }
