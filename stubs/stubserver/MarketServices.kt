/*
 * Stand-ins for the other market-data services: Investing.com's mobile and web APIs, the Moscow Exchange's ISS and
 * the BCS broker's API, stooq.com's CSV downloads, TreasuryDirect's security price lists and TradingView's screener.
 * Each answer is computed from the CSV files of the service's data folder: its instruments and their prices by date.
 */
package stubserver

import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

private fun table(file: File) = file.readLines().drop(1).filter { it.isNotBlank() }.map { it.split(',') }

/** A day's (or a longer period's) prices. */
private class Bar(val date: LocalDate, val open: Double, val high: Double, val low: Double, val close: Double, val volume: Long)

/** Daily prices by instrument, oldest first, from rows of instrument, date, open, high, low, close, volume. */
private fun bars(file: File) = table(file).groupBy({ it[0] }) {
    Bar(LocalDate.parse(it[1]), it[2].toDouble(), it[3].toDouble(), it[4].toDouble(), it[5].toDouble(), it[6].toLong())
}.mapValues { (_, rows) -> rows.sortedBy { it.date } }

/** The daily prices joined into one bar a week ("w") or a month ("m"); days stay days. */
private fun List<Bar>.per(period: String): List<Bar> = when (period) {
    "w" -> groupBy { it.date.with(DayOfWeek.MONDAY) }.values
    "m" -> groupBy { it.date.withDayOfMonth(1) }.values
    else -> map { listOf(it) }
}.map { Bar(it.first().date, it.first().open, it.maxOf { b -> b.high }, it.minOf { b -> b.low }, it.last().close, it.sumOf { b -> b.volume }) }

/** A trading day's close, in UTC. */
private fun closeMillis(date: LocalDate) = date.atTime(16, 0).toInstant(ZoneOffset.UTC).toEpochMilli()

private fun screen(vararg lists: Pair<String, List<JsonElement>>) = buildJsonObject {
    put("data", JsonArray(listOf(buildJsonObject { put("screenData", JsonObject(lists.associate { (k, v) -> k to JsonArray(v) })) })))
}

/** Investing.com: pairs by id (pairs.csv), their daily prices (prices.csv) and dividends (dividends.csv). */
class InvestingService(private val dir: File) : StubService {
    private val pairs by lazy { table(File(dir, "pairs.csv")).associateBy { it[0].toInt() } }
    private val prices by lazy { bars(File(dir, "prices.csv")) }

    override fun answer(path: String, query: Map<String, String>): String? = when (path) {
        "/api/screen" -> {
            val asked = query["pairs"].orEmpty().split(',').mapNotNull { it.toIntOrNull() }.filter { it in pairs }
            screen("attrs" to if (query["attributes"] == "true") asked.map { pairs.getValue(it).attrs() } else emptyList(),
                "additional" to asked.mapNotNull { id ->
                    val days = prices[id.toString()] ?: return@mapNotNull null
                    buildJsonObject {
                        put("pairId", id)
                        put("last", String.format(Locale.US, "%,.2f", days.last().close))
                        put("lastTimestamp", closeMillis(days.last().date) / 1000)
                        put("change", days.last().close - (days.getOrNull(days.size - 2) ?: days.last()).close)
                    }
                })
        }
        "/api/dividends" -> screen("quarterly" to table(File(dir, "dividends.csv")).filter { it[0] == query["pair"] }.map {
            buildJsonObject {
                put("dividend", it[3])
                put("ex_div_date", closeMillis(LocalDate.parse(it[1])) / 1000)
                put("payment_date", closeMillis(LocalDate.parse(it[2])) / 1000)
            }
        })
        "/api/search" -> {
            val q = query["q"].orEmpty().lowercase()
            buildJsonObject {
                put("quotes", JsonArray(pairs.values.filter { q in it[1].lowercase() || q in it[2].lowercase() }.map {
                    buildJsonObject {
                        put("pairId", it[0].toInt())
                        put("symbol", it[1])
                        put("name", it[2])
                        put("rawType", it[3])
                        put("type", "${it[3]} - ${it[4]}")
                        put("exchange", it[4])
                        put("exchangeID", it[5].toInt())
                    }
                }))
            }
        }
        // Daily, weekly and monthly candles; the data has no intraday prices.
        "/api/candles" -> {
            val period = mapOf("86400" to "d", "week" to "w", "month" to "m")[query["scale"]]
            val days = if (period == null) emptyList() else prices[query["pair"]].orEmpty().per(period)
            buildJsonObject {
                put("candles", JsonArray(days.map {
                    JsonArray(listOf(closeMillis(it.date), it.open, it.high, it.low, it.close, it.volume).map { v -> JsonPrimitive(v as Number) })
                }))
            }
        }
        else -> null
    }?.toString()

