package yookassa

import app.billing.jsonHttpClient
import app.subscriptions.yookassa.model.YookassaPaymentRequest
import com.velleto.galvaro.subscriptions.yookassa.data.bean.YookassaMetaBean
import concurrency.CoroutineRunner
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.Serializable
import okhttp3.OkHttpClient

/**
 * Yookassa payments, through the app's billing backend: a payment of an amount of roubles is created with what it is for,
 * and paid on its confirmation page, which returns to [RETURN_URL] with the payment's status.
 */
class YookassaApi(okHttpClient: dagger.Lazy<OkHttpClient>) {
    private val client by lazy { jsonHttpClient(okHttpClient) }

    suspend fun createPayment(meta: YookassaMetaBean, amount: Long): YookassaPayment = CoroutineRunner.execute {
        client.post("$URL/payments") {
            contentType(ContentType.Application.Json)
            setBody(NewPayment(amount, "RUB", RETURN_URL, meta))
        }.body()
    }

    suspend fun getPayment(id: String): YookassaPayment = CoroutineRunner.execute { client.get("$URL/payments/$id").body() }

    /** The plans Yookassa sells itself. */
    suspend fun fetchPlans(): List<YookassaPaymentRequest> = CoroutineRunner.execute { client.get("$URL/plans").body() }

    fun failStatus() = "canceled"

    fun successStatus() = "succeeded"

    @Serializable
    private class NewPayment(val amount: Long, val currency: String, val returnUrl: String, val metadata: YookassaMetaBean)

    companion object {
        private const val URL = "https://api.app.example/yookassa"
        const val RETURN_URL = "https://app.example/yookassa-result"
    }
}

@Serializable
class YookassaPayment(
    val id: String,
    val status: String,
    val metadata: YookassaMetaBean,
    val confirmation: Confirmation,
    val createdAt: Long,
) {
    @Serializable
    class Confirmation(val confirmationUrl: String? = null)
}
