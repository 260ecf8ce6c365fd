/*
 * Stand-in for the outside HTTP services the app calls (there is no network here): one local server on the
 * loopback address, answering only the endpoints the app's API classes call, each answer computed from the
 * data files in dataDir. The app reaches it through the system property HttpClientModule.STUB_SERVER, which
 * rewrites every request to this server and keeps the request's original host in the Host header.
 */
package stubserver

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A request as the service it is routed to sees it: its original [host], its query and form fields decoded. */
class StubRequest(val method: String, val host: String, val path: String, val query: Map<String, String>,
    val headers: Headers, val body: String) {
    /** The fields of a form-encoded body. */
    val form: Map<String, String> get() = decode(body)

    fun cookie(name: String): String? = headers["Cookie"].orEmpty().flatMap { it.split(';') }
        .map { it.trim() }.firstOrNull { it.startsWith("$name=") }?.substringAfter('=')
}

/** An answer: [status], [body] of [contentType], and further [headers] (a redirect's Location, a Set-Cookie). */
class StubResponse(val body: String, val contentType: String = "application/json", val status: Int = 200,
    val headers: Map<String, String> = emptyMap())

/** One outside service: the answer to a request, or null when the service has no such endpoint. */
interface StubService {
    val contentType: String get() = "application/json"

    fun answer(path: String, query: Map<String, String>): String? = null

    fun respond(request: StubRequest): StubResponse? =
        answer(request.path, request.query)?.let { StubResponse(it, contentType) }
}

private fun decode(fields: String): Map<String, String> = fields.split('&').filter { it.isNotEmpty() }.associate {
    URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
}

class StubServer(dataDir: File) : AutoCloseable {
    /** Services by the host the app calls. */
    private val services: Map<String, StubService> = BillingService(File(dataDir, "billing.json")).let { billing ->
        listOf(BillingService.HOST, BillingService.CHECKOUT, BillingService.YOOKASSA, BillingService.OBVONEX).associateWith { billing }
    } + mapOf(
        "api.bitfinex.com" to BitfinexService(File(dataDir, "crypto")),
        "api-pub.bitfinex.com" to BitfinexService(File(dataDir, "crypto")),
        "api.binance.com" to BinanceService(File(dataDir, "crypto")),
        "mobile.investing.com" to InvestingService(File(dataDir, "investing")),
        "www.investing.com" to InvestingService(File(dataDir, "investing")),
        "iss.moex.com" to RussiaServices(File(dataDir, "russia")),
        "api.bcs.ru" to RussiaServices(File(dataDir, "russia")),
        "stooq.com" to StooqService(File(dataDir, "stooq")),
        "www.treasurydirect.gov" to TreasuryService(File(dataDir, "treasury")),
        "scanner.tradingview.com" to TradingViewService(File(dataDir, "tradingview")),
        "news.google.com" to GoogleNewsService(File(dataDir, "news/google.json")),
        "tradingview.com" to TradingViewIdeasService(File(dataDir, "tradingview/ideas.json")),
    ) + YahooService(File(dataDir, "yahoo")).let { yahoo -> YahooService.HOSTS.associateWith { yahoo } }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange -> exchange.use { respond(it) } }
    }

    /** The base URL to give HttpClientModule.STUB_SERVER. */
    val url: String get() = "http://${server.address.hostString}:${server.address.port}"

    fun start(): StubServer = apply { server.start() }

    override fun close() = server.stop(0)

    private fun respond(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
        val request = StubRequest(exchange.requestMethod, host, exchange.requestURI.path,
            decode(exchange.requestURI.rawQuery.orEmpty()), exchange.requestHeaders,
            exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        // A host with no service of its own goes to its domain's: "de.tradingview.com" to "tradingview.com".
        val response = (services[host] ?: services[host.substringAfter('.')])?.respond(request)
        if (response == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val body = response.body.toByteArray()
        exchange.responseHeaders.set("Content-Type", response.contentType)
        response.headers.forEach { (name, value) -> exchange.responseHeaders.set(name, value) }
        exchange.sendResponseHeaders(response.status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.write(body)
    }
}
