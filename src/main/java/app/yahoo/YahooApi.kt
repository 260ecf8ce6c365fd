/*
 * Declares the Retrofit endpoints used against Yahoo Finance: chart history, quote summaries,
 * symbol and quote search, a stock screener, batch spark quotes, and the home page and consent
 * form requests. Each endpoint carries an absolute URL, so Retrofit uses it in place of whatever
 * base URL the instance was built with. Suspend methods that return a bean throw on HTTP errors.
 * Single methods send nothing until subscribed. The home page and consent calls return raw
 * Response objects, so callers read status, headers and body themselves.
 */
package app.yahoo

import app.market.ChartInterval
import app.market.ChartPeriod
import com.velleto.galvaro.markets.providers.yahoo.data.bean.YahooHistoryResponseBean
import com.velleto.galvaro.markets.providers.yahoo.data.bean.YahooListResponseBean
import com.velleto.galvaro.markets.providers.yahoo.data.bean.YahooNewSearchResultBean
import com.velleto.galvaro.markets.providers.yahoo.data.bean.YahooQuoteSummaryBean
import com.velleto.galvaro.markets.providers.yahoo.data.bean.YahooSearchResultBean
import com.velleto.galvaro.markets.providers.yahoo.data.bean.v7.SparkResponseBean
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit generates the implementation; each method maps to one HTTP call and the interface holds
 * no state.
 */
interface YahooApi {

    /**
     * Suspending form of getHistory where events is required; the fixed useYfid=true stays in the
     * query next to interval, range and events. ChartInterval and ChartPeriod become query text
     * through Retrofit's string conversion, which is toString() unless a converter factory
     * supplies another.
     */
    @GET("https://query1.finance.yahoo.com/v8/finance/chart/{symbol}?useYfid=true")
    suspend fun fetchHistory(
        @Path("symbol") symbol: String,
        @Query("interval") interval: ChartInterval,
        @Query("range") period: ChartPeriod,
        @Query("events") events: String,
    ): YahooHistoryResponseBean

    /**
     * Rx counterpart of fetchHistory; with the default null for events, Retrofit leaves the events
     * parameter out of the URL instead of sending an empty value.
     */
    @GET("https://query1.finance.yahoo.com/v8/finance/chart/{symbol}?useYfid=true")
    fun getHistory(
        @Path("symbol") symbol: String,
        @Query("interval") interval: ChartInterval,
        @Query("range") period: ChartPeriod,
        @Query("events") events: String? = null,
    ): Single<YahooHistoryResponseBean>

    /**
     * Asks only for the defaultKeyStatistics and calendarEvents modules with formatted=false, so
     * values come back unformatted; the crumb is appended as a query parameter.
     */
    @GET("https://query1.finance.yahoo.com/v10/finance/quoteSummary/{symbol}?modules=defaultKeyStatistics,calendarEvents&formatted=false")
    suspend fun getQuoteSummary(
        @Path("symbol") symbol: String,
        @Query("crumb") crumb: String,
    ): YahooQuoteSummaryBean

    /**
     * Autocomplete lookup with language and region fixed to en-US and US; query is URL-encoded by
     * Retrofit.
     */
    @GET("https://autoc.finance.yahoo.com/autoc?lang=en-US&region=US")
    fun searchSymbols(
        @Query("query") query: String,
    ): Single<YahooSearchResultBean>

    /**
     * The screener criteria arrive as an already built String body, and the content-type header
     * labels it as JSON; the fields parameter in the URL fixes which quote columns come back.
     */
    @Headers(
        "content-type: application/json",
        "user-agent: Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.83 Mobile Safari/537.36",
    )
    @POST("https://query2.finance.yahoo.com/v1/finance/screener?lang=en-US&region=US&formatted=false&corsDomain=finance.yahoo.com&fields=currency,symbol,longName,shortName,exchange,regularMarketTime,regularMarketPrice,regularMarketChange,quoteType,regularMarketVolume")
    fun screenStocks(
        @Query("crumb") crumb: String,
        @Body body: String,
    ): Single<YahooListResponseBean>

    /**
     * Returns at most 10 quotes, with news, lists, navigation links and research reports all
     * switched off in the fixed query.
     */
    @GET("https://query2.finance.yahoo.com/v1/finance/search?quotesCount=10&newsCount=0&listsCount=0&enableCb=false&enableNavLinks=false&enableEnhancedTrivialQuery=false&enableResearchReports=false&researchReportsCount=0")
    fun searchQuotes(
        @Query("q") query: String,
    ): Single<YahooNewSearchResultBean>

    /**
     * Loads the home page with browser navigation headers; because the raw Response is returned, a
     * non-2xx status arrives as a value rather than an exception, and response headers stay
     * readable.
     */
    @GET("https://finance.yahoo.com/")
    @Headers(
        "authority: finance.yahoo.com",
        "cache-control: max-age=0",
        "upgrade-insecure-requests: 1",
        "user-agent: Mozilla/5.0 (iPhone; CPU iPhone OS 16_6 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.6 Mobile/15E148 Safari/604.1",
        "accept: text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9",
        "sec-fetch-site: same-origin",
        "sec-fetch-mode: navigate",
        "sec-fetch-user: ?1",
        "sec-fetch-dest: document",
        "accept-language: en-US,en;q=0.9,en;q=0.8",
    )
    suspend fun fetchHomePage(): Response<ResponseBody>

    /**
     * GET of the consent page for a sessionId, sending the same navigation headers as postConsent,
     * including the screener referer.
     */
    @GET("https://consent.yahoo.com/v2/collectConsent")
    @Headers(
        "authority: finance.yahoo.com",
        "cache-control: max-age=0",
        "upgrade-insecure-requests: 1",
        "user-agent: Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.83 Mobile Safari/537.36",
        "accept: text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9",
        "sec-fetch-site: same-origin",
        "sec-fetch-mode: navigate",
        "sec-fetch-user: ?1",
        "sec-fetch-dest: document",
        "referer: https://finance.yahoo.com/screener/unsaved/",
        "accept-language: en-US,en;q=0.9,en;q=0.8",
    )
    suspend fun collectConsent(
        @Query("sessionId") sessionId: String,
    ): Response<ResponseBody>

    /**
     * Sends the form map as application/x-www-form-urlencoded fields while sessionId travels in
     * the query string, not in the form.
     */
    @POST("https://consent.yahoo.com/v2/collectConsent")
    @FormUrlEncoded
    @Headers(
        "authority: finance.yahoo.com",
        "cache-control: max-age=0",
        "upgrade-insecure-requests: 1",
        "user-agent: Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.83 Mobile Safari/537.36",
        "accept: text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9",
        "sec-fetch-site: same-origin",
        "sec-fetch-mode: navigate",
        "sec-fetch-user: ?1",
        "sec-fetch-dest: document",
        "referer: https://finance.yahoo.com/screener/unsaved/",
        "accept-language: en-US,en;q=0.9,en;q=0.8",
    )
    suspend fun postConsent(
        @FieldMap form: Map<String, String>,
        @Query("sessionId") sessionId: String,
    ): Response<ResponseBody>

    /**
     * Fetches one-day closing data for several tickers in one request; symbols is a single query
     * value, so multiple tickers must already be joined into that string before the call.
     */
    @GET("https://query1.finance.yahoo.com/v7/finance/spark?range=1d&interval=1d&indicators=close&includeTimestamps=false&includePrePost=false&corsDomain=finance.yahoo.com")
    suspend fun getSparkQuotes(
        @Query("symbols") symbols: String,
    ): SparkResponseBean
}
