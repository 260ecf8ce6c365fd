package fi

import android.util.Xml
import java.io.StringReader
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.xmlpull.v1.XmlPullParser

/** One item of an RSS feed: its title, its publication time (epoch ms) and the fields asked for, by lowercase name. */
class FeedItem(val title: String?, val timestamp: Long?, val fields: Map<String, String>)

/** Reads the items of an RSS document; a document that is not XML fails with the parser's exception. */
class FeedParser {
    fun parse(source: String, keysLowercase: Set<String>): List<FeedItem> {
        val parser = Xml.newPullParser().apply { setInput(StringReader(source)) }
        val items = mutableListOf<FeedItem>()
        val wanted = keysLowercase + setOf("title", "pubdate")
        var fields: MutableMap<String, String>? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            val name = listOfNotNull(parser.prefix, parser.name).joinToString(":").lowercase()
            val item = fields
            when {
                parser.eventType == XmlPullParser.START_TAG && name == "item" -> fields = mutableMapOf()
                item == null -> {}
                parser.eventType == XmlPullParser.START_TAG && name in wanted -> item[name] = parser.nextText()
                parser.eventType == XmlPullParser.END_TAG && name == "item" -> {
                    items += FeedItem(item["title"], item["pubdate"]?.let(::timestamp), item.filterKeys(keysLowercase::contains))
                    fields = null
                }
            }
        }
        return items
    }

    /** An RFC 1123 date ("Tue, 02 Jan 2024 10:00:00 GMT"); null when it is not one. */
    private fun timestamp(date: String): Long? =
        runCatching { ZonedDateTime.parse(date.trim(), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() }.getOrNull()
}
