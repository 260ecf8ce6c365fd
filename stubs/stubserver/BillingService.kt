/*
 * Stand-in for the app's own billing backend (plans and purchases; the checkout itself is not rebuilt).
 * Plans come from the data file; purchases too, by user: the shipped file has none, so every user is unpaid.
 */
package stubserver

import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class BillingService(private val dataFile: File) : StubService {
    override fun answer(path: String, query: Map<String, String>): String? {
        val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
        val result = when (path) {
            "/billing/products" -> data.getValue("products")
            "/billing/purchases" -> JsonArray(data.getValue("purchases").jsonArray.filter {
                it.jsonObject["userId"]?.jsonPrimitive?.content == query["userId"]
            })
            else -> return null
        }
        return JsonObject(mapOf<String, JsonElement>("result" to result)).toString()
    }
}
