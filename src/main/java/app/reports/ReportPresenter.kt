/*
 * Builds a report for one period from the portfolio's transactions. It works out the holdings at
 * the period's start and end, values them through the balance use cases, and converts every amount
 * into the portfolio currency. The totals then feed the return, profit, CAGR and per-security
 * figures. Tickers without a price and currency pairs without a rate are collected and returned,
 * and their values count as zero.
 */
package app.reports

import app.portfolio.BalanceSnapshot
import app.portfolio.PortfolioSummary
import currency.Currency
import model.Transaction
import quotes.CurrencyPair
import ticker.Ticker
import transaction.TransactionType
import transactions.TransactionRepository

/** Figures a portfolio's annual report from its stored transactions and its securities' prices and rates. */
class ReportPresenter(private val transactionRepository: TransactionRepository, private val useCases: ReportUseCases) {
    /** The report of [year] (0: the whole history) for the portfolio. */
    suspend fun annualReport(portfolioId: String, year: Int): PortfolioSummary = with(useCases) {
        // A portfolio that is not found falls back to USD.
        val currency = portfolioRepository.getPortfolio(portfolioId)?.currency ?: Currency.USD
        val transactions = transactionRepository.getTransactions(portfolioId)
        val tickers = endingBalance.tickers(portfolioId)
        val range = period.execute(year)
        // The range is half-open: a transaction dated exactly at range.end belongs to the next
        // period.
        val inPeriod = transactions.filter { it.date >= range.start && it.date < range.end }
        // Holdings are summed from transactions strictly before each bound; a buy of 10 and a sell
        // of 4 give 6.
        val beginning = beginningBalance.execute(sharesBefore(transactions, tickers, range.start), range)
        val ending = endingBalance.execute(sharesBefore(transactions, tickers, range.end), range.endYear)

        val missingTickers = mutableMapOf<Ticker, MutableSet<Int>>()
        // A null value means no price was found; the ticker is recorded under its missing year, or
        // 0 when the range has no start year.
        beginning.filterValues { it == null }.keys.forEach { missingTickers.getOrPut(it, ::mutableSetOf) += range.startYear ?: 0 }
        val thisYear = org.joda.time.LocalDate(range.end).year
        ending.filterValues { it == null }.keys.forEach { missingTickers.getOrPut(it, ::mutableSetOf) += range.endYear ?: thisYear }

        val pairsWithoutRate = mutableSetOf<CurrencyPair>()
        // Rates are cached per source currency and year, so the same conversion is not looked up
        // for every amount.
        val rates = mutableMapOf<Pair<Currency, Int?>, Float?>()
        suspend fun convert(value: Float, from: Currency, rateYear: Int?): Float {
            val rate = rates.getOrPut(from to rateYear) { missingPairs.rate(from, currency, rateYear) }
            if (rate == null) pairsWithoutRate += CurrencyPair(from, currency)
            // Without a rate the value counts as 0 and the pair is reported; 100 with no rate adds
            // 0.
            return value * (rate ?: 0f)
        }
        // A transaction whose ticker is unknown is taken in the portfolio currency.
        fun currencyOf(transaction: Transaction) = tickers[transaction.tickerId]?.currency ?: currency

        val beginningValue = beginning.entries.sumOf { (ticker, value) -> convert(value ?: 0f, ticker.currency, range.startYear).toDouble() }.toFloat()
        val endingValue = ending.entries.sumOf { (ticker, value) -> convert(value ?: 0f, ticker.currency, range.endYear).toDouble() }.toFloat()
        // Cash flows and dividends are converted at the end year's rate, not at each transaction's
        // date.
        val flows = inPeriod.map { it.date to convert(cashFlow.execute(it), currencyOf(it), range.endYear) }
        val dividends = inPeriod.filter { it.type == TransactionType.DIVIDEND }
            .map { it.date to convert(it.amount - it.fee, currencyOf(it), range.endYear) }
        // Positive flows count as paid in and negative ones as taken out: +500 and -200 give
        // paidIn 500 and takenOut 200.
        val paidIn = flows.sumOf { maxOf(it.second, 0f).toDouble() }.toFloat()
        val takenOut = flows.sumOf { maxOf(-it.second, 0f).toDouble() }.toFloat()
        val received = dividends.sumOf { it.second.toDouble() }.toFloat()
        // Fees are summed per currency first, then each sum is converted once.
        val fees = inPeriod.groupBy(::currencyOf).entries.sumOf { (from, list) -> convert(fees.execute(list), from, range.endYear).toDouble() }.toFloat()

        // A start of 0 (the whole history) uses the earliest transaction date, or range.end when
        // there are none.
        val start = if (range.start == 0L) transactions.minOfOrNull { it.date } ?: range.end else range.start
        // As the investor sees them: what was paid in is negative, what came back positive.
        val irr = returns.execute(listOf(start to -beginningValue) + flows.map { it.first to -it.second } + dividends +
            (range.end to endingValue))
        // Each security held or traded in the period, where both its values are known.
        val securities = (beginning.keys + ending.keys + inPeriod.mapNotNull { tickers[it.tickerId] }).distinct()
            .filter { !it.isCurrencyTicker && (it !in beginning || beginning[it] != null) && (it !in ending || ending[it] != null) }
            .map { ticker -> annual.execute(ticker, beginning[ticker] ?: 0f, ending[ticker] ?: 0f, inPeriod.filter { it.tickerId == ticker.id }) }
        // The IRR is NaN when returns gives null; for CAGR, dividends received count together with
        // what was taken out.
        PortfolioSummary(
            currency = currency,
            balance = BalanceSnapshot(currency, beginningValue, endingValue, paidIn, takenOut, irr ?: Float.NaN),
            profitLoss = profitLoss.execute(beginningValue, endingValue, paidIn, takenOut, received),
            fees = fees,
            cagr = cagr.execute(beginningValue, paidIn, endingValue, takenOut + received, cagr.years(start, range.end)),
            securities = securities,
            dividends = dividend.execute(inPeriod, ::currencyOf),
            missingTickers = missingTickers,
            missingPairs = pairsWithoutRate.toList(),
        )
    }

    /** What was held of each ticker before [date]. */
    private fun sharesBefore(transactions: List<Transaction>, tickers: Map<String, Ticker>, date: Long): Map<Ticker, Float> =
        transactions.filter { it.date < date }.groupBy { it.tickerId }.mapNotNull { (id, list) ->
            tickers[id]?.let { ticker ->
                ticker to list.sumOf {
                    // Only buys, exchanges and sells change the count, and dividends add 0;
                    // transactions of tickers missing from the map are dropped.
                    when (it.type) {
                        TransactionType.BUY, TransactionType.EXCHANGE -> it.amount.toDouble()
                        TransactionType.SELL -> -it.amount.toDouble()
                        else -> 0.0
                    }
                }.toFloat()
            }
        }.toMap()
}
