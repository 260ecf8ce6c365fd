/*
 * Serves market data from the Yahoo API in several forms: symbol search, quotes, candle history,
 * currency exchange rates, dividend payouts and key statistics, all behind one class that
 * implements several repository interfaces. Bulk quote requests split symbols into batches of a
 * size read from remote config, run one coroutine per batch and concatenate the results in batch
 * order. Rx types are produced from coroutines through rxSingle and rxFlowable. Calls to the
 * quote-summary endpoint need a crumb from the auth service and retry once with a fresh crumb when
 * the service says the error was a crumb error. Per-market ticker lists are delegated to a
 * separate ticker provider built from the same dependencies.
 */
package app.yahoo

import kotlinx.coroutines.rx2.await
import app.market.data.MarketDataProvider
import app.market.data.MarketSupport
import app.market.data.QuoteSource
import app.market.data.MarketRepository
import app.market.data.SplitProvider
import app.market.data.TickerInfoProvider
import app.market.ChartInterval
import app.market.ChartPeriod
import app.market.MarketType
import android.content.Context
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.markets.data.type.isExcluded
import com.velleto.galvaro.markets.providers.yahoo.data.auth.YahooAuthService
import com.velleto.galvaro.markets.providers.yahoo.data.bean.YahooSearchItemBean
import options.CandleInterval
import app.country.Country
import currency.Currency
import options.CandleRange
import options.ProviderType
import di.RemoteConfig
import ei.FeatureFlags
import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import l9.normalizeSymbol
import kotlinx.coroutines.rx2.rxFlowable
import kotlinx.coroutines.rx2.rxSingle
import wb.R
import analytics.CrashReporter
import quotes.Candle
import quotes.CurrencyPair
import zb.ExchangeRate
import zb.KeyStatistics
import app.market.data.model.MissingTicker
import zb.Payout
import zb.PricePoint
import app.market.data.model.TickerQuote
import app.market.data.model.SearchItem
import ticker.Ticker
import app.yahoo.mapping.YahooTickerMapper

