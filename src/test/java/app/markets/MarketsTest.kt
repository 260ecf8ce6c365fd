/*
 * Starts the whole app under Robolectric against a stub server and drives the Markets tab through
 * its pager. The page helper switches the bottom navigation to Markets and moves the pager to the
 * wanted index. It then waits until the page fragment exists and its view model has rows; symbols
 * reads the ticker rows from that model. Tests check each page's symbols, the country dialog that
 * reloads the stocks page, opening a ticker, and that a page fetched once still shows after the
 * server stops.
 */
package app.markets

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import base.BaseListFragment
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.screens.main.ui.MainFragment
import com.velleto.galvaro.screens.main.ui.NavigationActivity
import fields.TickerField
import java.io.File
import launcher.screen
import launcher.startApp
import launcher.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import ticker.ui.TickerTabHostFragment
import top.investfolio.app.R

@RunWith(RobolectricTestRunner::class)
class MarketsTest {
    /**
     * Started and published before startApp runs on the next line, since initializers run in
     * order.
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }
    private val activity = startApp()

    @After
    fun stop() = server.close()

    /** The Markets tab's page [index], once its list shows rows. */
    private fun page(index: Int, activity: NavigationActivity = this.activity): BaseListFragment<*> {
        val main = activity.screen() as MainFragment
        main.requireView().findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.mainNavigation)
            .selectedItemId = R.id.menu_markets
        lateinit var page: BaseListFragment<*>
        // The pager is set inside the wait because the host fragment and its pager may not exist
        // yet. FragmentStateAdapter tags each page f followed by its item id, which by default is
        // the position.
        waitFor {
            val host = main.childFragmentManager.findFragmentById(R.id.fragmentHostContainer) as? MarketsTabHostFragment
            host?.view?.findViewById<ViewPager2>(R.id.marketsPager)?.currentItem = index
            (host?.childFragmentManager?.findFragmentByTag("f$index") as? BaseListFragment<*>)?.also { page = it } != null
        }
        // Waits for loaded rows, not just the fragment, so the assertions do not race the fetch.
        waitFor { page.viewModel.rows.value.isNotEmpty() }
        return page
    }

    private fun BaseListFragment<*>.symbols() = viewModel.rows.value.filterIsInstance<TickerField>().map { it.ticker.symbol }

    @Test
    fun stocksOfTheCountryPickedAndATapOpensTheTicker() {
        val stocks = page(1)
        assertEquals(listOf("NVDA", "TSLA", "AAPL", "AMZN", "MSFT", "KO"), stocks.symbols())
        stocks.requireView().findViewById<TextView>(R.id.marketCountry).performClick()
        lateinit var dialog: AlertDialog
        waitFor { ((stocks.childFragmentManager.findFragmentByTag("CountryDialog") as DialogFragment?)?.dialog as AlertDialog?)?.also { dialog = it } != null }
        // Finds Germany's position by its name, so the test does not depend on the order of
        // countries in the dialog.
        val germany = (0 until dialog.listView.adapter.count).first { (dialog.listView.adapter.getItem(it) as items.CountryItem).name == "Germany" }
        dialog.listView.performItemClick(null, germany, 0)
        waitFor { stocks.symbols() == listOf("SAP", "SIE") }
        // The country choice applies only to the stocks page: page 2 still reports USA.
        assertEquals("USA", page(2).viewModel.country?.let { "$it" })
        val list = page(1).requireView().findViewById<RecyclerView>(R.id.marketList)
        // The list's first visible row must show SAP before it is tapped, so the click opens the
        // newly chosen stock.
        waitFor { list.getChildAt(0)?.findViewById<TextView>(R.id.tickerSymbol)?.text == "SAP" }
        list.getChildAt(0).performClick()
        waitFor { (activity.screen() as? TickerTabHostFragment)?.getToolbar()?.title == "SAP SE" }
    }

    @Test
    fun cryptoByTradedValueForexAndCommodities() {
        assertEquals(listOf("BTCUSD", "ETHUSD", "XRPUSD", "SOLUSD"), page(3).symbols())
        assertEquals(listOf("EURUSD=X", "GBPUSD=X", "USDJPY=X", "USDCHF=X"), page(4).symbols())
        val commodities = page(5).viewModel.rows.value.filterIsInstance<TickerField>().map { it.ticker }
        assertEquals(listOf("GC=F", "SI=F", "CL=F", "NG=F", "HG=F"), commodities.map { it.symbol })
        // Price and change of the first commodity are rounded to one decimal before comparing, so
        // float noise cannot fail the check. For example, 15.74 becomes 157 and then 15.7.
        assertEquals(listOf(2671.0f, 15.7f), commodities.first().let { listOf(it.price, it.change) }.map { Math.round(it * 10) / 10f })
    }

    @Test
    fun worldIndices() {
        assertEquals(listOf("^GSPC", "^DJI", "^IXIC", "^FTSE", "^GDAXI", "^N225"), page(6).symbols())
    }

    @Test
    fun aListFetchedOnceShowsWhenItCannotBeFetched() {
        page(3)
        // The server is stopped after page 3 has loaded once. A second app started afterwards
        // still shows the same four symbols, so that list comes from data kept from the first
        // fetch.
        server.close()
        assertEquals(listOf("BTCUSD", "ETHUSD", "XRPUSD", "SOLUSD"), page(3, startApp()).symbols())
    }
}
