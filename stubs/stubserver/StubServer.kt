/*
 * Stand-in for the outside HTTP services the app calls (there is no network here): one local server on the
 * loopback address, answering only the endpoints the app's API classes call, each answer computed from the
 * data files in dataDir. The app reaches it through the system property HttpClientModule.STUB_SERVER, which
 * rewrites every request to this server and keeps the request's original host in the Host header.
 */
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** One outside service: the answer to a path and its query, or null when the service has no such endpoint. */
interface StubService {
    val contentType: String get() = "application/json"

    fun answer(path: String, query: Map<String, String>): String?
}

class StubServer(dataDir: File) : AutoCloseable {
    /** Services by the host the app calls. */
    private val services: Map<String, StubService> = mapOf(
        "api.app.example" to BillingService(File(dataDir, "billing.json")),
    )

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange -> exchange.use { respond(it) } }
    }

    /** The base URL to give HttpClientModule.STUB_SERVER. */
    val url: String get() = "http://${server.address.hostString}:${server.address.port}"

    fun start(): StubServer = apply { server.start() }

    override fun close() = server.stop(0)

    private fun respond(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val service = services[host]
        val body = service?.answer(exchange.requestURI.path, query)?.toByteArray()
        if (service == null || body == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        exchange.responseHeaders.set("Content-Type", service.contentType)
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }
}
