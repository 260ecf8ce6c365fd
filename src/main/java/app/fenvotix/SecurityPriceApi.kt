/*
 * Declares two Retrofit form POSTs that return the raw response body in an RxJava Single. Each
 * sends a submit field that defaults to CSV Format.
 */
package app.fenvotix

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SecurityPriceApi {
    @FormUrlEncoded
    @POST("GA-FI/FenvoTix/todaySecurityPriceDate.htm")
    fun getTodayValues(
        @Field("submit") format: String = "CSV Format"
    ): Single<Response<ResponseBody>>

    /**
     * Sends the year, month and day as three separate form fields, with no range checks.
     */
    @FormUrlEncoded
    @POST("GA-FI/FenvoTix/selectSecurityPriceDate.htm")
    fun getValuesForDate(
        @Field("priceDate.year") year: Int,
        @Field("priceDate.month") month: Int,
        @Field("priceDate.day") day: Int,
        @Field("submit") format: String = "CSV Format"
    ): Single<Response<ResponseBody>>
}
