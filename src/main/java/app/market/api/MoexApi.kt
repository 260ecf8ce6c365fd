package app.market.api

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The Moscow Exchange's information server (ISS). */
interface MoexApi {
    /** The securities of [secIds] ("SBER,GAZP") traded on [board]: what they are, and their market data. */
    @GET("iss/engines/stock/markets/shares/boards/{board}/securities.json?iss.meta=off&iss.only=securities,marketdata")
    fun getSecurities(@Path("board") board: String, @Query("securities") secIds: String): Single<MoexSecuritiesResponse>
}

class MoexSecuritiesResponse(val securities: MoexTable, val marketdata: MoexTable)

/** An ISS table: its column names, and rows of values in their order. */
class MoexTable(val columns: List<String>, val data: List<List<Any?>>) {
    fun rows(): List<Map<String, Any?>> = data.map { columns.zip(it).toMap() }
}
