package app.network

import com.velleto.galvaro.markets.providers.investingcom.bean.ScreenResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** Investing.com's mobile API. */
interface MobileApi {
    /** The latest quotes of the pairs of [pairIds] ("956,12"), with their attributes when [withAttributes]. */
    @GET("screen")
    fun screen(
        @QueryMap params: Map<String, String>,
        @Query("pairs") pairIds: String,
        @Query("attributes") withAttributes: Boolean,
    ): Single<ScreenResponse>

    /** The pair's quarterly dividends. */
    @GET("dividends")
    suspend fun payouts(@QueryMap params: Map<String, String>, @Query("pair") pairId: Int): ScreenResponse
}
