package stooqapi

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads stooq.com's CSV answers: a header line, then one line a row, each row a map from column name to value. An
 * answer without data ("No data") has no rows.
 */
class StooqConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit):
        Converter<ResponseBody, *>? = if (getRawType(type) == List::class.java) Converter(::rows) else null

    private fun rows(body: ResponseBody): List<Map<String, String>> {
        val lines = body.string().lines().filter { it.isNotBlank() }
        val header = lines.firstOrNull()?.split(',') ?: return emptyList()
        return lines.drop(1).map { header.zip(it.split(',')).toMap() }
    }
}
