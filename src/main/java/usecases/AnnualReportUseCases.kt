package usecases

import app.market.data.MarketDataProvider
import app.portfolio.DividendItem
import app.portfolio.HoldingItem
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.storage.data.entity.TickerHistoryEntity
import currency.Currency
import database.RealmTransactor
import extensions.DateConverter
import holdings.HoldingsService
import kotlin.math.pow
import kotlinx.coroutines.rx2.await
import model.Transaction
import options.CandleInterval
import options.CandleRange
import options.ProviderType
import org.joda.time.LocalDate
import quotes.CurrencyPair
import storage.queries.RealmQueriesKt
import ticker.Ticker
import transaction.TransactionType

private const val YEAR_MILLIS = 365.25 * 24 * 60 * 60 * 1000

/** A report period: from [start] (0: the first transaction) until [end], valued at the prices of [endYear] (null: now). */
data class ReportRange(val start: Long, val end: Long, val startYear: Int?, val endYear: Int?)

/** The period of a report year: a calendar year, up to now for this one; year 0 is the whole history. */
class PeriodUseCase @JvmOverloads constructor(private val now: () -> Long = System::currentTimeMillis) {
    fun execute(year: Int): ReportRange {
        val now = now()
        val thisYear = LocalDate(now).year
        if (year == 0) return ReportRange(0, now, null, null)
        val end = minOf(LocalDate(year + 1, 1, 1).toDateTimeAtStartOfDay().millis, now)
        return ReportRange(LocalDate(year, 1, 1).toDateTimeAtStartOfDay().millis, end, year - 1, year.takeIf { it < thisYear })
    }
}

/** Prices a portfolio's securities at the end of a year, or now. */
class EndingBalanceUseCase(private val holdingsService: HoldingsService, private val providers: Map<ProviderType, MarketDataProvider>) {
    /** The portfolio's tickers, at their latest quotes, by id. */
    suspend fun tickers(portfolioId: String): Map<String, Ticker> =
        holdingsService.getHoldings(portfolioId).mapNotNull { it.ticker }.associateBy { it.id }

    /** Each holding of [shares] valued at the end of [year] (null: now) in its own currency; null where no price is known. */
    suspend fun execute(shares: Map<Ticker, Float>, year: Int?): Map<Ticker, Float?> =
        shares.filterValues { it != 0f }.mapValues { (ticker, amount) -> price(ticker, year)?.times(amount) }

    /** A price the user gave for the year, else the last close of the year (or the latest quote, for now); cash is 1. */
    suspend fun price(ticker: Ticker, year: Int?): Float? {
        if (ticker.isCurrencyTicker) return 1f
        if (year == null && ticker.price > 0f) return ticker.price
        val date = year?.let { DateConverter.instance.fromYear(it).millis }
        if (date != null) RealmTransactor.read { realm ->
            (RealmQueriesKt.tickerHistoryQuery(realm).equalTo("tickerId", ticker.id).equalTo("date", date).findFirst() as TickerHistoryEntity?)?.price
        }?.let { return it }
        val candles = runCatching { providers[ticker.providerType]?.getCandles(ticker, CandleRange.ALL, CandleInterval.D)?.await() }
            .getOrNull().orEmpty()
        val from = year?.let { LocalDate(it, 1, 1).toDateTimeAtStartOfDay().millis } ?: Long.MIN_VALUE
        val until = year?.let { LocalDate(it + 1, 1, 1).toDateTimeAtStartOfDay().millis } ?: Long.MAX_VALUE
        return candles.filter { it.time in from until until }.maxByOrNull { it.time }?.close
    }
}

/** The holdings' values at the start of a period: at the end of the year before. */
class BeginningBalanceUseCase(private val endingBalanceUseCase: EndingBalanceUseCase) {
    suspend fun execute(shares: Map<Ticker, Float>, range: ReportRange): Map<Ticker, Float?> =
        if (range.start == 0L) emptyMap() else endingBalanceUseCase.execute(shares, range.startYear)
}

