package finex

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The exchange's public API. */
interface FinexPubApi {
    /**
     * One row per pair ("tBTCUSD,tETHUSD"): symbol, bid, bid size, ask, ask size, daily change, daily change
     * relative, last price, volume, high, low.
     */
    @GET("v2/tickers")
    fun getTickers(@Query("symbols") symbols: String): Single<List<List<Any>>>

    /** A pair's candles, [candle] naming the span and pair ("trade:1D:tBTCUSD"), oldest first: time, open, close, high, low, volume. */
    @GET("v2/candles/{candle}/hist?sort=1")
    fun getCandles(@Path("candle") candle: String, @Query("limit") limit: Int): Single<List<List<Number>>>
}
