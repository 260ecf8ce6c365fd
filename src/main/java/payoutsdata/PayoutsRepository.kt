package payoutsdata

import app.market.data.MarketDataProvider
import holdings.HoldingsService
import model.Transaction
import options.ProviderType
import ticker.Ticker
import transaction.TransactionType
import zb.Payout

/** The payouts of a portfolio's holdings, as their providers give them, each for what was held on its ex-date. */
class PayoutsRepository(private val holdingsService: HoldingsService, private val providers: Map<ProviderType, MarketDataProvider>) {
    /** A payout of [shares] of [symbol] (the ticker of [tickerId]), paying [payout]'s amount a share. */
    data class HoldingPayout(val tickerId: String, val symbol: String, val shares: Float, val payout: Payout) {
        val total: Float get() = shares * payout.amount

        /** When it is paid: the payment date, else the ex-date. */
        val date: Long get() = payout.paymentDate ?: payout.exDate ?: 0L
    }

    /** Each payout of the holdings of [transactions]' portfolio that something was held for, latest first. */
    suspend fun getPayouts(portfolioId: String, transactions: List<Transaction>): List<HoldingPayout> =
        holdingsService.getHoldings(portfolioId).mapNotNull { it.ticker }.flatMap { ticker ->
            val trades = transactions.filter { it.tickerId == ticker.id }
            runCatching { providers[ticker.providerType]?.fetchTickerInfo(ticker).orEmpty() }.getOrDefault(emptyList())
                .distinctBy { it.exDate }
                .map { HoldingPayout(ticker.id, ticker.symbol, heldOn(trades, it.exDate ?: it.paymentDate ?: 0L), it) }
        }.filter { it.shares > 0f }.sortedByDescending { it.date }

    /** [ticker]'s payouts, as its provider gives them. */
    suspend fun getTickerPayouts(ticker: Ticker): List<Payout> = providers[ticker.providerType]?.fetchTickerInfo(ticker).orEmpty()

    companion object {
        /** The shares [trades] left held before [date]. */
        fun heldOn(trades: List<Transaction>, date: Long): Float = trades.filter { it.date < date }.sumOf {
            when (it.type) {
                TransactionType.BUY -> it.amount.toDouble()
                TransactionType.SELL -> -it.amount.toDouble()
                else -> 0.0
            }
        }.toFloat()
    }
}
