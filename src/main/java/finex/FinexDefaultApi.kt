package finex

import io.reactivex.Single
import retrofit2.http.GET

/** The exchange's older API: the pairs it trades ("btcusd"). */
interface FinexDefaultApi {
    @GET("v1/symbols")
    fun getSymbols(): Single<List<String>>
}
