/*
 * Fetches billing products and a user's purchases as JSON from the billing root URL, through a
 * Ktor client that runs on the injected OkHttp client. Both fetch methods wrap their request in
 * CoroutineRunner.execute, add the app id as a query parameter, take the result field of the
 * response envelope and turn a null result into an empty list. Each instance creates one client
 * and both calls share it.
 */
package app.billing

import com.velleto.galvaro.subscriptions.stripe.data.bean.InvestfolioBillingProduct
import com.velleto.galvaro.subscriptions.stripe.data.bean.InvestfolioBillingPurchase
import com.velleto.galvaro.subscriptions.stripe.data.bean.InvestfolioBillingResponse
import concurrency.CoroutineRunner
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

class BillingApi(private val okHttpClient: dagger.Lazy<OkHttpClient>) {

    private val devApiUrl = "https://dev.tunnel.example"
    private val apiBaseUrl = "https://api.app.example"
    private val apiRootUrl = "https://api.app.example"
    private val billingUrl = "${apiRootUrl}/billing"

    // Built on first use so the injected OkHttp client is only resolved when needed.
    private val client by lazy {
        HttpClient(OkHttp) {
            engine {
                preconfigured = okHttpClient.get()
            }
            // Lenient parsing and ignoring unknown keys let responses with loose JSON syntax or
            // extra fields still decode into the bean types instead of throwing.
            install(ContentNegotiation) {
                json(Json {
                    isLenient = true
                    ignoreUnknownKeys = true
                })
            }
        }
    }

    /**
     * Products are sorted ascending by their order field, and sortedBy is stable, so server orders
     * 2, 1, 2 come back as 1, 2, 2 with the two equal items in their received order.
     */
    suspend fun fetchProducts(): List<InvestfolioBillingProduct> {
        return CoroutineRunner.execute {
            val result = client.get("$billingUrl/products") {
                contentType(ContentType.Application.Json)
                url {
                    parameters.append("appId", "YOUR_APP_ID")
                }
            }.body<InvestfolioBillingResponse<List<InvestfolioBillingProduct>>>().result
            (result ?: emptyList()).sortedBy { it.order }
        }
    }

    /**
     * The userId goes out as a query parameter, and purchases keep the order they were received
     * in, since no sorting is applied.
     */
    suspend fun fetchPurchases(userId: String): List<InvestfolioBillingPurchase> {
        return CoroutineRunner.execute {
            client.get("$billingUrl/purchases") {
                contentType(ContentType.Application.Json)
                url {
                    parameters.append("appId", "YOUR_APP_ID")
                    parameters.append("userId", userId)
                }
            }.body<InvestfolioBillingResponse<List<InvestfolioBillingPurchase>>>().result ?: emptyList()
        }
    }

    companion object {
        val billingSuccessUrl = "https://app.example/billing-success"
        val billingFailedUrl = "https://app.example/billing-failed"
    }
}