public class YahooMarketProvider(
    private val context: Context,
    private val crashes: CrashReporter,
    private val yahooApi: YahooApi,
    private val remoteConfig: RemoteConfig,
    private val authService: YahooAuthService,
) : MarketDataProvider, MarketRepository, QuoteSource, SplitProvider, TickerInfoProvider, MarketSupport {

    override val providerType: ProviderType = ProviderType.YAHOO
    override val priority: MarketRepository.Priority = MarketRepository.Priority.PRIMARY
    /**
     * No upper limit is set here; the largest Int stands in as the item cap.
     */
    override val maxItems: Int = Integer.MAX_VALUE

    /**
     * Read once, on the first search, so a config change takes effect only for a new instance of
     * this class.
     */
    private val useNewSearch by lazy { remoteConfig.getYahooSearchFlag() }
    private val currencySymbols by lazy { context.getString(R.string.currency_symbols) }
    private val indexSymbols by lazy { context.getString(R.string.index_symbols) }
    private val commoditiesSymbols by lazy { context.getString(R.string.commodities_symbols) }

    // Search results from these exchanges are skipped
    private val exchanges = setOf("MCX", "XETRA")
    /**
     * Shared by every batched request below; chunked needs a value of at least 1, so a zero or
     * negative config value makes those calls throw.
     */
    private val batchSize by lazy { remoteConfig.getYahooBatchSize().toInt() }
    /**
     * Built eagerly with the same API, auth and config objects; only the market-support methods
     * use it.
     */
    private val tickerSource: YahooTickerProvider =
        YahooTickerProvider(yahooApi, crashes, authService, remoteConfig, context)

    override fun search(query: String, excludedMarkets: Set<Market>?): Flowable<List<SearchItem>> {
        crashes.log("searching for '$query'")
        return if (useNewSearch)
            searchNew(query, excludedMarkets)
        else
            searchOld(query, excludedMarkets)
    }

    /**
     * Uses the quote-search endpoint; items from skipped exchanges or excluded markets are
     * dropped, so the list can be shorter than the response.
     */
    private fun searchNew(query: String, excluded: Set<Market>?): Flowable<List<SearchItem>> {
        return yahooApi.searchQuotes(query)
            .map {
                it.quotes.mapNotNull {
                    if (exchanges.contains(it.exchange)) {
                        return@mapNotNull null
                    }
                    val market = it.market
                        ?: kotlin.run {
                            crashes.report(RuntimeException("Cannot parse short new yahoo type '${it.typeDisp}'. Symbol: ${it.symbol}"))
                            Market.STOCK
                        }

                    if (excluded.isExcluded(market))
                        return@mapNotNull null

                    SearchItem(
                        it.symbol,
                        it.shortname ?: it.longname ?: it.symbol,
                        it.exchange,
                        market,
                        providerType,
                    )
                }
            }
            .toFlowable()
    }

    /**
     * Older symbol-search endpoint; here the market comes from the type code through toMarket,
     * which also falls back to stock.
     */
    private fun searchOld(query: String, excluded: Set<Market>?): Flowable<List<SearchItem>> {
        return yahooApi.searchSymbols(query)
            .map {
                it.resultSet.result.mapNotNull {
                    if (exchanges.contains(it.exchDisp)) {
                        return@mapNotNull null
                    }
                    val market = it.toMarket()
                    if (excluded.isExcluded(market))
                        return@mapNotNull null

                    SearchItem(
                        it.symbol,
                        it.name,
                        it.exchDisp,
                        market,
                        providerType,
                    )
                }
            }
            .toFlowable()
    }

    override fun fetchQuote(searchItem: SearchItem): Single<Ticker> = rxSingle {
        // Only the first spark quote is used; first() throws if the response holds none, which
        // fails the Single.
        val result = yahooApi.getSparkQuotes(searchItem.symbol).quotes.first()
        val now: Long = System.currentTimeMillis()
        YahooTickerMapper.fromQuote(result, searchItem.exchange, now, crashes)
    }

    /**
     * Example: 250 tickers with a batch size of 100 give three concurrent requests of 100, 100 and
     * 50; their lists are joined in that order and sent as one emission, after which the Flowable
     * completes.
     */
    override fun observeAllQuotes(tickers: List<Ticker>): Flowable<List<TickerQuote>> {
        val batches = tickers.chunked(batchSize)
        return rxFlowable {
            val deferred = batches
                .map { async { fetchQuoteMap(it) } }

            send(deferred.awaitAll().flatten())
        }
    }

    override fun getCandles(
        ticker: Ticker,
        range: CandleRange,
        interval: CandleInterval
    ): Single<List<Candle>> {
        val symbol = ticker.symbol
        return getHistory(symbol, ticker.id, interval)
    }

    private fun getHistory(symbol: String,
                           tickerId: String,
                           interval: CandleInterval): Single<List<Candle>> {
        // With this flag set no request is made and every caller gets an empty history.
        if (FeatureFlags.getDisableBilling()) {
            return Single.just(emptyList())
        }

        // Each candle size is paired with a fixed look-back window, e.g. daily candles cover two
        // years and monthly candles the full history.
        val (mappedInterval, mappedPeriod) = when (interval) {
            CandleInterval.M1 -> ChartInterval.M1 to ChartPeriod.DAY
            CandleInterval.M5 -> ChartInterval.M5 to ChartPeriod.DAY
            CandleInterval.M15 -> ChartInterval.M15 to ChartPeriod.WEEK
            CandleInterval.M30 -> ChartInterval.M30 to ChartPeriod.WEEK
            CandleInterval.H1 -> ChartInterval.H1 to ChartPeriod.MONTH1
            CandleInterval.D -> ChartInterval.DAY to ChartPeriod.YEAR2
            CandleInterval.W -> ChartInterval.WEEK to ChartPeriod.YEAR10
            CandleInterval.M -> ChartInterval.MONTH to ChartPeriod.MAX
        }

        crashes.log("request history for $symbol")
        return yahooApi.getHistory(symbol, mappedInterval, mappedPeriod)
            .map {
                // Only the first chart result and its first quote block are read; the price arrays
                // are indexed by the same position as the timestamps.
                val result = it.chart.result.first()
                val quote = result.indicators.quote.first()
                val timeStamps = result.timestamp
                val open = quote.open
                val high = quote.high
                val low = quote.low
                val close = quote.close
                val volume = quote.volume
                // A bar is dropped if any of volume, open, close, low or high is null at its
                // index; a missing timestamp array yields an empty list rather than an error.
                timeStamps?.mapIndexedNotNull { index, dateTime ->
                    val volumeValue = volume[index] ?: return@mapIndexedNotNull null
                    Candle(
                        tickerId,
                        open[index] ?: return@mapIndexedNotNull null,
                        close[index] ?: return@mapIndexedNotNull null,
                        low[index] ?: return@mapIndexedNotNull null,
                        high[index] ?: return@mapIndexedNotNull null,
                        volumeValue,
                        dateTime * 1000L
                    )
                }.orEmpty()
            }
    }

    override fun observeCandles(
        pair: CurrencyPair,
        interval: CandleInterval
    ): Single<List<PricePoint>> {
        // The pair's Yahoo symbol doubles as the ticker id, and each candle is reduced to its time
        // and closing price.
        return getHistory(pair.symbol, pair.symbol, interval).map { it.map { PricePoint(it.time, it.close) } }
    }

    /**
     * Currency symbols come from a comma-separated string resource, and every result is tagged
     * with the label Forex.
     */
    override suspend fun fetchTickerInfo(): List<Ticker> {
        return getTickersBySymbols(currencySymbols, "Forex").await()
    }

    override suspend fun fetchQuotes(): List<Ticker> {
        return getTickersBySymbols(commoditiesSymbols, "Commodities").await()
    }

    /**
     * Yahoo's currency symbol form: base and quote codes joined and followed by =X.
     */
    private val CurrencyPair.symbol: String
        get() = "${baseCurrency}${quoteCurrency}=X"


    /**
     * Splits the comma-separated list, fetches each batch concurrently through sparkQuotes and
     * returns one flat list in batch order.
     */
    private fun getTickersBySymbols(symbols: String,
                                    currency: String?): Single<List<Ticker>> {
        return rxSingle {
            val symbolsChunk = symbols.split(",").chunked(batchSize)
            val deferred = symbolsChunk
                .map { async { sparkQuotes(it, currency) } }

            deferred.awaitAll().flatten()
        }
    }

    /**
     * All tickers from one response share a single timestamp taken after the request returns.
     */
    private suspend fun sparkQuotes(symbolsChunk: List<String>, currency: String?): List<Ticker> {
        val symbols = symbolsChunk.joinToString(",")
        return yahooApi.getSparkQuotes(symbols).let { response ->
            val now: Long = System.currentTimeMillis()
            response.quotes.map {
                YahooTickerMapper.fromQuote(it, currency, now, crashes)
            }
        }
    }

    private suspend fun fetchQuotes(symbolsChunk: List<String>): List<Ticker> {
        return sparkQuotes(symbolsChunk, null)
    }

    /**
     * Pairs are keyed by normalized symbol so response symbols can be matched back to them; quotes
     * with no matching pair are skipped, and pairs with the same normalized symbol collapse to the
     * last one.
     */
    override fun observeQuotes(pairs: List<CurrencyPair>): Single<List<ExchangeRate>> {
        return rxSingle {
            val pairsMap = HashMap<String, CurrencyPair>(pairs.size).also {
                for (pair in pairs) {
                    val symbol = normalizeSymbol(pair.symbol)
                    it[symbol] = pair
                }
            }
            val symbols = pairsMap.keys.joinToString(",")
            yahooApi.getSparkQuotes(symbols).quotes.mapNotNull {
                val pair = pairsMap[normalizeSymbol(it.symbol)] ?: return@mapNotNull null
                // Pence prices are scaled by 100: with GBp as base a price of 1.25 becomes 0.0125,
                // with GBp as quote a price of 2.0 becomes 200, and with both the two steps cancel
                // out.
                val price = it.regularMarketPrice.let {
                    val tempPrice = it
                    when (pair.baseCurrency) {
                        Currency.GBp -> tempPrice / 100f
                        else -> tempPrice
                    }.let {
                        when (pair.quoteCurrency) {
                            Currency.GBp -> it * 100f
                            else -> it
                        }
                    }
                }
                ExchangeRate(pair.baseCurrency, pair.quoteCurrency, price)
            }

        }
    }

    /**
     * Same batching as observeAllQuotes, but the response is turned into full tickers with no
     * currency label instead of quotes tied to existing ticker ids.
     */
    override fun observeTickerQuotes(missingTickers: List<MissingTicker>): Flowable<List<Ticker>> {

        val symbols = missingTickers.map { it.symbol }
        val batches = symbols.chunked(batchSize)
        return rxFlowable {
            val deferred = batches
                .map { async { fetchQuotes(it) } }

            send(deferred.awaitAll().flatten())
        }
    }

    override fun getSupportedTickers(market: Market): Set<Country> {
        return tickerSource.getSupportedTickers(market)
    }

    override fun observeMarketData(market: Market, country: Country): Single<List<Ticker>> {
        return tickerSource.observeMarketData(market, country)
    }

    /**
     * Merges past dividends from the last year of chart events with the next dividend from the
     * quote summary, then sorts the merged list newest first.
     */
    override suspend fun fetchTickerInfo(ticker: Ticker): List<Payout> {
        crashes.log("getPayouts for '${ticker.id}'")
        // Takes a crumb and a fallback payout; the amount is the summary's last dividend value,
        // else the fallback's amount, else 0.
        val fetchDividends: suspend (String, Payout?) -> List<Payout> = { token, defaultDividend ->
            yahooApi.getQuoteSummary(ticker.symbol, token)
                .quoteSummary
                .result
                .firstOrNull()
                ?.let { response ->
                    response.defaultKeyStatistics?.let { statistics ->
                        val value = statistics.lastDividendValue ?: defaultDividend?.amount ?: 0f
                        response.calendarEvents
                            ?.let {
                                val divDate = it.dividendDate
                                val xDivDate = it.exDividendDate
                                // No payout is made when both the dividend date and the
                                // ex-dividend date are missing.
                                val noDividendDates = divDate == null && xDivDate == null
                                if (noDividendDates) null else
                                    Payout(
                                        value,
                                        ticker.currency,
                                        xDivDate?.let { it.toLong() * 1000 },
                                        divDate?.let { it.toLong() * 1000 },
                                        Payout.Type.DIVIDEND,
                                        isUpcoming = divDate?.let { it.toLong() * 1000 > System.currentTimeMillis() } ?: true,
                                    )
                            }
                    }
                }
                ?.let { listOf(it) }
                .orEmpty()
        }

        // Asks the monthly chart for dividend events only; each event becomes a payout with an
        // ex-date in milliseconds and no payment date.
        suspend fun dividendsFunction(symbol: String): List<Payout> {
            return yahooApi.fetchHistory(symbol,
                ChartInterval.MONTH,
                ChartPeriod.YEAR1,
                "div")
                .chart
                .result
                .first()
                .events
                ?.get("dividends")
                ?.values
                ?.map {
                    Payout(
                        it.amount,
                        ticker.currency,
                        it.date * 1000L,
                        null,
                        Payout.Type.DIVIDEND,
                    )
                } ?: emptyList()
        }

        val payout = dividendsFunction(ticker.symbol)

        // The most recent historical payout, by ex-date, is passed through retryFetch as the
        // fallback amount for the upcoming dividend.
        val result = payout + retryFetch(fetchDividends, payout, 0)


        // Payment date is preferred over ex-date for ordering; negating the key gives descending
        // order, so dates 2000 and 1000 sort as 2000 then 1000, and payouts with neither date go
        // last.
        return result.sortedBy {
            -(it.paymentDate ?: it.exDate ?: 0L)
        }
    }

    /**
     * Allows attempts 0 and 1, so one retry at most; a third call returns an empty list instead of
     * fetching.
     */
    private suspend fun retryFetch(fetchFunction: suspend (String, Payout?) -> List<Payout>,
                                   payoutsList: List<Payout>,
                                   attempt: Int): List<Payout> {
        if (attempt > 1) {
            return emptyList()
        }
        // A new crumb is taken before every attempt; an exception from getCrumb itself is outside
        // the try and goes to the caller.
        val token = authService.getCrumb()
        val lastPayout = payoutsList.maxByOrNull { it.exDate ?: 0L }
        return try {
            fetchFunction(token, lastPayout)
        } catch (e: Exception) {
            // Only errors the auth service accepts as crumb errors trigger a retry; any other
            // exception goes to the caller.
            if (authService.handleCrumbError(e)) {
                retryFetch(fetchFunction, payoutsList, attempt + 1)
            } else {
                throw e
            }
        }
    }

    override suspend fun fetchSplits(): List<Ticker> {
        // Index symbols come from a string resource, and every result is tagged with the label
        // Index.
        return getTickersBySymbols(indexSymbols, "Index").await()
    }


    /**
     * Gets key statistics from the quote summary, retrying once with a new crumb; a non-crumb
     * error gives null, while an error on the retry goes to the caller.
     */
    override suspend fun fetchLatestCandle(ticker: Ticker): KeyStatistics? {
        val response = authService.getCrumb().let { token ->
            try {
                yahooApi.getQuoteSummary(ticker.symbol, token)
            } catch (e: Exception) {
                if (authService.handleCrumbError(e)) {
                    val newToken = authService.getCrumb()
                    yahooApi.getQuoteSummary(ticker.symbol, newToken)
                } else {
                    null
                }
            }
        }

        return response?.quoteSummary
            ?.result
            ?.firstOrNull()
            ?.defaultKeyStatistics
            ?.let {
                // The fourth and fifth values are always null, as the quote summary gives nothing
                // for them here.
                KeyStatistics(it.enterpriseValue, it.enterpriseToRevenue, it.enterpriseToEbitda, null, null, it.forwardPE, it.trailingEps, it.beta)
            }
    }

    /**
     * An unknown type code is reported to the crash reporter and treated as a stock, matching the
     * fallback in searchNew.
     */
    private fun YahooSearchItemBean.toMarket(): Market {
        val codes = MarketType.Companion
        codes.fromCode(type)?.getMarket()?.let { return it }
        crashes.report(RuntimeException("Cannot parse short yahoo type '${type}'. Symbol: $symbol"))
        return Market.STOCK
    }

    /**
     * Response quotes are matched to the given tickers by symbol; a repeated symbol keeps the last
     * ticker, and quotes for symbols not asked for are dropped.
     */
    private suspend fun fetchQuoteMap(tickers: List<Ticker>): List<TickerQuote> {
        val map = HashMap<String, Ticker>(tickers.size).apply {
            tickers.forEach {
                this[it.symbol] = it
            }
        }

        return yahooApi.getSparkQuotes(tickers.joinToString(",") { it.symbol }).let { response ->
            val now: Long = System.currentTimeMillis()
            response.quotes.mapNotNull {
                val market = map[it.symbol] ?: return@mapNotNull null
                YahooTickerMapper.toTickerQuote(it, market.id, now)
            }
        }
    }
}
