/*
 * Asks the API for rows keyed by column name and turns them into the app's quotes and candles.
 * Quote rows are matched back to their tickers by upper-cased symbol, and their times are read as
 * Warsaw local time. History rows are read as UTC dates. Intervals other than day, week and month
 * go to the interface's default getCandles.
 */
package stooqapi

import app.market.data.MarketDataProvider
import app.market.data.model.TickerQuote
import io.reactivex.Flowable
import io.reactivex.Single
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import options.CandleInterval
import options.CandleRange
import options.ProviderType
import quotes.Candle
import ticker.Ticker

/** Quotes and daily, weekly or monthly history from stooq.com, asked by the tickers' symbols ("^spx", "aapl.us"). */
class StooqMarketDataProvider(private val api: StooqApi) : MarketDataProvider {
    override val providerType = ProviderType.STOOQ

    /**
     * The latest quote of each ticker; one Stooq has no data of ("N/D") is left out. Stooq's quote has no previous
     * close, so the change is the one since the day's open.
     */
    override fun observeAllQuotes(tickers: List<Ticker>): Flowable<List<TickerQuote>> {
        // Symbols are compared upper-cased, so a symbol in any case matches. If two tickers'
        // symbols differ only by case, the map keeps only the last one.
        val bySymbol = tickers.associateBy { it.symbol.uppercase() }
        // One request asks for all symbols, lower-cased and joined by spaces, as in "^spx
        // aapl.us".
        return api.getQuotes(tickers.joinToString(" ") { it.symbol.lowercase() }).map { rows ->
            val updatedAt = System.currentTimeMillis()
            // A row is dropped when its symbol matches no asked ticker, or when its Close is
            // missing or not a number, such as "N/D".
            rows.mapNotNull { row ->
                val ticker = bySymbol[row["Symbol"]?.uppercase()] ?: return@mapNotNull null
                val close = row["Close"]?.toFloatOrNull() ?: return@mapNotNull null
                // Date and Time are joined with a "T" into an ISO local date-time and read in
                // Warsaw's zone. A row without these columns gives "nullTnull", which makes parse
                // throw and fails the whole answer.
                val time = LocalDateTime.parse("${row["Date"]}T${row["Time"]}").atZone(WARSAW).toInstant().toEpochMilli()
                // The change is close minus open, so open 100 and close 103 give 3. getValue
                // throws when the row has no Open column.
                TickerQuote(ticker.id, close, time, close - row.getValue("Open").toFloat(), null, null, updatedAt)
            }
        }.toFlowable()
    }

    /**
     * Turns the range into a start date counted back from today's UTC date, and asks for the
     * interval's one-letter code.
     */
    override fun getCandles(ticker: Ticker, range: CandleRange, interval: CandleInterval): Single<List<Candle>> {
        val code = when (interval) {
            CandleInterval.D -> "d"
            CandleInterval.W -> "w"
            CandleInterval.M -> "m"
            else -> return super.getCandles(ticker, range, interval)
        }
        // Taken in UTC, so the window does not move with the device's zone.
        val today = LocalDate.now(ZoneOffset.UTC)
        val from = when (range) {
            CandleRange.DAY -> today.minusDays(1)
            CandleRange.WEEK -> today.minusWeeks(1)
            CandleRange.MONTH -> today.minusMonths(1)
            CandleRange.YEAR -> today.minusYears(1)
            CandleRange.ALL -> null
        }
        // An end date is sent only along with a start date, so ALL sends neither. For DAY, the
        // start is yesterday and the end is today, both as yyyyMMdd.
        return api.getHistory(ticker.symbol.lowercase(), code, from?.format(DAY), from?.let { today.format(DAY) }).map { rows ->
            rows.map {
                // Each row becomes a candle stamped at midnight UTC of its date. A missing or
                // non-numeric Volume counts as 0, but a missing price column throws.
                Candle(ticker.id, it.getValue("Open").toFloat(), it.getValue("Close").toFloat(), it.getValue("Low").toFloat(),
                    it.getValue("High").toFloat(), it["Volume"]?.toLongOrNull() ?: 0,
                    LocalDate.parse(it["Date"]).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli())
            }
        }
    }

    private companion object {
        val DAY: DateTimeFormatter = DateTimeFormatter.BASIC_ISO_DATE
        val WARSAW: ZoneId = ZoneId.of("Europe/Warsaw")
    }
}
