/*
 * Serves stock and ETF tickers for Russia only. observeMarketData asks the broker which tickers it
 * offers and then quotes them. observeAllQuotes quotes given tickers, grouped by market. Both
 * paths go through securities, which joins the exchange's two tables on SECID.
 */
package app.market.api

import app.country.Country
import app.market.data.MarketDataProvider
import app.market.data.MarketService
import app.market.data.MarketSupport
import app.market.data.model.TickerQuote
import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import io.reactivex.Flowable
import io.reactivex.Single
import java.time.LocalDateTime
import java.time.ZoneId
import options.ProviderType
import ticker.Ticker

/** The Russian markets: which stocks and ETFs BCS offers, and their quotes from the Moscow Exchange. */
class ApiRepository(private val moexApi: MoexApi, private val bcsApi: BcsApi) : MarketDataProvider, MarketSupport, MarketService {
    override val providerType = ProviderType.MOEX

    /**
     * Only markets with an entry in BOARDS report Russia. Every other market reports no country.
     */
    override fun getSupportedTickers(market: Market): Set<Country> =
        if (market in BOARDS) setOf(Country.RUSSIA) else emptySet()

    override fun observeMarketData(market: Market, country: Country): Single<List<Ticker>> {
        // An unsupported country gets whatever unsupportedMarketByCountry returns, tagged "BCS".
        if (country !in getSupportedTickers(market)) return unsupportedMarketByCountry("BCS", market)
        // The lower-cased enum name is the broker's type, so STOCK becomes "stock".
        return bcsApi.getSecurities(market.name.lowercase()).flatMap { offered -> securities(market, offered.map { it.ticker }) }
    }

    /** The quotes of the tickers of the markets the exchange has boards for; one request a board. */
    override fun observeAllQuotes(tickers: List<Ticker>): Flowable<List<TickerQuote>> =
        Flowable.fromIterable(tickers.filter { it.market in BOARDS }.groupBy { it.market }.entries)
            .concatMapSingle { (market, group) -> securities(market, group.map { it.symbol }) }
            .concatMapIterable { it }
            .map { TickerQuote(it.id, it.price, it.time, it.change, it.precision, it.previousClose, it.updatedAt) }
            .toList()
            .toFlowable()

    /** The securities of [secIds] on [market]'s board, at their last price (the previous close before any trade). */
    private fun securities(market: Market, secIds: List<String>): Single<List<Ticker>> =
        moexApi.getSecurities(BOARDS.getValue(market), secIds.joinToString(",")).map { response ->
            val updatedAt = System.currentTimeMillis()
            // If a SECID repeats, the later row wins.
            val marketData = response.marketdata.rows().associateBy { it["SECID"] }
            // A security with no market-data row is dropped.
            response.securities.rows().mapNotNull { security ->
                val data = marketData[security["SECID"]] ?: return@mapNotNull null
                val previousClose = (security["PREVPRICE"] as Double?)?.toFloat()
                // The time has its space swapped for 'T' so it parses as an ISO local date-time,
                // then is read as Moscow time. When it is missing, the fetch time is used.
                val time = (data["SYSTIME"] as String?)?.let {
                    LocalDateTime.parse(it.replace(' ', 'T')).atZone(MOSCOW).toInstant().toEpochMilli()
                } ?: updatedAt
                // The price comes from LAST, then PREVPRICE, then 0. With LAST null and PREVPRICE
                // 250.5, the price is 250.5.
                Ticker(security["SECID"] as String, security["SHORTNAME"] as String, providerType, Currency.RUB,
                    (data["LAST"] as Double?)?.toFloat() ?: previousClose ?: 0f, time, (data["CHANGE"] as Double?)?.toFloat() ?: 0f,
                    market, (security["DECIMALS"] as Double?)?.toInt(), previousClose, updatedAt, "MOEX")
            }
        }

    private companion object {
        /** The exchange's main trading board of each market. */
        val BOARDS = mapOf(Market.STOCK to "TQBR", Market.ETF to "TQTF")
        val MOSCOW: ZoneId = ZoneId.of("Europe/Moscow")
    }
}
