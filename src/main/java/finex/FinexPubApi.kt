package finex

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The exchange's public API. */
interface FinexPubApi {
    /**
     * One row per pair ("tBTCUSD,tETHUSD"): symbol, bid, bid size, ask, ask size, daily change, daily change
     * relative, last price, volume, high, low.
     */
    @GET("v2/tickers")
    fun getTickers(@Query("symbols") symbols: String): Single<List<List<Any>>>
}
