/*
 * Turns the price lists into tickers and candles. Both paths parse a list through prices, which
 * splits each non-blank line on commas and reads columns by SecurityColumn position. observeMarket
 * reads the latest list once and serves only BOND. getCandles asks for one list per weekday of the
 * range, one request at a time and oldest first, and keeps the line whose id is the ticker's
 * symbol.
 */
package app.fenvotix

import app.market.data.MarketDataProvider
import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import io.reactivex.Flowable
import io.reactivex.Single
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import okhttp3.ResponseBody
import options.CandleInterval
import options.CandleRange
import options.ProviderType
import quotes.Candle
import retrofit2.Response
import ticker.Ticker

/**
 * US Treasury securities from TreasuryDirect's price lists (CSV, one security a line, its columns those of
 * [SecurityColumn]): the latest list as the bond market, and a security's end-of-day price on each weekday of a range,
 * from the list of that date.
 */
class TreasuryMarketDataProvider(private val api: SecurityPriceApi) : MarketDataProvider {
    override val providerType = ProviderType.TREASURY

    override fun observeMarket(market: Market): Flowable<List<Ticker>> {
        // Other markets fall back to the interface default, which is an error.
        if (market != Market.BOND) return super.observeMarket(market)
        // The Single yields one list, so the Flowable emits once and then completes.
        return api.getTodayValues().map { response ->
            val now = System.currentTimeMillis()
            prices(response).map { (security, price) ->
                Ticker(security.id, SecurityFormatter.format(security), providerType, Currency.USD, price, now, 0f, Market.BOND,
                    null, null, now)
            }
        }.toFlowable()
    }

    override fun getCandles(ticker: Ticker, range: CandleRange, interval: CandleInterval): Single<List<Candle>> {
        // The range sets how many calendar days back, counting today, to look. The interval is not
        // read.
        val days = when (range) {
            CandleRange.DAY -> 1L
            CandleRange.WEEK -> 7L
            CandleRange.MONTH -> 31L
            else -> 366L
        }
        val today = LocalDate.now(ZoneOffset.UTC)
        // DayOfWeek runs MONDAY to SUNDAY, so this drops Saturdays and Sundays. For WEEK on a
        // Monday, this asks for Tuesday, Wednesday, Thursday, Friday and Monday. For DAY on a
        // weekend, the list is empty and there are no candles.
        val dates = (days - 1 downTo 0).map { today.minusDays(it) }.filter { it.dayOfWeek < DayOfWeek.SATURDAY }
        return Flowable.fromIterable(dates).concatMapSingle { date ->
            api.getValuesForDate(date.year, date.monthValue, date.dayOfMonth).map { response ->
                val time = date.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
                // A day's single price fills open, high, low and close, with zero volume.
                prices(response).filter { it.first.id == ticker.symbol }.map { (_, price) -> Candle(ticker.id, price, price, price, price, 0, time) }
            }
        }.concatMapIterable { it }.toList()
    }

    /** Each security of the list with its end-of-day price; its yield is the current yield at that price. */
    private fun prices(response: Response<ResponseBody>): List<Pair<Security, Float>> =
        response.body()?.string().orEmpty().lines().filter { it.isNotBlank() }.map { it.split(',') }.map { columns ->
            fun column(column: SecurityColumn) = columns[column.ordinal].trim()
            // A rate of "4.125%" becomes 4.125.
            val rate = column(SecurityColumn.RATE).removeSuffix("%").toFloat()
            val price = column(SecurityColumn.END_OF_DAY).toFloat()
            // Dates in the list read as MM/dd/yyyy. The maturity is kept as the start of that day
            // in UTC.
            val maturity = LocalDate.parse(column(SecurityColumn.MATURITY_DATE), DATE).atStartOfDay().toInstant(ZoneOffset.UTC)
            // Current yield is the coupon rate over the price, per 100 of face value. A rate of 4
            // at a price of 98 gives 4 × 100 / 98 ≈ 4.08. A price of zero or below gives 0 rather
            // than dividing.
            Security(column(SecurityColumn.CUSIP), column(SecurityColumn.SECURITY_TYPE), maturity.toEpochMilli(), rate,
                if (price > 0) rate * 100 / price else 0f) to price
        }

    private companion object {
        val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy")
    }
}