/** Rates between currencies, from their pairs' prices ("EURUSD=X"). */
class MissingPairsUseCase(private val endingBalanceUseCase: EndingBalanceUseCase) {
    /** The price of one [from] in [to] at the end of [year] (null: now), or null when none is known. */
    suspend fun rate(from: Currency, to: Currency, year: Int?): Float? {
        if (from == to || from == Currency.UNDEFINED) return 1f
        val pair = CurrencyPair(from, to)
        val symbol = "${pair.baseCurrency}${pair.quoteCurrency}=X"
        return endingBalanceUseCase.price(Ticker(symbol, symbol, ProviderType.YAHOO, to, 0f, 0, 0f,
            Market.UNKNOWN, null, null, 0), year)
    }
}

/** Money paid in and taken out of a portfolio by its trades and cash flows; exchanges and dividends move none. */
class CashFlowUseCase {
    /** The money a transaction brings in (positive) or takes out (negative), in its ticker's currency. */
    fun execute(transaction: Transaction): Float = with(transaction) {
        when (type) {
            TransactionType.BUY -> amount * price + fee
            TransactionType.SELL -> -(amount * price - fee)
            else -> 0f
        }
    }
}

/** The dividends of transactions, by currency. */
class DividendUseCase {
    fun execute(transactions: List<Transaction>, currencyOf: (Transaction) -> Currency): List<DividendItem> =
        transactions.filter { it.type == TransactionType.DIVIDEND }.groupBy(currencyOf)
            .map { (currency, list) -> DividendItem(currency, dividendsOf(list)) }
}

/** What the dividends among [transactions] brought, net of their fees. */
private fun dividendsOf(transactions: List<Transaction>): Float =
    transactions.filter { it.type == TransactionType.DIVIDEND }.sumOf { (it.amount - it.fee).toDouble() }.toFloat()

/** The fees of transactions. */
class FeesUseCase {
    fun execute(transactions: List<Transaction>): Float = transactions.sumOf { it.fee.toDouble() }.toFloat()
}

/** The report shows no tax row (its rows builder builds none): there is nothing to figure. */
class TaxUseCase

/** Profit/loss of a period: what the value gained beyond the money paid in, with what was taken out and received. */
class ProfitLossUseCase {
    fun execute(beginning: Float, ending: Float, paidIn: Float, takenOut: Float, dividends: Float): Float =
        ending - beginning - paidIn + takenOut + dividends
}

/** The internal rate of return (a fraction a year) of dated cash flows, as the investor sees them: paid in negative. */
class ReturnUseCase {
    /** Null when no rate between -99% and 10,000% a year brings the flows to nothing. */
    fun execute(flows: List<Pair<Long, Float>>): Float? {
        if (flows.none { it.second > 0 } || flows.none { it.second < 0 }) return null
        val start = flows.minOf { it.first }
        fun npv(rate: Double) = flows.sumOf { (date, value) -> value / (1 + rate).pow((date - start) / YEAR_MILLIS) }
        var low = -0.99
        var high = 100.0
        if (npv(low) * npv(high) > 0) return null
        repeat(200) {
            val middle = (low + high) / 2
            if (npv(low) * npv(middle) <= 0) high = middle else low = middle
        }
        return ((low + high) / 2).toFloat()
    }
}

/** The compound annual growth rate (a fraction) of what was put in ([beginning] + [paidIn]) into what came of it. */
class CagrUseCase {
    /** Null when nothing was put in or the period is empty. */
    fun execute(beginning: Float, paidIn: Float, ending: Float, takenOut: Float, years: Double): Float? {
        val invested = beginning + paidIn
        val result = ending + takenOut
        if (invested <= 0f || result < 0f || years <= 0.0) return null
        return ((result / invested).toDouble().pow(1 / years) - 1).toFloat()
    }

    /** The years from [start] to [end] (milliseconds). */
    fun years(start: Long, end: Long): Double = (end - start) / YEAR_MILLIS
}

/** The profit/loss of one security over a period, in its own currency. */
class AnnualUseCase(private val cashFlowUseCase: CashFlowUseCase) {
    fun execute(ticker: Ticker, beginning: Float, ending: Float, trades: List<Transaction>): HoldingItem {
        val paid = trades.sumOf { cashFlowUseCase.execute(it).toDouble() }.toFloat()
        return HoldingItem(ticker, ending - beginning - paid + dividendsOf(trades))
    }
}
