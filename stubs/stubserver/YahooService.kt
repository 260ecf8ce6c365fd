/*
 * Stand-in for Yahoo Finance: symbol search (both endpoints), spark quotes, chart candles, the quote summary, the
 * screener, and the home and consent pages that hand out the session cookie and the crumb. Symbols, daily prices
 * and dividends come from the CSV files in its data folder; quotes and candles are computed from the prices. The
 * crumb-guarded endpoints answer 401 unless the crumb is the one the home page gave the request's session.
 */
package stubserver

import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.IsoFields
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class YahooService(dir: File) : StubService {
    private class Symbol(val symbol: String, val name: String, val type: String, val exchange: String,
        val currency: String, val region: String, val marketCap: Double, val beta: Double?, val forwardPE: Double?,
        val trailingEps: Double?)

    private class Row(val date: LocalDate, val open: Double, val high: Double, val low: Double, val close: Double,
        val volume: Long)

    private class Dividend(val exDate: LocalDate, val paymentDate: LocalDate, val amount: Double)

    private fun table(file: File) = file.readLines().drop(1).filter { it.isNotBlank() }.map { it.split(',') }

    /** Read when first asked for, so a data folder without them serves the other services. */
    private val symbols by lazy {
        table(File(dir, "symbols.csv")).associate {
            it[0] to Symbol(it[0], it[1], it[2], it[3], it[4], it[5], it[6].toDouble(), it[7].toDoubleOrNull(),
                it[8].toDoubleOrNull(), it[9].toDoubleOrNull())
        }
    }
    private val prices by lazy {
        table(File(dir, "prices.csv")).groupBy({ it[0] }) {
            Row(LocalDate.parse(it[1]), it[2].toDouble(), it[3].toDouble(), it[4].toDouble(), it[5].toDouble(), it[6].toLong())
        }.mapValues { (_, rows) -> rows.sortedBy { it.date } }
    }
    private val dividends by lazy {
        table(File(dir, "dividends.csv")).groupBy({ it[0] }) {
            Dividend(LocalDate.parse(it[1]), LocalDate.parse(it[2]), it[3].toDouble())
        }.mapValues { (_, rows) -> rows.sortedBy { it.exDate } }
    }

    /** The symbol's rows: its own, or those of a pair of two currencies that the data prices against USD. */
    private fun rows(symbol: String) = prices[symbol] ?: crossRows(symbol)

    private fun symbol(symbol: String) = symbols[symbol] ?: PAIR.matchEntire(symbol)?.destructured?.let { (base, quote) ->
        Symbol(symbol, "$base/$quote", "CURRENCY", "CCY", quote, "", 0.0, null, null, null)
    }

    /** A pair such as USDEUR=X or GBPGBP=X, day by day, as the base's dollars over the quote's. */
    private fun crossRows(symbol: String): List<Row>? {
        val (base, quote) = PAIR.matchEntire(symbol)?.destructured ?: return null
        val over = inDollars(base) ?: return null
        val under = inDollars(quote) ?: return null
        return over.keys.filter { it in under }.sorted().map { day ->
            val (a, b) = over.getValue(day) to under.getValue(day)
            Row(day, a.open / b.open, a.high / b.low, a.low / b.high, a.close / b.close, 0)
        }
    }

    /** Dollars in one of [currency] by day, from its listed pair against USD either way round; a dollar is 1 on the pairs' days. */
    private fun inDollars(currency: String): Map<LocalDate, Row>? = (prices["${currency}USD=X"]
        ?: prices["USD$currency=X"]?.map { Row(it.date, 1 / it.open, 1 / it.low, 1 / it.high, 1 / it.close, 0) }
        ?: if (currency == "USD") prices.filterKeys { PAIR.matches(it) }.values.flatten().map { Row(it.date, 1.0, 1.0, 1.0, 1.0, 0) }
        else null)?.associateBy { it.date }

    /** Crumbs by session cookie, and the consent form's token by consent session. */
    private val crumbs = ConcurrentHashMap<String, String>()
    private val consentTokens = ConcurrentHashMap<String, String>()

    override fun respond(request: StubRequest): StubResponse? = with(request) {
        when {
            host == "finance.yahoo.com" && method == "GET" -> homePage(this)
            host == "consent.yahoo.com" && path == "/v2/collectConsent" ->
                if (method == "POST") acceptConsent(this) else consentPage(this)
            path == "/v7/finance/spark" -> json(spark(query["symbols"].orEmpty()))
            path.startsWith("/v8/finance/chart/") ->
                chart(path.substringAfterLast('/'), query["range"] ?: "1mo", query["interval"] ?: "1d", query["events"])
            path.startsWith("/v10/finance/quoteSummary/") -> withCrumb(this) { quoteSummary(path.substringAfterLast('/')) }
            path == "/autoc" -> json(autoc(query["query"].orEmpty()))
            path == "/v1/finance/search" -> json(search(query["q"].orEmpty(), query["quotesCount"]?.toInt() ?: 10))
            path == "/v1/finance/screener" && method == "POST" -> withCrumb(this) { screener(Json.parseToJsonElement(body)) }
            else -> null
        }
    }

    private fun json(body: JsonElement) = StubResponse(body.toString())

    private fun html(body: String, headers: Map<String, String> = emptyMap()) =
        StubResponse(body, "text/html", 200, headers)

    private fun redirect(location: String, headers: Map<String, String> = emptyMap()) =
        StubResponse("", "text/html", 302, headers + ("Location" to location))

    /** With consent given (the session cookie), a page whose links carry the session's crumb; else off to consent. */
    private fun homePage(request: StubRequest): StubResponse {
        val session = request.cookie(SESSION_COOKIE)
            ?: return redirect("https://consent.yahoo.com/v2/collectConsent?sessionId=${UUID.randomUUID()}")
        val crumb = crumbs.getOrPut(session) { UUID.randomUUID().toString().replace("-", "").take(11) }
        return html("<html><body><a href=\"/quote/AAPL?crumb=$crumb\">Apple</a></body></html>")
    }

    private fun consentPage(request: StubRequest): StubResponse {
        val sessionId = request.query["sessionId"] ?: return StubResponse("", "text/html", 400)
        val token = consentTokens.getOrPut(sessionId) { UUID.randomUUID().toString() }
        return html("<html><body><form method=\"post\">\n<input type=\"hidden\" name=\"csrfToken\" value=\"$token\">\n" +
            "<button name=\"agree\" value=\"agree\">Accept all</button>\n</form></body></html>")
    }

    /** An agreed form with the page's token sets the session cookie and goes back where the user came from. */
    private fun acceptConsent(request: StubRequest): StubResponse {
        val form = request.form
        val sessionId = request.query["sessionId"]
        if (sessionId == null || form["agree"] != "agree" || consentTokens.remove(sessionId) != form["csrfToken"]) {
            return StubResponse("", "text/html", 403)
        }
        return redirect(form["originalDoneUrl"] ?: "https://finance.yahoo.com/",
            mapOf("Set-Cookie" to "$SESSION_COOKIE=${UUID.randomUUID()}; Path=/"))
    }

    private fun withCrumb(request: StubRequest, answer: () -> JsonElement?): StubResponse? {
        val session = request.cookie(SESSION_COOKIE)
        if (session == null || crumbs[session] != request.query["crumb"]) {
            return StubResponse("""{"finance":{"result":null,"error":{"code":"Unauthorized","description":"Invalid Crumb"}}}""",
                status = 401)
        }
        return answer()?.let(::json)
    }

    /**
     * Every date is stamped 16:00 UTC whatever the symbol's exchange, unlike Yahoo Finance, whose
     * daily timestamps follow the trading session in the exchange's own time zone.
     */
    private fun epochSeconds(date: LocalDate) = date.atTime(16, 0).toEpochSecond(ZoneOffset.UTC)

    private fun spark(symbolList: String) = buildJsonObject {
        put("spark", buildJsonObject {
            put("result", JsonArray(symbolList.split(',').mapNotNull { symbol ->
                val meta = meta(symbol) ?: return@mapNotNull null
                buildJsonObject {
                    put("symbol", symbol)
                    // Each result carries only the quote's meta, unlike Yahoo Finance's spark,
                    // whose response also holds the timestamps and closes of the asked range and
                    // interval; this stub reads neither from the query.
                    put("response", JsonArray(listOf(buildJsonObject { put("meta", meta) })))
                }
            }))
        })
    }

    /** The symbol's quote: its last close, against the close before it (under the spark's and the screener's names). */
    private fun meta(symbol: String): JsonObject? {
        val info = symbol(symbol) ?: return null
        val rows = rows(symbol) ?: return null
        val last = rows.last()
        val previousClose = rows.getOrNull(rows.size - 2)?.close ?: last.open
        return buildJsonObject {
            put("symbol", symbol)
            put("shortName", info.name)
            put("longName", info.name)
            put("currency", info.currency)
            put("instrumentType", info.type)
            put("quoteType", info.type)
            put("exchangeName", info.exchange)
            put("fullExchangeName", info.exchange)
            put("regularMarketPrice", last.close)
            put("chartPreviousClose", previousClose)
            put("regularMarketChange", last.close - previousClose)
            put("regularMarketTime", epochSeconds(last.date))
            put("priceHint", if (info.type == "CURRENCY") 4 else 2)
            put("regularMarketVolume", last.volume)
        }
    }

    /** Rows of the range ("5d", "1mo", "2y", "max") back from the last date, by day, week or month. */
    private fun chart(symbol: String, range: String, interval: String, events: String?): StubResponse {
        val rows = rows(symbol) ?: return StubResponse(
            """{"chart":{"result":null,"error":{"code":"Not Found","description":"No data found, symbol may be delisted"}}}""",
            status = 404)
        val last = rows.last().date
        // Yahoo Finance also takes ranges without a count, such as ytd; here such a range gives
        // amount 0 and falls to the day branch, so from is the last date and no row passes the
        // filter below.
        val amount = range.takeWhile { it.isDigit() }.toLongOrNull() ?: 0
        val from = when {
            range == "max" -> LocalDate.MIN
            range.endsWith("mo") -> last.minusMonths(amount)
            range.endsWith("y") -> last.minusYears(amount)
            else -> last.minusDays(amount)
        }
        val inRange = rows.filter { it.date > from }
        // Any interval but 1wk and 1mo gives daily candles, even intraday ones such as 1h or 5m,
        // which Yahoo Finance answers with bars inside the day.
        val candles = when (interval) {
            "1wk" -> inRange.groupBy { it.date.get(IsoFields.WEEK_BASED_YEAR) * 100 + it.date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) }
            "1mo" -> inRange.groupBy { it.date.year * 100 + it.date.monthValue }
            else -> inRange.groupBy { it.date.toEpochDay() }
        }.values.map { group ->
            Row(group.first().date, group.first().open, group.maxOf { it.high }, group.minOf { it.low }, group.last().close,
                group.sumOf { it.volume })
        }
        val paid = dividends[symbol].orEmpty().filter { it.exDate > from && it.exDate <= last }
        return json(buildJsonObject {
            put("chart", buildJsonObject {
                put("result", JsonArray(listOf(buildJsonObject {
                    put("meta", meta(symbol) ?: JsonObject(emptyMap()))
                    put("timestamp", JsonArray(candles.map { JsonPrimitive(epochSeconds(it.date)) }))
                    put("indicators", buildJsonObject {
                        put("quote", JsonArray(listOf(buildJsonObject {
                            put("open", JsonArray(candles.map { JsonPrimitive(it.open) }))
                            put("high", JsonArray(candles.map { JsonPrimitive(it.high) }))
                            put("low", JsonArray(candles.map { JsonPrimitive(it.low) }))
                            put("close", JsonArray(candles.map { JsonPrimitive(it.close) }))
                            put("volume", JsonArray(candles.map { JsonPrimitive(it.volume) }))
                        })))
                    })
                    // Only dividends are served: events asking for splits get no splits object,
                    // unlike Yahoo Finance.
                    if (events.orEmpty().contains("div")) put("events", buildJsonObject {
                        put("dividends", JsonObject(paid.associate { dividend ->
                            epochSeconds(dividend.exDate).toString() to buildJsonObject {
                                put("amount", dividend.amount)
                                put("date", epochSeconds(dividend.exDate))
                            }
                        }))
                    })
                })))
            })
        })
    }

    /** Key statistics, and the calendar of the latest dividend. */
    private fun quoteSummary(symbol: String): JsonElement? {
        val info = symbols[symbol] ?: return null
        val latest = dividends[symbol]?.lastOrNull()
        // The same two modules come back whatever the request's modules parameter names, unlike
        // Yahoo Finance, which returns just the modules asked for.
        return buildJsonObject {
            put("quoteSummary", buildJsonObject {
                put("result", JsonArray(listOf(buildJsonObject {
                    put("defaultKeyStatistics", buildJsonObject {
                        put("lastDividendValue", latest?.amount)
                        put("beta", info.beta)
                        put("forwardPE", info.forwardPE)
                        put("trailingEps", info.trailingEps)
                    })
                    put("calendarEvents", buildJsonObject {
                        put("dividendDate", latest?.let { epochSeconds(it.paymentDate) })
                        put("exDividendDate", latest?.let { epochSeconds(it.exDate) })
                    })
                })))
            })
        }
    }

    /** Symbols starting with the query, or names containing it; none for a blank query. */
    private fun matches(query: String) = if (query.isBlank()) emptyList() else symbols.values.filter {
        it.symbol.startsWith(query, ignoreCase = true) || it.name.contains(query, ignoreCase = true)
    }

    private fun search(query: String, count: Int) = buildJsonObject {
        put("quotes", JsonArray(matches(query).take(count).map {
            buildJsonObject {
                put("symbol", it.symbol)
                put("shortname", it.name)
                put("longname", it.name)
                put("exchange", it.exchange)
                put("quoteType", it.type)
                put("typeDisp", it.type.lowercase().replaceFirstChar(Char::uppercase))
            }
        }))
    }

    /** The older search names each type by one letter. */
    private fun autoc(query: String) = buildJsonObject {
        put("ResultSet", buildJsonObject {
            put("Query", query)
            put("Result", JsonArray(matches(query).filter { it.type in TYPE_CODES }.map {
                buildJsonObject {
                    put("symbol", it.symbol)
                    put("name", it.name)
                    put("exch", it.exchange)
                    put("type", TYPE_CODES.getValue(it.type))
                    put("exchDisp", it.exchange)
                }
            }))
        })
    }

    /** The quotes of the body's type, region and least market cap, by the day's volume, highest first. */
    private fun screener(body: JsonElement): JsonElement {
        val request = body.jsonObject
        // Each condition is kept as its operands alone, its operator dropped. An intradaymarketcap
        // condition becomes a lower bound and the first region condition the only one, whereas
        // Yahoo Finance applies the query's operators such as gt, lt, eq and or.
        val conditions = leaves(request["query"]!!)
        val region = conditions.first { it[0] == "region" }[1]
        val minCap = conditions.firstOrNull { it[0] == "intradaymarketcap" }?.get(1)?.toDouble() ?: 0.0
        // The body's sortField is not read. Quotes always come ordered by their last day's volume,
        // whereas Yahoo Finance sorts by the field the request names.
        val quotes = symbols.values.filter {
            it.type == request["quoteType"]?.jsonPrimitive?.content && it.region == region && it.marketCap > minCap
        }.mapNotNull { info -> prices[info.symbol]?.let { info.symbol to it.last().volume } }
            .sortedByDescending { (_, volume) -> volume }
            .take(request["size"]?.jsonPrimitive?.content?.toInt() ?: 25)
        return buildJsonObject {
            put("finance", buildJsonObject {
                put("result", JsonArray(listOf(buildJsonObject {
                    put("quotes", JsonArray(quotes.mapNotNull { (symbol, _) -> meta(symbol) }))
                })))
            })
        }
    }

    /** The query's conditions, each as its field and value: ["region", "us"]. */
    private fun leaves(condition: JsonElement): List<List<String>> {
        val operands = condition.jsonObject["operands"]!!.jsonArray
        return if (operands.first() is JsonPrimitive) listOf(operands.map { it.jsonPrimitive.content })
        else operands.flatMap { leaves(it) }
    }

    companion object {
        val HOSTS = listOf("finance.yahoo.com", "consent.yahoo.com", "query1.finance.yahoo.com",
            "query2.finance.yahoo.com", "autoc.finance.yahoo.com")
        private const val SESSION_COOKIE = "A1"
        private val PAIR = Regex("([A-Z]{3})([A-Z]{3})=X")
        private val TYPE_CODES = mapOf("EQUITY" to "S", "ETF" to "E", "MUTUALFUND" to "M", "INDEX" to "I",
            "FUTURE" to "F", "CURRENCY" to "C", "MONEYMARKET" to "Y", "OPTION" to "O")
    }
}
