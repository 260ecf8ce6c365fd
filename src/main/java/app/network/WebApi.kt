/*
 * Declares Retrofit calls to the web API, a text search and the candles of one pair, each also
 * taking a map of shared query parameters.
 */
package app.network

import com.velleto.galvaro.markets.providers.investingcom.bean.CandlesResponse
import com.velleto.galvaro.markets.providers.investingcom.bean.SearchResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** Investing.com's web API. */
interface WebApi {
    /**
     * The typed text goes out as the q parameter, next to whatever the params map holds.
     */
    @GET("search")
    fun search(@QueryMap params: Map<String, String>, @Query("q") query: String): Single<SearchResponse>

    /** The pair's candles of [scale]: seconds ("3600"), "week" or "month". */
    @GET("candles")
    fun candles(@QueryMap params: Map<String, String>, @Query("pair") pairId: Int, @Query("scale") scale: String):
        Single<CandlesResponse>
}
