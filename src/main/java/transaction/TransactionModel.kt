package transaction

import currency.Currency
import java.io.Serializable
import portfolio.BrokerFee
import ticker.Ticker

/**
 * The transaction that the add/edit flow builds: the stored transaction's [id] (null for a new one), the ticker and portfolio
 * it is in, and the form's values, which start from the initial ones the flow was opened with.
 */
class TransactionModel(
    val id: String?,
    private var tickerId: String?,
    private var portfolioId: String?,
    private val initialTickerId: String?,
    private val initialPortfolioId: String?,
    val initialAmount: Float? = null,
    val initialOpenPrice: Float? = null,
    val initialOpenDate: Long? = null,
    val initialBrokerFee: BrokerFee? = null,
    val initialTransactionType: TransactionType? = null,
    val initialAccruedInterest: Float? = null,
    val initialCurrency: Currency? = null,
) : Serializable {
    var type: TransactionType? = initialTransactionType ?: TransactionType.BUY
    private var currency: Currency? = initialCurrency
    var amount: Float? = initialAmount
    var price: Float? = initialOpenPrice
    var date: Long? = initialOpenDate
    var brokerFee: BrokerFee? = initialBrokerFee
    var accruedInterest: Float? = initialAccruedInterest

    /** The ticker, once the flow has loaded it. */
    var asset: Ticker? = null

    fun tickerId() = tickerId

    fun setTickerId(tickerId: String?) {
        this.tickerId = tickerId
    }

    fun portfolioId() = portfolioId

    fun setPortfolioId(portfolioId: String?) {
        this.portfolioId = portfolioId
    }

    fun currency() = currency

    fun setCurrency(currency: Currency?) {
        this.currency = currency
    }

    fun initialTickerId() = initialTickerId

    fun initialPortfolioId() = initialPortfolioId

    /** Back to the ticker and portfolio the flow was opened with. */
    fun reset() {
        tickerId = initialTickerId
        portfolioId = initialPortfolioId
        asset = null
    }
}
