/*
 * Stand-in for TradingView's ideas feed (RSS at <language>.tradingview.com/feed, "www" for English): the ideas of
 * tradingview/ideas.json in its data folder in the subdomain's language, of one symbol or one stream (market) when
 * asked, the most liked first or, with sort=recent, the newest first. Each item's content carries the symbol and its
 * logo as the site's pages do.
 */
package stubserver

import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class TradingViewIdeasService(private val file: File) : StubService {
    private val ideas by lazy { Json.parseToJsonElement(file.readText()).jsonArray.map { it.jsonObject } }

    override fun respond(request: StubRequest): StubResponse? {
        if (request.path.trimEnd('/') != "/feed") return null
        val subdomain = request.host.substringBefore('.')
        val language = if (subdomain == "www") "en" else subdomain
        val symbol = request.query["symbol"]
        val stream = request.query["stream"]
        return rss("TradingView Ideas", "xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"", ideas
            .filter { it.text("lang") == language }
            .filter { symbol == null || symbol == it.text("symbol") || symbol == it.text("symbol").substringAfter(':') }
            .filter { stream == null || stream == it.text("stream") }
            .let { found ->
                if (request.query["sort"] == "recent") found.sortedByDescending { it.text("date") }
                else found.sortedByDescending { it.text("likes").toInt() }
            }
            .map { item(request.host, it) })
    }

    private fun JsonObject.text(name: String) = getValue(name).jsonPrimitive.content

    private fun item(host: String, idea: JsonObject): String {
        val ticker = idea.text("symbol").substringAfter(':')
        val content = "<img src=\"https://s3-symbol-logo.tradingview.com/${ticker.lowercase()}.png\"/>" +
            "<p>${idea.text("description")}</p><span class=\"symbol-descr\">$ticker</span>"
        return "<title>${idea.text("title").xml()}</title><link>https://$host/chart/$ticker/${idea.text("id")}/</link>" +
            "<description>${idea.text("description").xml()}</description><pubDate>${rssDate(idea.text("date"))}</pubDate>" +
            "<content:encoded><![CDATA[$content]]></content:encoded>"
    }
}
