package app.fenvotix

import iy.w_2
import n30.e0_2
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import w40.c0_2

/**
 * Both endpoints post form fields. The "submit" value picks the response format and defaults to
 * the CSV download.
 */
interface SecurityPriceApi {
    @FormUrlEncoded
    @POST("GA-FI/FenvoTix/todaySecurityPriceDate.htm")
    fun getTodayValues(
        @Field("submit") format: String = "CSV Format"
    ): w_2<c0_2<e0_2>>

    @FormUrlEncoded
    @POST("GA-FI/FenvoTix/selectSecurityPriceDate.htm")
    fun getValuesForDate(
        @Field("priceDate.year") year: Int,
        @Field("priceDate.month") month: Int,
        @Field("priceDate.day") day: Int,
        @Field("submit") format: String = "CSV Format"
    ): w_2<c0_2<e0_2>>
}
