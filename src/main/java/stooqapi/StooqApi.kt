package stooqapi

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** stooq.com's CSV downloads; each answer comes as its rows, by column name (StooqConverterFactory). */
interface StooqApi {
    /** The latest quotes of [symbols] ("^spx aapl.us"): Symbol, Date, Time, Open, High, Low, Close, Volume. */
    @GET("q/l/?f=sd2t2ohlcv&h&e=csv")
    fun getQuotes(@Query("s") symbols: String): Single<List<Map<String, String>>>

    /** The price history of [symbol] by [interval] ("d", "w", "m"), from [from] to [to] (yyyyMMdd; all when null). */
    @GET("q/d/l/")
    fun getHistory(
        @Query("s") symbol: String,
        @Query("i") interval: String,
        @Query("d1") from: String?,
        @Query("d2") to: String?,
    ): Single<List<Map<String, String>>>
}
