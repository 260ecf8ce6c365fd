package holdings

import app.currencypairs.TickerListRepo
import app.market.data.MarketDataProvider
import app.market.data.TickerInfoProvider
import app.market.data.model.MissingTicker
import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import database.RealmTransactor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.await
import options.ProviderType
import portfolios.PortfolioRepository
import quotes.CurrencyPair
import storage.queries.tickerQuery
import ticker.Ticker
import transaction.TransactionType
import transactions.TransactionRepository

/**
 * Makes up a portfolio's holdings from its stored transactions, each priced by its provider's latest quote and converted
 * into the portfolio's currency at Yahoo's rate.
 */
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
        val rates = rates(tickers.map { it.currency }, PortfolioRepository().getPortfolio(portfolioId)?.currency)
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
            Holding(tickerId, ticker, amount, cost, portfolioId, rates[ticker?.currency] ?: 1f)
        }
    }

    /** The portfolio's holdings, made up again after each change of the stored transactions. */
    fun observeHoldings(portfolioId: String): Flow<List<Holding>> = transactions.observeTransactions().map { getHoldings(portfolioId) }

    /** What one of each of [currencies] is worth in [to] (by currency, none where no conversion is needed); 0 where no rate can be had. */
    private suspend fun rates(currencies: List<Currency>, to: Currency?): Map<Currency, Float> {
        val target = to ?: return emptyMap()
        val pairs = currencies.distinct().filter { it != target && it != Currency.UNDEFINED }.map { CurrencyPair(it, target) }
        if (pairs.isEmpty()) return emptyMap()
        val quotes = runCatching { (providers[ProviderType.YAHOO] as? TickerInfoProvider)?.observeQuotes(pairs)?.await() }.getOrNull().orEmpty()
        return pairs.associate { pair -> pair.baseCurrency to (quotes.firstOrNull { it.base == pair.baseCurrency }?.rate ?: 0f) }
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
