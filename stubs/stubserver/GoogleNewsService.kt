/*
 * Stand-in for Google News RSS: a topic's headlines for a country (gl) and language (hl), newest first, from the
 * items of news/google.json in its data folder.
 */
package stubserver

import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class GoogleNewsService(private val file: File) : StubService {
    /** Read when first asked for, so a data folder without it serves the other services. */
    private val items by lazy { Json.parseToJsonElement(file.readText()).jsonArray.map { it.jsonObject } }

    override fun respond(request: StubRequest): StubResponse? {
        val topic = request.path.removePrefix("/rss/headlines/section/topic/").takeIf { it != request.path } ?: return null
        val country = request.query["gl"].orEmpty()
        val language = request.query["hl"].orEmpty().substringBefore('-')
        return rss("$topic - Google News", "xmlns:media=\"http://search.yahoo.com/mrss/\"", items
            .filter { it.text("topic").equals(topic, true) && it.text("gl") == country && it.text("hl") == language }
            .sortedByDescending { it.text("date") }
            .map(::item))
    }

    private fun JsonObject.text(name: String) = getValue(name).jsonPrimitive.content

    private fun item(news: JsonObject): String {
        val paragraphs = news.getValue("paragraphs").jsonArray.joinToString("") { "<p>${it.jsonPrimitive.content}</p>" }
        val image = news["image"]?.jsonObject?.let { image ->
            "<media:content url=\"${image.text("url").xml()}\" width=\"${image.text("width")}\" height=\"${image.text("height")}\"/>"
        }.orEmpty()
        return "<title>${news.text("title").xml()}</title><link>${news.text("link").xml()}</link>" +
            "<pubDate>${rssDate(news.text("date"))}</pubDate><description>${paragraphs.xml()}</description>" +
            "<source url=\"${news.text("sourceUrl").xml()}\">${news.text("source").xml()}</source>$image"
    }
}
