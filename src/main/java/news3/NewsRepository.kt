/*
 * Downloads a feed over HTTP and turns its entries into NewsItem values. The Ktor client, which
 * wraps the injected OkHttpClient, and the FeedParser are both built lazily on the first fetchNews
 * call, so the dagger.Lazy is only resolved then. The download runs inside AppDispatchers.runIo
 * and the parsing and regex extraction inside runComputation.
 */
package news3

import dispatchers.AppDispatchers
import fi.FeedParser
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import io.ktor.client.request.url
import okhttp3.OkHttpClient
import ya.NewsItem

class NewsRepository(
    private val httpClient: dagger.Lazy<OkHttpClient>
) {
    /**
     * Kotlin's lazy defaults to synchronized mode, so concurrent first calls still build a single
     * client.
     */
    private val clientLazy: Lazy<HttpClient> = lazy {
        HttpClient(OkHttp) {
            engine {
                preconfigured = httpClient.get()
            }
        }
    }

    private val parserLazy: Lazy<FeedParser> = lazy {
        FeedParser()
    }

    /**
     * The non-greedy groups stop at the first closing tag or first .png, so only the first
     * matching span or image in the content is captured.
     */
    private val descriptionPattern = "<span class=\"symbol-descr\">(.*?)</span>".toRegex()

    private val logoPattern = "<img src=\"(https.*?\\.png)\"/>".toRegex()

    suspend fun fetchNews(feedUrl: String): List<NewsItem> {
        val feedBody = AppDispatchers.runIo {
            getClientInstance()
                .get { url(feedUrl) }.body<String>()
        }

        return AppDispatchers.runComputation {
            val parser = getParserInstance()

            // Asks for the link, description and content:encoded keys; mapNotNull below drops any
            // entry missing one of them instead of emitting it with blanks.
            parser
                .parse(
                    source = feedBody,
                    keysLowercase = setOf(
                        "link",
                        "description",
                        "content:encoded"
                    )
                )
                .mapNotNull { newsItem ->
                    val link = newsItem.fields["link"]
                        ?: return@mapNotNull null
                    val description =
                        newsItem.fields["description"]
                            ?: return@mapNotNull null
                    val content =
                        newsItem.fields["content:encoded"]
                            ?: return@mapNotNull null

                    // The CDATA markers are stripped only when the content both starts and ends
                    // with them; symbol and image stay null when there is no match. Carriage
                    // returns become newlines, so "a\r\nb" turns into "a\n\nb".
                    NewsItem(
                        link = link,
                        title = newsItem.title,
                        description = description.replace('\r', '\n'),
                        date = newsItem.timestamp,
                        symbol = descriptionPattern
                            .find(content.removeSurrounding("<![CDATA[", "]]>"))
                            ?.groupValues
                            ?.getOrNull(1),
                        image = logoPattern
                            .find(content.removeSurrounding("<![CDATA[", "]]>"))
                            ?.groupValues
                            ?.getOrNull(1)
                    )
                }
        }
    }

    private fun getClientInstance(): HttpClient = clientLazy.value

    private fun getParserInstance(): FeedParser = parserLazy.value

    companion object
}
