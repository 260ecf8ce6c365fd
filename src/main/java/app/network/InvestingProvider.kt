/*
 * Adapts a remote market-data service to the app's MarketDataProvider and MarketRepository
 * interfaces. Ticker ids carry a numeric pair id after a dot. Most methods parse that id, send it
 * to the mobile screen or payouts endpoint or to the web candles endpoint, and map the returned
 * beans into Ticker, TickerQuote, Candle or Payout values. Search goes through the web search
 * endpoint and is filtered by market and exchange. fetchQuote repeats that search to recover a
 * pair id and then goes through fetchTickersByPairIds, the same path observeTickerQuotes uses.
 * Both request parameter sets are built lazily and shared by every call.
 */
package app.network

import analytics.CrashReporter
import android.content.Context
import app.market.data.MarketDataProvider
import app.market.data.MarketRepository
import app.market.data.model.MissingTicker
import app.market.data.model.SearchItem
import app.market.data.model.TickerQuote
import client.ApiClient
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.markets.data.type.isExcluded
import com.velleto.galvaro.markets.providers.investingcom.InvestingException
import com.velleto.galvaro.markets.providers.investingcom.bean.ScreenPairsAttrBean
import currency.Currency
import io.reactivex.Flowable
import io.reactivex.Single
import options.CandleInterval
import options.CandleRange
import options.ProviderType
import quotes.Candle
import request.buildRequestParams
import ticker.Ticker
import util.asFloat
import util.asFloatOrNull
import util.normalized
import zb.Payout