    private fun List<String>.attrs() = buildJsonObject {
        put("pairId", this@attrs[0].toInt())
        put("symbol", this@attrs[1])
        put("name", this@attrs[2])
        put("type", this@attrs[3])
        put("exchange", this@attrs[4])
        put("currency", this@attrs[6])
        put("decimalPrecision", this@attrs[7])
    }
}

/**
 * The Moscow Exchange's ISS (a board's securities with their market data) and BCS's list of the securities it offers,
 * from securities.csv (id, board, type, name, decimals, offered by BCS) and the daily prices in prices.csv.
 */
class RussiaServices(private val dir: File) : StubService {
    private val securities by lazy { table(File(dir, "securities.csv")) }

    override fun answer(path: String, query: Map<String, String>): String? {
        if (path == "/securities") {
            return JsonArray(securities.filter { it[2] == query["type"] && it[5] == "1" }.map { buildJsonObject { put("ticker", it[0]) } })
                .toString()
        }
        val board = Regex("/iss/engines/stock/markets/shares/boards/(\\w+)/securities.json").matchEntire(path)?.groupValues?.get(1)
            ?: return null
        val asked = query["securities"].orEmpty().split(',')
        val rows = securities.filter { it[1] == board && it[0] in asked }
        val prices = bars(File(dir, "prices.csv"))
        fun table(columns: List<String>, row: (List<String>) -> List<Any?>) = buildJsonObject {
            put("columns", JsonArray(columns.map(::JsonPrimitive)))
            put("data", JsonArray(rows.map { r -> JsonArray(row(r).map { if (it is Number) JsonPrimitive(it) else JsonPrimitive(it as String?) }) }))
        }
        return buildJsonObject {
            put("securities", table(listOf("SECID", "SHORTNAME", "PREVPRICE", "DECIMALS")) {
                val days = prices.getValue(it[0])
                listOf(it[0], it[3], days[days.size - 2].close, it[4].toInt())
            })
            put("marketdata", table(listOf("SECID", "LAST", "CHANGE", "SYSTIME")) {
                val days = prices.getValue(it[0])
                listOf(it[0], days.last().close, days.last().close - days[days.size - 2].close, "${days.last().date} 18:50:00")
            })
        }.toString()
    }
}

/** stooq.com: latest quotes and price history, from the daily prices in prices.csv (by lower-case symbol). */
class StooqService(private val dir: File) : StubService {
    override val contentType = "text/csv"

