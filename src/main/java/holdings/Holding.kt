package holdings

import com.velleto.galvaro.portfolio.core.data.model.PortfolioSummary
import currency.Currency
import java.io.Serializable
import model.Transaction
import ticker.Ticker
import transaction.TransactionType

/**
 * The position of portfolio [portfolioId] in the ticker of [tickerId], as its transactions make it up: [amount] held and its [cost],
 * what was paid for it less what sales and dividends brought; [ticker] (null when it is not known) gives the price, and [rate]
 * what one of its currency is worth in the portfolio's (0 when no rate can be had, as a ticker without a price counts nothing).
 */
data class Holding(val tickerId: String, val ticker: Ticker?, val amount: Float, val cost: Float, val portfolioId: String,
    val rate: Float = 1f) : Serializable {
    val holdingValue: Float get() = amount * (ticker?.price ?: 0f)

    /** [holdingValue] in the portfolio's currency. */
    val portfolioValue: Float get() = holdingValue * rate

    /** The change since the previous close. */
    val dailyProfit: Float get() = amount * (ticker?.change ?: 0f)

    val totalProfit: Float get() = holdingValue - cost

    /** All of it is sold. */
    val isClosed: Boolean get() = amount == 0f
}

/** A sale closes the position it sells; reopening takes it back. */
fun Transaction.isClosed(): Boolean = type == TransactionType.SELL

fun List<Holding>.filterOpened(): List<Holding> = filterNot { it.isClosed }

/** The holdings' value and changes together, each holding's at its [Holding.rate] into [currency], their portfolio's. */
fun List<Holding>.summary(currency: Currency) = PortfolioSummary(currency, fold(0f) { sum, it -> sum + it.portfolioValue },
    fold(0f) { sum, it -> sum + it.dailyProfit * it.rate }, fold(0f) { sum, it -> sum + it.totalProfit * it.rate })
