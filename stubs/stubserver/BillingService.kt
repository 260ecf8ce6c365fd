/*
 * Stand-in for the app's own billing backend and the payment pages it sends users to (the payments themselves are not
 * rebuilt). Plans come from the data file; purchases too, by user: the shipped file has none, so every user is unpaid.
 * Yookassa payments and Obvonex subscriptions are created as asked and kept while the server runs; their pages, like
 * Stripe's checkout page, take no payment: each returns to the app's result page with the payment declined, so no payment
 * ever becomes paid.
 */
package stubserver

import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class BillingService(private val dataFile: File) : StubService {
    /** Yookassa payments and Obvonex subscriptions by id, with the page each returns to. */
    private val payments = ConcurrentHashMap<String, JsonObject>()
    private val returnUrls = ConcurrentHashMap<String, String>()

    override fun respond(request: StubRequest): StubResponse? {
        val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
        return when (request.host) {
            HOST -> api(request, data)?.let { StubResponse(it.toString()) }
            else -> page(request, data)
        }
    }

    private fun api(request: StubRequest, data: JsonObject): JsonElement? = when {
        request.path == "/billing/products" -> result(data.getValue("products"))
        request.path == "/billing/purchases" -> result(JsonArray(data.getValue("purchases").jsonArray.filter {
            it.jsonObject["userId"]?.jsonPrimitive?.content == request.query["userId"]
        }))
        request.path == "/yookassa/plans" -> data.getValue("yookassaPlans")
        request.path == "/yookassa/payments" && request.method == "POST" -> createPayment(Json.parseToJsonElement(request.body).jsonObject)
        request.path.startsWith("/yookassa/payments/") -> payments[request.path.substringAfterLast('/')]
        request.path == "/obvonex/plans" -> data.getValue("obvonexPlans")
        request.path == "/obvonex/subscriptions" && request.method == "POST" ->
            createSubscription(Json.parseToJsonElement(request.body).jsonObject, data)
        else -> null
    }

    private fun result(result: JsonElement) = JsonObject(mapOf("result" to result))

    private fun createPayment(body: JsonObject): JsonObject {
        val id = UUID.randomUUID().toString()
        returnUrls[id] = body.getValue("returnUrl").jsonPrimitive.content
        return payment(id, "pending", body.getValue("metadata"), System.currentTimeMillis())
    }

    private fun payment(id: String, status: String, metadata: JsonElement, createdAt: Long) = JsonObject(mapOf(
        "id" to JsonPrimitive(id), "status" to JsonPrimitive(status), "metadata" to metadata, "createdAt" to JsonPrimitive(createdAt),
        "confirmation" to JsonObject(mapOf("confirmationUrl" to JsonPrimitive("https://$YOOKASSA/checkout/payments/v2/contract?orderId=$id"))),
    )).also { payments[id] = it }

    private fun createSubscription(body: JsonObject, data: JsonObject): JsonObject {
        val planId = body.getValue("planId").jsonPrimitive.content
        if (data.getValue("obvonexPlans").jsonArray.none { it.jsonObject.getValue("planId").jsonPrimitive.content == planId }) {
            return JsonObject(mapOf("status" to JsonPrimitive("REJECTED")))
        }
        val id = UUID.randomUUID().toString()
        returnUrls[id] = body.getValue("resultUrl").jsonPrimitive.content
        return JsonObject(mapOf("status" to JsonPrimitive("CREATED"), "payUrl" to JsonPrimitive("https://$OBVONEX/pay/$id")))
    }

    /** A payment page: the payment is declined, and the page returns to where the app waits for the result. */
    private fun page(request: StubRequest, data: JsonObject): StubResponse? {
        val target = when (request.host) {
            CHECKOUT -> data.getValue("products").jsonArray.firstOrNull {
                "https://$CHECKOUT${request.path}" == it.jsonObject.getValue("url").jsonPrimitive.content
            }?.let { data.getValue("checkout").jsonObject.getValue("cancelUrl").jsonPrimitive.content }
            YOOKASSA -> request.query["orderId"]?.let { id ->
                payments[id]?.let { payment(id, "canceled", it.getValue("metadata"), it.getValue("createdAt").jsonPrimitive.content.toLong()) }
                returnUrls[id]?.let { "$it?status=canceled" }
            }
            OBVONEX -> returnUrls[request.path.substringAfterLast('/')]?.let { "$it?status=FAILED" }
            else -> null
        } ?: return null
        return StubResponse("", "text/html", 303, mapOf("Location" to target))
    }

    companion object {
        const val HOST = "api.app.example"
        const val CHECKOUT = "app.example"
        const val YOOKASSA = "yoomoney.ru"
        const val OBVONEX = "pay.obvonex.example"
    }
}
