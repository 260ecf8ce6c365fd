/*
 * Supplies lists of stock and ETF tickers for a country from Yahoo, using either a live screener
 * query or a bundled symbol list. observeMarketData reads a remote-config flag and routes to
 * getTickersDynamic or getTickersFallback. The dynamic path gets a crumb from the auth service,
 * posts a JSON screener body built for the region, and maps the quotes of the first result. The
 * fallback path splits a string resource into batches sized by remote config, quotes each batch,
 * and sorts all tickers by trading volume. getSupportedTickers reports the same twelve countries
 * that both paths accept.
 */
package app.yahoo

import android.content.Context
import analytics.CrashReporter
import di.RemoteConfig
import app.country.Country
import app.market.data.MarketSupport
import app.markets.R
import ticker.Ticker
import app.yahoo.mapping.YahooTickerMapper
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.markets.exceptions.NotSupportedMarketException
import com.velleto.galvaro.markets.providers.yahoo.data.auth.YahooAuthService
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

class YahooTickerProvider(
    private val yahooApi: YahooApi,
    private val crashes: CrashReporter,
    private val authService: YahooAuthService,
    private val remoteConfig: RemoteConfig,
    private val context: Context
) : MarketSupport {

    /**
     * Both lazy values read remote config only on first access, so a config change after that is
     * not seen by this instance.
     */
    private val featureEnabled = lazy { remoteConfig.isYahooScreenerEnabled() }
    private val batchSizeLazy = lazy { remoteConfig.getYahooSparkBatchSize().toInt() }

    // Screener request: the 50 most traded tickers of the region above a minimum market cap
    private fun buildScreenerBody(country: Country, market: Market): String {
        // Any other country throws NotSupportedMarketException here, before any request is made.
        val region = when (country) {
            Country.USA         -> "us"
            Country.HONG_KONG   -> "hk"
            Country.INDIA       -> "in"
            Country.GERMANY     -> "de"
            Country.JAPAN       -> "jp"
            Country.UK          -> "gb"
            Country.ITALY       -> "it"
            Country.SPAIN       -> "es"
            Country.AUSTRALIA   -> "au"
            Country.CANADA      -> "ca"
            Country.SOUTH_KOREA -> "kr"
            Country.FRANCE      -> "fr"
            else -> throwUnsupportedMarket(country, market)
        }
        // Only STOCK and ETF have a quote type; any other market throws, which matches the empty
        // set from getSupportedTickers.
        val quoteType = when (market) {
            Market.STOCK -> "EQUITY"
            Market.ETF   -> "ETF"
            else -> throwUnsupportedMarket(country, market)
        }
        // The filter is strictly greater than this value: India needs over 200 billion and South
        // Korea over 2 trillion, while Germany and every other region not listed uses 2 billion.
        val minMarketCap = when (country) {
            Country.HONG_KONG, Country.UK -> 20_000_000_000L
            Country.INDIA                 -> 200_000_000_000L
            Country.SOUTH_KOREA           -> 2_000_000_000_000L
            Country.FRANCE                -> 10_000_000_000L
            else                          -> 2_000_000_000L
        }
        // The values are interpolated straight into a raw string with no trimIndent, so the
        // leading newline and indentation are sent as part of the body.
        return """
        {
    "offset": 0,
    "size": 50,
    "sortField": "dayvolume",
    "sortType": "DESC",
    "quoteType": "$quoteType",
    "query": {
        "operator": "AND",
        "operands": [
            {
                "operator": "or",
                "operands": [
                    {
                        "operator": "EQ",
                        "operands": [
                            "region",
                            "$region"
                        ]
                    }
                ]
            },
            {
                "operator": "or",
                "operands": [
                    {
                        "operator": "GT",
                        "operands": [
                            "intradaymarketcap",
                            $minMarketCap
                        ]
                    }
                ]
            }
        ]
    },
    "userId": "",
    "userIdType": "guid"
}
        """
    }


    /**
     * Sets the chunk size for the fallback path. The config value is converted with toInt, and
     * chunked throws IllegalArgumentException for zero or less, which fails the Single.
     */
    private fun readBatchSize(): Int {
        return batchSizeLazy.value
    }


    /**
     * The body is built before the Single is created, so an unsupported country or market throws
     * from this call itself rather than as a Single error.
     */
    private fun getTickersDynamic(market: Market, country: Country): Single<List<Ticker>> {
        val body = buildScreenerBody(country, market)
        return rxSingle { authService.getCrumb() }
            .flatMap { crumb -> yahooApi.screenStocks(crumb, body) }
            .compose { upstream -> authService.authTransformer(upstream) }
            .map { response ->
                val time = System.currentTimeMillis()
                // first() throws NoSuchElementException on an empty result list, which ends the
                // Single with an error. All mapped tickers share the single timestamp taken above.
                val quotes = response.finance.result.first().quotes
                quotes.map { YahooTickerMapper.fromQuoteV1(it, null, time, crashes) }
            }
    }

    /**
     * For STOCK and ETF this returns the twelve countries that both fetch paths handle; every
     * other market gets an empty set.
     */
    override fun getSupportedTickers(market: Market): Set<Country> {
        return when (market) {
            Market.STOCK, Market.ETF -> setOf(
                Country.USA, Country.HONG_KONG, Country.INDIA, Country.GERMANY, Country.JAPAN, Country.UK,
                Country.ITALY, Country.SPAIN, Country.AUSTRALIA, Country.CANADA, Country.SOUTH_KOREA, Country.FRANCE
            )
            else -> emptySet()
        }
    }

    /**
     * The two paths treat unsupported input differently: the dynamic path throws, while the
     * fallback returns an empty list.
     */
    override fun observeMarketData(market: Market, country: Country): Single<List<Ticker>> {
        return if (isFeatureEnabled()) {
            getTickersDynamic(market, country)
        } else {
            getTickersFallback(market, country)
        }
    }

    /**
     * Its Nothing return type lets it stand as a branch value inside the when expressions.
     */
    private fun throwUnsupportedMarket(country: Country, market: Market): Nothing {
        throw NotSupportedMarketException("Yahoo does not support county '$country' for $market")
    }


    // Quotes the bundled comma separated ticker list in batches and orders the result by volume, highest first
    private fun getTickersFallback(market: Market, country: Country): Single<List<Ticker>> {
        // An unknown country or market falls through to an empty string, and the check below turns
        // that into an empty list.
        val tickersList = when (market) {
            Market.STOCK -> when (country) {
                Country.USA         -> context.getString(R.string.yahoo_stock_tickers_usa)
                Country.HONG_KONG   -> context.getString(R.string.yahoo_stock_tickers_hong_kong)
                Country.INDIA       -> context.getString(R.string.yahoo_stock_tickers_india)
                Country.GERMANY     -> context.getString(R.string.yahoo_stock_tickers_germany)
                Country.JAPAN       -> context.getString(R.string.yahoo_stock_tickers_japan)
                Country.UK          -> context.getString(R.string.yahoo_stock_tickers_uk)
                Country.ITALY       -> context.getString(R.string.yahoo_stock_tickers_italy)
                Country.SPAIN       -> context.getString(R.string.yahoo_stock_tickers_spain)
                Country.AUSTRALIA   -> context.getString(R.string.yahoo_stock_tickers_australia)
                Country.CANADA      -> context.getString(R.string.yahoo_stock_tickers_canada)
                Country.SOUTH_KOREA -> context.getString(R.string.yahoo_stock_tickers_south_korea)
                Country.FRANCE      -> context.getString(R.string.yahoo_stock_tickers_france)
                else -> ""
            }
            Market.ETF -> when (country) {
                Country.USA         -> context.getString(R.string.yahoo_etf_tickers_usa)
                Country.HONG_KONG   -> context.getString(R.string.yahoo_etf_tickers_hong_kong)
                Country.INDIA       -> context.getString(R.string.yahoo_etf_tickers_india)
                Country.GERMANY     -> context.getString(R.string.yahoo_etf_tickers_germany)
                Country.JAPAN       -> context.getString(R.string.yahoo_etf_tickers_japan)
                Country.UK          -> context.getString(R.string.yahoo_etf_tickers_uk)
                Country.ITALY       -> context.getString(R.string.yahoo_etf_tickers_italy)
                Country.SPAIN       -> context.getString(R.string.yahoo_etf_tickers_spain)
                Country.AUSTRALIA   -> context.getString(R.string.yahoo_etf_tickers_australia)
                Country.CANADA      -> context.getString(R.string.yahoo_etf_tickers_canada)
                Country.SOUTH_KOREA -> context.getString(R.string.yahoo_etf_tickers_south_korea)
                Country.FRANCE      -> context.getString(R.string.yahoo_etf_tickers_france)
                else -> ""
            }
            else -> ""
        }

        if (tickersList.isEmpty()) {
            return Single.just(emptyList())
        }

        // Batches are quoted one after another inside the coroutine. For example, 120 symbols with
        // a batch size of 50 make three calls of 50, 50 and 20. If any call fails, the whole
        // Single fails. Symbols are split on commas without trimming.
        return rxSingle {
            tickersList
                .split(",")
                .chunked(readBatchSize())
                .map { tickers ->
                    val quotesBean = yahooApi.getSparkQuotes(tickers.joinToString(","))
                    // Each batch gets its own timestamp, taken after its response arrives.
                    val ts = System.currentTimeMillis()
                    quotesBean.quotes.map {
                        VolumeTicker(
                            ticker = YahooTickerMapper.fromQuote(it, null, ts, crashes),
                            volume = it.regularMarketVolume
                        )
                    }
                }
                .flatten()
                .sortedWith(VolumeDescComparator())
                .map { it.ticker }
        }
    }

    /**
     * Pairs each ticker with its volume only long enough to sort; the volume is dropped
     * afterwards.
     */
    private class VolumeTicker(val volume: Long, val ticker: Ticker)

    private class VolumeDescComparator : Comparator<VolumeTicker> {
        /**
         * Negating both volumes puts the larger one first. For example, 300 against 100 compares
         * -300 with -100, which is negative, so 300 comes first. sortedWith is stable, so equal
         * volumes keep their request order.
         */
        override fun compare(a: VolumeTicker, b: VolumeTicker): Int = compareValues(-a.volume, -b.volume)
    }

    private fun isFeatureEnabled(): Boolean = featureEnabled.value

    companion object
}
