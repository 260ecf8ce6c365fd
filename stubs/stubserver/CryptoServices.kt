/*
 * Stand-ins for the crypto exchanges' public APIs: Bitfinex (its pairs, their tickers and daily candles) and Binance (the last day's
 * prices of pairs, and daily candles). Both are computed from the pairs and daily prices in their data folder.
 */
package stubserver

import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** A pair's last day: [last] price, [change] since the day before, [volume] in its base currency. */
private class Pair(val base: String, val quote: String, val last: Double, val change: Double, val volume: Double,
    val high: Double, val low: Double)

private fun pairs(dir: File) = File(dir, "pairs.csv").readLines().drop(1).filter { it.isNotBlank() }.map { it.split(',') }
    .map { Pair(it[0], it[1], it[2].toDouble(), it[3].toDouble(), it[4].toDouble(), it[5].toDouble(), it[6].toDouble()) }

class BitfinexService(private val dir: File) : StubService {
    override fun answer(path: String, query: Map<String, String>): String? = when (path) {
        "/v1/symbols" -> JsonArray(pairs(dir).filter { it.quote.length == 3 }.map { JsonPrimitive((it.base + it.quote).lowercase()) })
        "/v2/tickers" -> {
            val asked = query["symbols"].orEmpty().split(',')
            JsonArray(pairs(dir).filter { "t${it.base}${it.quote}" in asked }.map {
                val spread = it.last * 0.0001
                JsonArray(listOf("t${it.base}${it.quote}", it.last - spread, 1.0, it.last + spread, 1.0, it.change,
                    it.change / (it.last - it.change), it.last, it.volume, it.high, it.low).map { value ->
                    if (value is String) JsonPrimitive(value) else JsonPrimitive(value as Double)
                })
            })
        }
        else -> candles.matchEntire(path)?.let { match ->
            // Daily candles of the pair whatever the span asked, the last `limit` of them, newest first unless sort=1.
            val rows = daily().filter { it[0] == match.groupValues[1] }.takeLast(query["limit"]?.toInt() ?: 100).map {
                val open = LocalDate.parse(it[1]).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
                JsonArray(listOf(open, it[2].toDouble(), it[5].toDouble(), it[3].toDouble(), it[4].toDouble(), it[6].toDouble())
                    .map(::JsonPrimitive))
            }
            JsonArray(if (query["sort"] == "1") rows else rows.reversed())
        }
    }?.toString()

    private val candles = Regex("/v2/candles/trade:\\w+:t(\\w+)/hist")

    private fun daily() = File(dir, "daily.csv").readLines().drop(1).filter { it.isNotBlank() }.map { it.split(',') }
}

class BinanceService(private val dir: File) : StubService {
    override fun answer(path: String, query: Map<String, String>): String? = when (path) {
        "/api/v3/ticker/24hr" -> {
            val asked = Json.parseToJsonElement(query["symbols"] ?: "[]").let { (it as JsonArray).map { s -> s.jsonPrimitive.content } }
            // The day's end: that of the last daily prices.
            val end = LocalDate.parse(daily().last()[1]).atTime(23, 59, 59).toInstant(ZoneOffset.UTC).toEpochMilli()
            JsonArray(pairs(dir).filter { it.base + it.quote in asked }.map {
                buildJsonObject {
                    put("symbol", it.base + it.quote)
                    put("lastPrice", it.last.toString())
                    put("priceChange", it.change.toString())
                    put("prevClosePrice", (it.last - it.change).toString())
                    put("closeTime", end)
                }
            })
        }
        // Daily candles, the last `limit` of them; the data has no finer ones.
        "/api/v3/klines" -> JsonArray(daily().filter { it[0] == query["symbol"] }.takeLast(query["limit"]?.toInt() ?: 500).map {
                val open = LocalDate.parse(it[1]).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
                JsonArray(listOf(JsonPrimitive(open), JsonPrimitive(it[2]), JsonPrimitive(it[3]), JsonPrimitive(it[4]),
                    JsonPrimitive(it[5]), JsonPrimitive(it[6]), JsonPrimitive(open + 86_399_999)))
            })
        else -> null
    }?.toString()

    private fun daily() = File(dir, "daily.csv").readLines().drop(1).filter { it.isNotBlank() }.map { it.split(',') }
}
