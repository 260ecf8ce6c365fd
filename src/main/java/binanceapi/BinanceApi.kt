package binanceapi

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface BinanceApi {
    /** The last day's prices of the pairs in [symbols], a JSON array: ["BTCUSDT","ETHUSDT"]. */
    @GET("api/v3/ticker/24hr")
    fun getDayStats(@Query("symbols") symbols: String): Single<List<DayStats>>

    /** Candles of [symbol]: open time, open, high, low, close, volume, close time (prices as strings). */
    @GET("api/v3/klines")
    fun getCandles(@Query("symbol") symbol: String, @Query("interval") interval: String, @Query("limit") limit: Int):
        Single<List<List<Any>>>

    class DayStats(val symbol: String, val lastPrice: String, val priceChange: String, val prevClosePrice: String,
        val closeTime: Long)
}
