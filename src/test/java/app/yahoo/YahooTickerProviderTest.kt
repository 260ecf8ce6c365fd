/*
 * Tests top-ticker lists from the provider against a StubServer on stubs/data, both with the
 * screener and without it, as RemoteConfig decides. It also tests the crumb kept in yd.Prefs: a
 * stale one is renewed and the call retried. A call refused after every renewal gives up after a
 * set number of retries. Each list is awaited with waitFor, because the renewal needs the main
 * thread that the test itself runs on.
 */
package app.yahoo

import analytics.CrashReporter
import app.country.Country
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.common.di.YahooModule
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.markets.exceptions.NotSupportedMarketException
import com.velleto.galvaro.markets.providers.yahoo.data.auth.YahooAuthService
import currency.Currency
import di.RemoteConfig
import io.reactivex.Single
import java.io.File
import kotlinx.coroutines.runBlocking
import launcher.waitFor
import okhttp3.ResponseBody.Companion.toResponseBody
import options.ProviderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response
import stubserver.StubServer
import ticker.Ticker
import yd.Prefs

@RunWith(RobolectricTestRunner::class)
class YahooTickerProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }

    /**
     * Every call builds a fresh provider, with the screener on by default.
     */
    private fun provider(screener: Boolean = true) = YahooModule.provideYahooMarketProvider(context, CrashReporter(),
        object : RemoteConfig() {
            override fun isYahooScreenerEnabled() = screener
        })

    /** The list, waited for while the main thread runs (the crumb is renewed there). */
    private fun Single<List<Ticker>>.symbols(): List<String> {
        val result = test()
        // Stops waiting once either a value or an error has arrived; blocking here would keep the
        // main thread from running the renewal.
        waitFor { result.valueCount() + result.errorCount() > 0 }
        return result.assertNoErrors().values().single().map { it.symbol }
    }

    @After
    fun stop() = server.close()

    @Test
    fun topTickersFromTheScreenerByVolumeAboveTheLeastMarketCap() {
        assertEquals(listOf("NVDA", "TSLA", "AAPL", "AMZN", "MSFT", "KO"), provider().observeMarketData(Market.STOCK, Country.USA).symbols())
        assertEquals(listOf("SHEL.L", "AZN.L"), provider().observeMarketData(Market.STOCK, Country.UK).symbols())
    }

    @Test
    fun withoutTheScreenerTheBundledListIsSortedByVolume() {
        val bundled = provider(screener = false)
        assertEquals(listOf("SPY", "QQQ", "VTI"), bundled.observeMarketData(Market.ETF, Country.USA).symbols())
        assertEquals(listOf("9988.HK", "0700.HK"), bundled.observeMarketData(Market.STOCK, Country.HONG_KONG).symbols())
        // With the screener off, a market with no bundled list gives an empty list, not an error.
        assertEquals(emptyList<String>(), bundled.observeMarketData(Market.CRYPTO, Country.USA).symbols())
    }

    @Test(expected = NotSupportedMarketException::class)
    fun theScreenerRefusesAnUnsupportedMarketAtOnce() {
        // The exception must come from observeMarketData itself, before any subscription, as the
        // expected attribute requires.
        provider().observeMarketData(Market.CRYPTO, Country.USA)
    }

    @Test
    fun aStaleCrumbIsRenewedThroughTheConsentPageAndTheCallRetried() {
        // The stored "stale" crumb makes the first call go through renewal, which must leave a
        // different crumb. The same is then checked on the suspend path of fetchLatestCandle.
        Prefs(context).saveCrumb("stale")
        assertEquals(listOf("SPY", "QQQ", "VTI"), provider().observeMarketData(Market.ETF, Country.USA).symbols())
        val renewed = Prefs(context).loadCrumb()
        assertNotEquals("stale", renewed)
        Prefs(context).saveCrumb("stale")
        val coke = Ticker("KO", "The Coca-Cola Company", ProviderType.YAHOO, Currency.USD, 0f, 0, 0f, Market.STOCK, null, null, 0)
        runBlocking { assertNotNull(provider().fetchLatestCandle(coke)) }
        assertNotEquals("stale", Prefs(context).loadCrumb())
    }

    @Test
    fun aCallRefusedAfterEachNewCrumbFailsAfterTenRetries() {
        // authService is a private field, read by reflection from a freshly built provider.
        val auth = YahooMarketProvider::class.java.getDeclaredField("authService").apply { isAccessible = true }.get(provider())
        var calls = 0
        // The wrapped Single fails with HTTP 401 on every subscription. defer makes each retry
        // subscribe again, so each attempt counts once: 11 calls is the first attempt plus ten
        // retries before the error.
        val refused = (auth as YahooAuthService).authTransformer(Single.defer {
            calls++
            Single.error<Unit>(HttpException(Response.error<Unit>(401, "".toResponseBody())))
        }).test()
        waitFor { refused.errorCount() > 0 }
        assertEquals(11, calls)
    }
}