internal class InvestingProvider(
    private val context: Context,
    private val crashes: CrashReporter,
    private val webApi: WebApi,
    private val mobileApi: MobileApi,
) : MarketDataProvider, MarketRepository {

    override val priority = MarketRepository.Priority.SECONDARY
    override val maxItems = Int.MAX_VALUE
    override val providerType = ProviderType.INVESTING

    /**
     * Both parameter sets are built on first use. WEB goes with webApi and MOBILE with
     * mobileApi.
     */
    private val webRequestParams by lazy { buildRequestParams(context, ApiClient.WEB) }
    private val mobileRequestParams by lazy { buildRequestParams(context, ApiClient.MOBILE) }

    /**
     * Every Market value except INDEX and BOND. It is used only as an exclusion set, so for an
     * exchange mapped to it only index and bond results survive search.
     */
    private val supportedMarkets = Market.values().toMutableSet().apply {
        remove(Market.INDEX)
        remove(Market.BOND)
    }.toSet()
    /**
     * For an exchange mapped to this set, stock and ETF results are dropped and all other markets
     * pass.
     */
    private val complicatedMarkets = setOf(Market.STOCK, Market.ETF)

    // markets that are left out of search results, by exchange id
    private val excludedMarketsByExchange = mapOf(
        1 to supportedMarkets,
        2 to supportedMarkets,
        3 to supportedMarkets,
        4 to supportedMarkets,
        40 to supportedMarkets,
        46 to complicatedMarkets,
        74 to complicatedMarkets,
        95 to supportedMarkets,
        1014 to supportedMarkets,
        1027 to supportedMarkets
    )

    /**
     * The pair id and the symbol are joined with a dot before keying, so pair 956 with symbol
     * "ABC" is passed on as "956.ABC".
     */
    private fun buildPairKey(pairId: Int, symbol: String): String =
        Ticker.buildKey("$pairId.$symbol", ProviderType.INVESTING)

    /** Maps a raw type string to a [Market]; the raw values are not the Market enum names. */
    @Suppress("NON_EXHAUSTIVE_WHEN_STATEMENT")
    private fun String.parseMarket(): Market? = when (val key = normalized()) {
        "stock", "equities" -> Market.STOCK
        "currency", "fx" -> Market.CURRENCY
        "futurebonds",
        "fxfutures", "fxfuture",
        "equityfuture",
        "indicefuture",
        "indexfuture",
        "certificate" -> Market.FUTURE
        "commodity" -> Market.COMMODITIES
        "etf" -> Market.ETF
        "fund" -> Market.FUND
        "crypto", "cryptos" -> Market.CRYPTO
        "bond" -> Market.BOND
        "index", "indice" -> Market.INDEX
        else -> {
            // The fallback runs on the normalized key and needs the substring "index " with its
            // trailing space.
            if (key.isIndexType()) {
                Market.INDEX
            } else {
                // Callers handle null in different ways: fetchTickersByPairIds reports it and
                // falls back to STOCK, while search reports it and drops the item.
                null
            }
        }
    }

    private fun String.isIndexType() = contains("index ")

    /**
     * GBP is mapped to GBp and ILS to ILA. An unknown name makes valueOf throw, and the name-based
     * parse is tried next. The error is logged and recorded, and UNDEFINED returned, only when
     * that parse also yields null.
     */
    private fun ScreenPairsAttrBean.parseCurrency(): Currency = try {
        when (val c = Currency.valueOf(currency)) {
            Currency.GBP -> Currency.GBp
            Currency.ILS -> Currency.ILA
            else -> c
        }
    } catch (e: Exception) {
        parseCurrencyFromName() ?: run {
            crashes.log("Investing: cannot parse currency $this")
            crashes.record(e)
            Currency.UNDEFINED
        }
    }

    /**
     * Thousands separators are stripped before parsing, so "1,234.5" becomes 1234.5.
     */
    private fun parseFloatValue(value: String): Float {
        return value.replace(",", "").asFloat()
    }

    private fun ScreenPairsAttrBean.parseCurrencyFromName(): Currency? = try {
        // This applies only to currency-type pairs whose currency field is empty. It takes the
        // part after the slash, so a name "EUR/USD" yields Currency.valueOf("USD"). A name without
        // a slash, or an unknown code, yields null.
        if (type == "currency" && currency.isEmpty()) {
            name.split("/").getOrNull(1)?.let {
                Currency.valueOf(it)
            }
        } else {
            null
        }
    } catch (ignored: Exception) {
        null
    }

    /** "905.956" -> 956 */
    private fun String.parsePairId(): Int? = split(".").getOrNull(1)?.toIntOrNull()

    /**
     * All ids go in one screen request as a comma-joined list, and only the first data element is
     * read. Attrs and quotes are joined by pair id, and output keeps the order of pairIds. A pair
     * missing from either list is dropped, and if either list is absent the result is empty.
     */
    private fun fetchTickersByPairIds(pairIds: List<Int>): Single<List<Ticker>> {
        val encoded = pairIds.joinToString(",")
        val obs = mobileApi.screen(mobileRequestParams, encoded, true)
        return obs.map { response ->
            val screenData = response.data.first().screenData
            val attrs = screenData.attrs
            val quotes = screenData.additional
            val attrsMapByPairId = attrs?.associateBy { it.pairId }
            val quotesMapByPairId = quotes?.associateBy { it.pairId }
            if (attrsMapByPairId != null && quotesMapByPairId != null) {
                // Every ticker built from this response shares one local fetch time.
                val updatedAt = System.currentTimeMillis()
                pairIds.map { pairId ->
                    val attr = attrsMapByPairId[pairId]
                    val quote = quotesMapByPairId[pairId]
                    if (attr != null && quote != null) {
                        // The seconds timestamp becomes milliseconds, so 12 becomes 12000.
                        val updated = quote.lastTimestamp * 1000
                        val market = attr.type.parseMarket().also {
                            if (it == null) {
                                val e = InvestingException("unknown attr.type: ${attr.type} for pairId='$pairId', ${attr.symbol}")
                                crashes.record(e)
                            }
                        } ?: Market.STOCK
                        // The price has commas removed before parsing. Precision is null when the
                        // field is absent or not an integer.
                        Ticker(attr.symbol, attr.name, ProviderType.INVESTING,
                            attr.parseCurrency(), parseFloatValue(quote.last), updated, quote.change,
                            market,
                            attr.decimalPrecision?.toIntOrNull(),
                            null,
                            updatedAt = updatedAt,
                            exchange = attr.exchange,
                            key = buildPairKey(attr.pairId, attr.symbol))
                    } else {
                        null
                    }
                }.filterNotNull()
            } else {
                emptyList()
            }
        }
    }

    /**
     * Tickers are keyed by pair id, so a later ticker with the same pair id replaces an earlier
     * one. Tickers whose id has no numeric part after the dot are skipped.
     */
    override fun observeAllQuotes(tickers: List<Ticker>): Flowable<List<TickerQuote>> {
        val pairIdByTicker = HashMap<Int, Ticker>(tickers.size).apply {
            for (t in tickers) {
                // "905.956" -> 956
                t.id.parsePairId()?.let { pairId ->
                    put(pairId, t)
                }
            }
        }
        // With no usable id, no request is sent and the stream completes without emitting.
        if (pairIdByTicker.isEmpty()) {
            return Flowable.empty()
        }
        val encoded = pairIdByTicker.keys.joinToString(",") { it.toString() }
        val obs = mobileApi.screen(mobileRequestParams, encoded, true)
        // The Single's one response becomes a one-item Flowable. Entries whose pair id was not
        // requested are filtered out by the lookup below.
        return obs.map { response ->
            val additionalList = response.data.first().screenData.additional!!
            val attrsList = response.data.first().screenData.attrs!!
            val updatedAt = System.currentTimeMillis()
            // Precision is read from the attrs entry of the same pair id; a pair missing from attrs
            // gives null precision.
            additionalList.map { screenPairAdditionalBean ->
                val ticker = pairIdByTicker[screenPairAdditionalBean.pairId]
                if (ticker != null) {
                    val updated = screenPairAdditionalBean.lastTimestamp * 1000
                    TickerQuote(ticker.id, parseFloatValue(screenPairAdditionalBean.last),
                            updated, screenPairAdditionalBean.change,
                            attrsList.find { it.pairId == screenPairAdditionalBean.pairId }?.decimalPrecision?.toIntOrNull(), null, updatedAt)
                } else {
                    null
                }
            }.filterNotNull()
        }.toFlowable()
    }

    /**
     * An id without a parsable pair id yields an empty list with no request.
     */
    override fun getCandles(
        ticker: Ticker, range: CandleRange, interval: CandleInterval
    ): Single<List<Candle>> {
        val pairId = ticker.id.parsePairId()
        return if (pairId != null) {
            // Intraday and daily intervals are sent as seconds, for example M15 as 900 (15 × 60).
            // Weekly and monthly intervals are sent as words.
            val scale = when (interval) {
                CandleInterval.M1 -> "60"
                CandleInterval.M5 -> "300"
                CandleInterval.M15 -> "900"
                CandleInterval.M30 -> "1800"
                CandleInterval.H1 -> "3600"
                CandleInterval.D -> "86400"
                CandleInterval.W -> "week"
                CandleInterval.M -> "month"
            }
            webApi.candles(webRequestParams, pairId, scale).map {
                // Each row is a positional array. Entries 1, 4, 3, 2 are passed to Candle as
                // floats, and entries 5 and 0 as longs, in that order.
                it.candles.map {
                    Candle(ticker.id,
                        it[1].toFloat(), it[4].toFloat(), it[3].toFloat(), it[2].toFloat(),
                        it[5].toLong(), it[0].toLong())
                }
            }
        } else {
            Single.just(emptyList())
        }
    }

    override fun observeTickerQuotes(missingTickers: List<MissingTicker>): Flowable<List<Ticker>> {
        // Ids that do not parse are dropped silently, and the rest are fetched in one request.
        val ids = missingTickers.map { it.id.parsePairId() }.filterNotNull()
        return fetchTickersByPairIds(ids).toFlowable()
    }

    /**
     * An unparsable id or an absent quarterly list returns an empty list.
     */
    override suspend fun fetchTickerInfo(ticker: Ticker): List<Payout> {
        val id = ticker.id.parsePairId() ?: return emptyList()
        crashes.log("getPayouts for ${ticker.id}")
        val response = mobileApi.payouts(mobileRequestParams, id)
        val dividends = response.data.first().screenData.quarterly
                        ?: return emptyList()
        // An entry is kept only when its dividend parses and at least one of its two dates is
        // present. Dates go from seconds to milliseconds, and the currency comes from the ticker,
        // not the response.
        val payouts = dividends.map {
            val dividendAmount = it.dividend?.asFloatOrNull()
            if (dividendAmount != null) {
                val paymentDate = it.payment_date?.toLong()?.times(1000)
                val exDividendsDate = it.ex_div_date?.toLong()?.times(1000)
                if (paymentDate != null || exDividendsDate != null) {
                    Payout(dividendAmount, ticker.currency, exDividendsDate, paymentDate, Payout.Type.DIVIDEND)
                } else {
                    null
                }
            } else {
                null
            }
        }.filterNotNull()
        return payouts
    }

    /**
     * Three filters apply in turn: unparsable market types are reported and dropped, then markets
     * in the caller's exclusion set are dropped, then markets excluded for the quote's exchange
     * are dropped.
     */
    override fun search(query: String, excludedMarkets: Set<Market>?): Flowable<List<SearchItem>> {
        val obs = webApi.search(webRequestParams, query)
        return obs.map { results ->
            results.quotes.mapNotNull { quote ->
                val market = quote.rawType.parseMarket()
                if (market == null) {
                    crashes.log("Investing.com quote: $quote")
                    val e = InvestingException("cannot parse market ${quote.rawType}")
                    crashes.record(e)
                    null
                } else if (excludedMarkets.isExcluded(market)) {
                    null
                } else if (excludedMarketsByExchange[quote.exchangeID]?.contains(market) == true) {
                    null
                } else {
                    // fetchQuote later matches on either exchange or type, so this fallback must
                    // stay in step with that lookup.
                    val type = if (quote.exchange.isNotEmpty()) quote.exchange else quote.type
                    SearchItem(quote.symbol, quote.name, type, market, ProviderType.INVESTING)
                }
            }
        }.toFlowable()
    }

    /**
     * The symbol is searched again, and the first result with the same symbol whose exchange or
     * type equals the item's exchange field is chosen. When nothing matches, the miss is logged
     * and the Single errors with InvestingException. Otherwise the full ticker is fetched by its
     * pair id, and the first result is returned.
     */
    override fun fetchQuote(searchItem: SearchItem): Single<Ticker> {
        val obs = webApi.search(webRequestParams, searchItem.symbol)
        return obs.map { quotes ->
            val quote = quotes.quotes.find {
                it.symbol == searchItem.symbol && (it.exchange == searchItem.exchange || it.type == searchItem.exchange)
            }
            if (quote == null) crashes.log("Investing.com cannot getTicker for $searchItem")
            quote ?: throw InvestingException("Cannot getTicker for ${searchItem.symbol}")
        }.flatMap { quote ->
            fetchTickersByPairIds(listOf(quote.pairId)).map { it.first() }
        }
    }
}
