package profitloss

import app.formatting.MoneyFormatter
import app.screens.BasePresenter
import com.velleto.galvaro.portfolio.brief.data.ProfitLossPrefs
import com.velleto.galvaro.portfolio.brief.data.ProfitLossSortOrder
import holdings.Holding
import holdings.HoldingsService
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import model.Portfolio
import model.Transaction
import portfolio.PortfolioRouter
import summary.ProfitLossSummary
import transaction.TransactionType
import transactions.TransactionRepository
import units.ProfitLossUnit

/**
 * A portfolio's profit or loss by ticker, from its stored transactions and each ticker's latest price: the rows
 * ([items]), at most [COLLAPSED_ROWS] of them while collapsed, and the totals (a [ProfitLossSummary] event).
 */
class ProfitLossViewModel(
    private val transactions: TransactionRepository,
    private val holdingsService: HoldingsService,
    private val prefs: ProfitLossPrefs,
    private val router: PortfolioRouter,
) : BasePresenter() {
    private val rows = MutableStateFlow<List<ProfitLossItem>>(emptyList())
    private val moreVisible = MutableStateFlow(false)
    private lateinit var portfolio: Portfolio
    private var unit = ProfitLossUnit.ABSOLUTE
    private var collapsed = true
    private var options = Options(net = true, includeDivs = true, includeTransactions = true)
    private var tickers: List<TickerTrades> = emptyList()
    private var holdings: List<Holding> = emptyList()

    fun items(): Flow<List<ProfitLossItem>> = rows

    fun showMoreVisible(): Flow<Boolean> = moreVisible

    fun load(portfolio: Portfolio, unit: ProfitLossUnit, collapsed: Boolean, net: Boolean, includeDivs: Boolean, includeTransactions: Boolean) {
        this.portfolio = portfolio
        this.unit = unit
        this.collapsed = collapsed
        options = Options(net, includeDivs, includeTransactions)
        launchTask {
            val byTicker = transactions.getTransactions(portfolio.id).groupBy { it.tickerId }
            holdings = holdingsService.getHoldings(portfolio.id)
            tickers = holdings.map { holding ->
                TickerTrades(holding.tickerId, holding.ticker?.symbol ?: holding.tickerId.substringAfter('.'),
                    holding.ticker?.name ?: holding.tickerId, holding.ticker?.price ?: 0f, byTicker[holding.tickerId].orEmpty(), holding.rate)
            }
            publish()
        }
    }

    fun onShowMoreChanged(collapsed: Boolean) {
        this.collapsed = collapsed
        publish()
    }

    fun onIncludeDivsChanged(include: Boolean) {
        options = options.copy(includeDivs = include)
        publish()
    }

    fun onIncludeTransactionsChanged(include: Boolean) {
        options = options.copy(includeTransactions = include)
        publish()
    }

    fun onNetProfitLossChanged(net: Boolean) {
        options = options.copy(net = net)
        publish()
    }

    fun onUnitChanged(unit: ProfitLossUnit) {
        this.unit = unit
        publish()
    }

    /** Orders the rows by profit, or by name. */
    fun onPrimaryAction() {
        prefs.sortOrder = if (prefs.sortOrder == ProfitLossSortOrder.RATE) ProfitLossSortOrder.NAME else ProfitLossSortOrder.RATE
        publish()
    }

    /** Titles the rows by the tickers' names, or by their symbols. */
    fun onSecondaryAction() {
        prefs.showNames = prefs.showNames + (portfolio.id to (!showNames()).toString())
        publish()
    }

    /** A row opens its ticker's transactions. */
    fun onHoldingClick(id: String, item: ProfitLossItem) =
        router.openTickerFlow(portfolio.id, id, holdings.find { it.tickerId == id }?.ticker)

    private fun showNames() = prefs.showNames[portfolio.id].toBoolean()

    private fun publish() {
        if (!::portfolio.isInitialized) return
        val results = tickers.map { it to profitLoss(it.trades, it.price, options).at(it.rate) }
        val widest = results.maxOfOrNull { abs(it.second.profit) }?.takeIf { it > 0f } ?: 1f
        val all = results.map { (ticker, result) ->
            val value = when (unit) {
                ProfitLossUnit.ABSOLUTE -> MoneyFormatter.formatSigned(result.profit, portfolio.currency, 2)
                ProfitLossUnit.PERCENT -> "%+.2f %%".format(if (result.paid == 0f) 0f else result.profit / result.paid * 100)
            }
            ProfitLossItem(ticker.id, if (showNames()) ticker.name else ticker.symbol, value, abs(result.profit) / widest, result.profit >= 0f)
                .let { it to result.profit }
        }.let { list -> if (prefs.sortOrder == ProfitLossSortOrder.NAME) list.sortedBy { it.first.title } else list.sortedByDescending { it.second } }
            .map { it.first }
        rows.value = if (collapsed) all.take(COLLAPSED_ROWS) else all
        moreVisible.value = all.size > COLLAPSED_ROWS
        emit(ProfitLossSummary(results.sumOf { (it.second.value).toDouble() }.toFloat(), results.sumOf { it.second.paid.toDouble() }.toFloat(),
            -results.sumOf { it.second.fees.toDouble() }.toFloat(), results.sumOf { it.second.profit.toDouble() }.toFloat()))
    }

    private class TickerTrades(val id: String, val symbol: String, val name: String, val price: Float, val trades: List<Transaction>,
        val rate: Float)

    /** What the report counts: fees ([net]), dividends, and what sales brought ([includeTransactions]). */
    data class Options(val net: Boolean, val includeDivs: Boolean, val includeTransactions: Boolean)

    /** A ticker's [value] now, what was [paid] for it, its [fees] and its [profit] or loss. */
    data class Result(val value: Float, val paid: Float, val fees: Float, val profit: Float) {
        /** The same in the portfolio's currency, one of the ticker's being worth [rate] in it. */
        fun at(rate: Float) = Result(value * rate, paid * rate, fees * rate, profit * rate)
    }

    companion object {
        const val COLLAPSED_ROWS = 5

        /**
         * The profit or loss of one ticker's [trades] at [price]: what is held is counted against the average price
         * paid; sales against that price, and dividends received, count as [options] say; fees come off when net.
         */
        fun profitLoss(trades: List<Transaction>, price: Float, options: Options): Result {
            val buys = trades.filter { it.type == TransactionType.BUY }
            val bought = buys.sumOf { it.amount.toDouble() }.toFloat()
            val paid = buys.sumOf { (it.amount * it.price).toDouble() }.toFloat()
            val average = if (bought == 0f) 0f else paid / bought
            val sales = trades.filter { it.type == TransactionType.SELL }
            val held = bought - sales.sumOf { it.amount.toDouble() }.toFloat()
            val realized = sales.sumOf { (it.amount * (it.price - average)).toDouble() }.toFloat()
            val dividends = trades.filter { it.type == TransactionType.DIVIDEND }.sumOf { it.amount.toDouble() }.toFloat()
            val fees = trades.sumOf { it.fee.toDouble() }.toFloat()
            val profit = held * (price - average) + (if (options.includeTransactions) realized else 0f) +
                (if (options.includeDivs) dividends else 0f) - (if (options.net) fees else 0f)
            return Result(held * price, paid, fees, profit)
        }
    }
}
