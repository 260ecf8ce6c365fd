package holdings

import app.currencypairs.TickerListRepo
import app.market.data.MarketDataProvider
import app.market.data.model.MissingTicker
import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import database.RealmTransactor
import kotlinx.coroutines.rx2.await
import options.ProviderType
import storage.queries.tickerQuery
import ticker.Ticker
import transaction.TransactionType
import transactions.TransactionRepository

/** Makes up a portfolio's holdings from its stored transactions, each priced by its provider's latest quote. */
class HoldingsService(
    private val transactions: TransactionRepository,
    private val tickerListRepo: TickerListRepo,
    private val providers: Map<ProviderType, MarketDataProvider>,
) {
    /**
     * One holding a ticker, in the order the tickers were first traded. A ticker the app has not stored is restored by
     * its provider, else known by its id ("YAHOO.AAPL"); one whose quote cannot be had keeps the price stored with it.
     */
    suspend fun getHoldings(portfolioId: String): List<Holding> {
        val byTicker = transactions.getTransactions(portfolioId).groupBy { it.tickerId }
        val stored = RealmTransactor.read { realm ->
            tickerQuery(realm).`in`("id", byTicker.keys.toTypedArray()).findAll().map(tickerListRepo::toTicker)
        }.associateBy { it.id }
        val restored = byTicker.keys.filter { it !in stored }.mapNotNull(::fromId).groupBy { it.providerType }
            .flatMap { (type, list) ->
                runCatching { providers[type]?.observeTickerQuotes(list.map { MissingTicker(it.id, it.symbol) })
                    ?.firstOrError()?.await() }.getOrNull().orEmpty()
            }.associateBy { it.id }
        val tickers = price(byTicker.keys.mapNotNull { stored[it] ?: restored[it] ?: fromId(it) })
        return byTicker.map { (tickerId, list) ->
            val ticker = tickers.firstOrNull { it.id == tickerId }
            var amount = 0f
            var cost = 0f
            list.forEach {
                when (it.type) {
                    TransactionType.BUY -> { amount += it.amount; cost += it.amount * it.price + it.fee }
                    TransactionType.SELL -> { amount -= it.amount; cost -= it.amount * it.price - it.fee }
                    TransactionType.DIVIDEND -> cost -= it.amount - it.fee
                    // A currency exchange's legs: the from leg's amount is negative.
                    TransactionType.EXCHANGE -> { amount += it.amount; cost += it.amount * it.price }
                    TransactionType.ACCRUED_INT -> {}
                }
            }
            Holding(tickerId, ticker, amount, cost, portfolioId)
        }
    }

    /** [tickers] at their providers' latest quotes; one whose quote cannot be had keeps its price. */
    suspend fun price(tickers: List<Ticker>): List<Ticker> {
        val quotes = tickers.groupBy { it.providerType }.flatMap { (type, list) ->
            runCatching { providers[type]?.observeAllQuotes(list)?.firstOrError()?.await() }.getOrNull().orEmpty()
        }.associateBy { it.id }
        return tickers.map { ticker ->
            quotes[ticker.id]?.run { ticker.copy(price = price, time = time, change = change, precision = precision,
                previousClose = previousClose, updatedAt = updatedAt) } ?: ticker
        }
    }

    private fun fromId(id: String): Ticker? = ProviderType.values().firstOrNull { it.name == id.substringBefore('.') }?.let {
        Ticker(id.substringAfter('.'), id.substringAfter('.'), it, Currency.UNDEFINED, 0f, 0, 0f, Market.UNKNOWN, null, null, 0)
    }
}
