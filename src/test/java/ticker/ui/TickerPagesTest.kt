/*
 * Drives the ticker screen of a started app against a stub HTTP server that serves the files under
 * stubs/data. Each test opens a ticker through the activity's ticker navigator, moves the tab
 * host's pager to a page, and polls that page's view model or list rows until the stub's answers
 * show. Pages are found by the tag ViewPager2's FragmentStateAdapter gives them, "f" followed by
 * the item id, so the lookup needs item ids that equal positions.
 */
package ticker.ui

import app.data.news.NewsCacheStore
import app.ticker.TickerBriefFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import android.widget.TextView
import androidx.core.view.children
import adapters.ActionAdapter
import cache.NewsCache
import fields.ClickableField
import fields.ValueField
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import java.io.File
import kotlinx.coroutines.runBlocking
import launcher.screen
import launcher.startApp
import launcher.waitFor
import model.NewsModel
import options.ProviderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import ticker.Ticker
import top.investfolio.app.R

@RunWith(RobolectricTestRunner::class)
class TickerPagesTest {
    /**
     * This field comes before activity, so the property is set before startApp builds the app and
     * the app reaches the stub server. JUnit makes a new instance for each test, so each test
     * starts, and later closes, its own server.
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }
    private val activity = startApp()

    @After
    fun stop() = server.close()

    private fun ticker(symbol: String, provider: ProviderType, name: String = symbol) =
        Ticker(symbol, name, provider, Currency.USD, 0f, 0, 0f, Market.STOCK, 2, null, 0)

    /** The ticker's screen, on its page [index], once the page shows. */
    private fun page(ticker: Ticker, index: Int): androidx.fragment.app.Fragment {
        activity.tickerNavigator.openTicker(ticker)
        return shown(index)
    }

    /** The shown ticker screen moved to its page [index], once the page shows. */
    private fun shown(index: Int): androidx.fragment.app.Fragment {
        lateinit var page: androidx.fragment.app.Fragment
        waitFor {
            val host = activity.screen() as? TickerTabHostFragment ?: return@waitFor false
            // Setting currentItem on every poll keeps moving the pager once the host appears. A
            // page counts only after its view exists, so a fragment still being created is never
            // returned.
            host.view?.findViewById<ViewPager2>(R.id.pager)?.currentItem = index
            host.childFragmentManager.findFragmentByTag("f$index")?.takeIf { it.view != null }?.also { page = it } != null
        }
        return page
    }

    /**
     * Collects each row's TextView texts level by level. Each generateSequence step replaces a
     * level of views with all their children and stops at the first empty level.
     */
    private fun RecyclerView.texts() = children.flatMap { row ->
        generateSequence(listOf(row)) { views -> views.flatMap { (it as? android.view.ViewGroup)?.children?.toList().orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<TextView>().map { it.text.toString() }
    }.toList()

    @Test
    fun theOverviewChartsTheTickerFromItsProviderWithTheCachedNewsThatNameIt() {
        runBlocking {
            // Cached as the News tab caches its topic: only the news naming Apple is the ticker's.
            NewsCacheStore().saveNewsCache("BUSINESS US:en", NewsCache(listOf(
                NewsModel("https://news.example/aapl", "Apple shares rise", null, "Reuters", null, 1_797_000_000_000, null, null),
                NewsModel("https://news.example/oil", "Oil slips", "Pineapples too", "Reuters", null, 1_797_000_000_000, null, null)),
                1_797_000_000_000))
        }
        val overview = page(ticker("AAPL", ProviderType.YAHOO, "Apple Inc."), 0) as TickerOverviewFragment
        waitFor { overview.viewModel.chart.value.size == 60 }
        val news = overview.requireView().findViewById<RecyclerView>(R.id.overviewNews)
        // The news list's first text must be its "News" heading, so the wait also checks that the
        // heading sits above the items.
        waitFor { news.texts().firstOrNull() == "News" && "Apple shares rise" in news.texts() }
        // The second cached item has "apple" only inside another word of its second field, so its
        // absence checks that this does not count as naming the ticker.
        assertFalse("Oil slips" in news.texts())
        // Back from the last page, the overview the pager restores loads again.
        shown(4)
        // assertNotSame proves the pager built a new overview after page 4 was shown, and that
        // overview must load its chart again on its own.
        val restored = shown(0) as TickerOverviewFragment
        assertNotSame(overview, restored)
        waitFor { restored.viewModel.chart.value.size == 60 }
        val pairs = page(ticker("BTCUSDT", ProviderType.BINANCE), 0) as TickerOverviewFragment
        waitFor { pairs.viewModel.chart.value.map { it.value }.lastOrNull() == 106080f }
        val bitfinex = page(ticker("BTCUSD", ProviderType.BITFINEX, "BTC/USD"), 0) as TickerOverviewFragment
        waitFor { bitfinex.viewModel.chart.value.map { it.value } == listOf(102450f, 103050f, 103850f, 104150f, 104550f, 104850f, 106100f) }
    }

    @Test
    fun anOverviewWithoutChartShowsTheErrorOnceItsViewIsInItsWindow() {
        page(ticker("SBER", ProviderType.MOEX), 0)
        waitFor { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == "Unknown error" }
    }

    @Test
    fun theBriefShowsTheKeyFiguresAndPayoutsOfTheTickersProvider() {
        val brief = page(ticker("AAPL", ProviderType.YAHOO), 1) as TickerBriefFragment
        val rows = brief.requireView().findViewById<RecyclerView>(R.id.recycler).adapter as ActionAdapter
        // The first ClickableField is the payouts heading. Key figures come before it and payouts
        // after it, so waiting for it waits for both.
        waitFor { rows.items.orEmpty().any { it is ClickableField } }
        assertEquals(listOf(ValueField("Forward P/E", "29.10"), ValueField("Earnings per share", "6.59"), ValueField("Beta", "1.24")),
            rows.items.filterIsInstance<ValueField>().take(3))
        val payouts = rows.items.dropWhile { it !is ClickableField }.filterIsInstance<ValueField>()
        assertEquals(setOf("0.26 USD"), payouts.map { it.value }.toSet())
        // The payouts heading opens the screen's payouts page, which lists the same payouts.
        val list = brief.requireView().findViewById<RecyclerView>(R.id.recycler)
        val heading = rows.items.indexOfFirst { it is ClickableField }
        // The heading's adapter index is used as a child index, which holds only while the list
        // shows from its first item and that row is laid out.
        waitFor { list.childCount > heading }
        list.getChildAt(heading).performClick()
        waitFor { (activity.screen() as TickerTabHostFragment).requireView().findViewById<ViewPager2>(R.id.pager).currentItem == 4 }
        val page = shown(4).requireView().findViewById<RecyclerView>(R.id.recycler)
        // The payouts page must list each payout's title and value in the brief's order, with
        // empty texts dropped.
        waitFor { page.texts().filter { it.isNotEmpty() } == payouts.flatMap { listOf(it.title, it.value) } }
    }
}
