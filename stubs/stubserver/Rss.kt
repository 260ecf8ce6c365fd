// Part of the HTTP stand-in (see StubServer.kt): writes the RSS 2.0 documents of the news and ideas feeds.
package stubserver

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** An RSS document of [items], each the XML of one item's elements, with the [namespaces] they use. */
fun rss(title: String, namespaces: String, items: List<String>) = StubResponse(
    """<?xml version="1.0" encoding="UTF-8"?><rss version="2.0" $namespaces><channel><title>${title.xml()}</title>""" +
        items.joinToString("") { "<item>$it</item>" } + "</channel></rss>",
    "application/rss+xml",
)

fun String.xml() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/** An ISO instant as an RSS date: "Mon, 06 Jan 2025 14:00:00 GMT". */
fun rssDate(iso: String): String = DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.parse(iso).atOffset(ZoneOffset.UTC))
