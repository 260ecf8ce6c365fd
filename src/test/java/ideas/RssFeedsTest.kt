/*
 * Reads RSS feeds served by the stub server through two paths. NewsSource reads them through a
 * Retrofit news API. NewsRepository fetches a feed URL with the OkHttp client and returns NewsItem
 * values. The checks cover text kept across paragraphs, image URLs chosen by size, items dropped
 * when they lack content, and a body that is not XML raising XmlPullParserException.
 */
package ideas

import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.news.data.bean.NewsLocLang
import java.io.File
import kotlinx.coroutines.runBlocking
import news.NewsSource
import news2.NewsApiModule
import news3.NewsRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParserException
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import stubserver.StubServer
import ya.NewsItem

@RunWith(RobolectricTestRunner::class)
/** The RSS feeds the app reads: Google News through its API, and the ideas feed. */
class RssFeedsTest {
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }
    /**
     * The client is built on first use, after the server above has published its URL.
     */
    private val repository = NewsRepository(dagger.Lazy { HttpClientModule.provideOkHttpClient() })

    @After
    fun stop() = server.close()

    @Test
    fun eachNewsKeepsItsParagraphsAndItsImageBySize() {
        val api = NewsApiModule().run { createApi(createBuilder(RxJava2CallAdapterFactory.create(), HttpClientModule.provideOkHttpClient())) }
        // Destructuring takes the first two items, and it fails if fewer come back.
        val (first, second) = NewsSource(api).getNews("BUSINESS", NewsLocLang("United States", "US", "en")).blockingGet()
        // The paragraphs of the item's description are joined with a newline.
        assertEquals("Wall Street closed higher on Monday.\nApple and chipmakers led the gains.", first.description)
        // The first item has only a large image, so its small URL stays null. The second item has
        // no image at all.
        assertEquals(listOf(null, "https://www.reuters.com/img/rally.jpg"), listOf(first.smallImageUrl, first.bigImageUrl))
        assertEquals("Reuters" to "https://www.reuters.com", first.source to first.sourceUrl)
        assertEquals(1736172000000L, first.date)
        assertEquals(listOf(null, null), listOf(second.smallImageUrl, second.bigImageUrl))
    }

    @Test
    fun readsEachItemWithItsSymbolAndLogo() {
        assertEquals(listOf(NewsItem("https://www.tradingview.com/chart/AAPL/a1/", "Apple holds its breakout",
            "AAPL retests the range top; a close above keeps the trend.", 1736157600000L, "AAPL",
            "https://s3-symbol-logo.tradingview.com/aapl.png")),
            runBlocking { repository.fetchNews("https://www.tradingview.com/feed?symbol=AAPL") })
    }

    @Test
    fun itemsWithoutContentAreLeftOutAndAFeedThatIsNoXmlFails() {
        // This feed's items lack content, so none are kept.
        assertEquals(emptyList<NewsItem>(),
            runBlocking { repository.fetchNews("https://news.google.com/rss/headlines/section/topic/BUSINESS?hl=en&gl=US") })
        assertThrows(XmlPullParserException::class.java) {
            // The stub answers this address with a body that is not XML, so parsing throws.
            runBlocking { repository.fetchNews("https://api.app.example/billing/products") }
        }
    }
}
