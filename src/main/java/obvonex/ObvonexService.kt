/*
 * Calls the app's billing backend for a payment service. fetchPlans reads the plan list, and
 * initSubscription posts a new subscription for an e-mail, plan and period, then decodes the reply
 * into an ObvonexSubscription. Both calls run through CoroutineRunner.execute on one lazily built
 * JSON client. RESULT_URL goes out with each new subscription, and ObvonexBottomSheet uses the
 * same constant as its resultUrl, so the sheet recognises the page the payment returns to.
 */
package obvonex

import app.billing.jsonHttpClient
import com.velleto.galvaro.subscriptions.obvonex.data.bean.ObvonexPeriod
import com.velleto.galvaro.subscriptions.obvonex.data.bean.ObvonexPlan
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
 * Obvonex subscriptions, through the app's billing backend: a subscription to a plan is created for an e-mail and paid on
 * its pay page, which returns to [RESULT_URL] with the payment's status.
 */
class ObvonexService(okHttpClient: dagger.Lazy<OkHttpClient>) {
    /**
     * Built on the first request, not at construction; the OkHttpClient is passed on still wrapped
     * in dagger.Lazy.
     */
    private val client by lazy { jsonHttpClient(okHttpClient) }

    suspend fun fetchPlans(): List<ObvonexPlan> = CoroutineRunner.execute { client.get("$URL/plans").body() }

    suspend fun initSubscription(email: String, planId: Long, period: ObvonexPeriod): ObvonexSubscription =
        CoroutineRunner.execute {
            client.post("$URL/subscriptions") {
                contentType(ContentType.Application.Json)
                // The body is sent as JSON, so NewSubscription is @Serializable and its property
                // names are the keys the backend receives.
                setBody(NewSubscription(email, planId, period, RESULT_URL))
            }.body()
        }

    fun failStatus() = "FAILED"

    fun successStatus() = "PAID"

    @Serializable
    private class NewSubscription(val email: String, val planId: Long, val period: ObvonexPeriod, val resultUrl: String)

    companion object {
        private const val URL = "https://api.app.example/obvonex"
        const val RESULT_URL = "https://app.example/obvonex-result"
    }
}

/**
 * payUrl defaults to null, so a reply without it still decodes.
 */
@Serializable
class ObvonexSubscription(val status: String, val payUrl: String? = null)
