package app.market.api

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The BCS broker's API: the securities it offers. */
interface BcsApi {
    /** The securities of [type] ("stock", "etf") that can be traded through BCS. */
    @GET("securities")
    fun getSecurities(@Query("type") type: String): Single<List<BcsSecurity>>
}

class BcsSecurity(val ticker: String)