    override fun answer(path: String, query: Map<String, String>): String? {
        val prices = bars(File(dir, "prices.csv"))
        return when (path) {
            "/q/l/" -> "Symbol,Date,Time,Open,High,Low,Close,Volume\n" + query["s"].orEmpty().split(' ', '+').joinToString("") { s ->
                val day = prices[s.lowercase()]?.last()
                if (day == null) "${s.uppercase()},N/D,N/D,N/D,N/D,N/D,N/D,N/D\n"
                else "${s.uppercase()},${day.date},22:00:09,${day.open},${day.high},${day.low},${day.close},${day.volume}\n"
            }
            "/q/d/l/" -> {
                val from = query["d1"]?.let { LocalDate.parse(it, DateTimeFormatter.BASIC_ISO_DATE) } ?: LocalDate.MIN
                val to = query["d2"]?.let { LocalDate.parse(it, DateTimeFormatter.BASIC_ISO_DATE) } ?: LocalDate.MAX
                val days = prices[query["s"]].orEmpty().filter { it.date in from..to }.per(query["i"].orEmpty())
                if (days.isEmpty()) "No data"
                else "Date,Open,High,Low,Close,Volume\n" + days.joinToString("") { "${it.date},${it.open},${it.high},${it.low},${it.close},${it.volume}\n" }
            }
            else -> null
        }
    }
}

/**
 * TreasuryDirect: the securities' price list of a date, as CSV (only the CSV download is served), from prices.csv (date,
 * then the list's columns). A day without a list of its own (a weekend, a holiday, a day after the data) has the list
 * of the last day before it; today's list is the latest.
 */
class TreasuryService(private val dir: File) : StubService {
    override fun respond(request: StubRequest): StubResponse? {
        if (request.method != "POST" || request.form["submit"] != "CSV Format") return null
        val lists = table(File(dir, "prices.csv")).groupBy { LocalDate.parse(it[0]) }
        val date = when (request.path) {
            "/GA-FI/FenvoTix/todaySecurityPriceDate.htm" -> lists.keys.maxOrNull()
            "/GA-FI/FenvoTix/selectSecurityPriceDate.htm" -> request.form.let {
                val asked = LocalDate.of(it.getValue("priceDate.year").toInt(), it.getValue("priceDate.month").toInt(),
                    it.getValue("priceDate.day").toInt())
                lists.keys.filter { day -> day <= asked }.maxOrNull()
            }
            else -> return null
        }
        return StubResponse(lists[date].orEmpty().joinToString("") { it.drop(1).joinToString(",") + "\n" }, "text/csv")
    }
}

/**
 * TradingView's screener: a country's rows (<country>.csv: ticker, then its columns by name) that pass the request's
 * "equal" filters, sorted and cut to its range, with the columns it asks; change_abs is computed from the previous close.
 */
class TradingViewService(private val dir: File) : StubService {
    override fun respond(request: StubRequest): StubResponse? {
        val country = Regex("/(\\w+)/scan").matchEntire(request.path)?.groupValues?.get(1) ?: return null
        val file = File(dir, "$country.csv").takeIf { it.exists() } ?: return null
        val header = file.readLines().first().split(',')
        val scan = Json.parseToJsonElement(request.body).jsonObject
        val rows = table(file).map { row -> header.zip(row).toMap().let { it + ("change_abs" to "${it.getValue("close").toDouble() - it.getValue("previous_close").toDouble()}") } }
            .filter { row -> scan["filter"]!!.jsonArray.all { f -> row[f.jsonObject.text("left")] == f.jsonObject.text("right") } }
        val sort = scan["sort"]!!.jsonObject
        val sorted = rows.sortedBy { it[sort.text("sortBy")] }.let { if (sort.text("sortOrder") == "desc") it.reversed() else it }
        val range = scan["range"]!!.jsonArray.map { it.jsonPrimitive.int }
        val columns = scan["columns"]!!.jsonArray.map { it.jsonPrimitive.content }
        return StubResponse(buildJsonObject {
            put("totalCount", rows.size)
            put("data", JsonArray(sorted.drop(range[0]).take(range[1] - range[0]).map { row ->
                buildJsonObject {
                    put("s", row["ticker"])
                    put("d", JsonArray(columns.map { c -> row[c]?.toDoubleOrNull()?.let(::JsonPrimitive) ?: JsonPrimitive(row[c]) }))
                }
            }))
        }.toString())
    }

    private fun JsonObject.text(key: String) = getValue(key).jsonPrimitive.content
}
