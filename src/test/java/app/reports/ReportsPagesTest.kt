/*
 * Drives the portfolio details' reports and payouts pages through the real UI under Robolectric,
 * against a StubServer serving files from stubs/data. Each test calls open, which seeds a
 * portfolio, three tickers and transactions into the repositories, starts the app, taps through to
 * the portfolio's details and turns the view pager to the wanted tab, then returns that page's
 * fragment. The tests then wait with await, which moves the main looper's clock on in 50 ms steps,
 * and read what the pages show through texts, rows and the charts' contentDescription. Rows of
 * bottom sheets are tapped by their text through tapSheet and find.
 */
package app.reports

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.currencypairs.TickerListRepo
import app.portfoliodetails.tabs.PortfolioDetailsTabsAdapter.PortfolioTabType
import app.portfoliodetails.ui.AssetAllocationFragment
import app.portfoliodetails.ui.PortfolioDetailsHostFragment
import app.portfoliodetails.ui.PortfolioReportsFragment
import com.github.mikephil.charting.charts.PieChart
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import database.RealmTransactor
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import launcher.screen
import launcher.startApp
import launcher.waitFor
import model.Portfolio
import model.Transaction
import options.ProviderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import portfolios.PortfolioRepository
import profitloss.ProfitLossFragment
import stubserver.StubServer
import ticker.Ticker
import top.investfolio.app.R
import transaction.TransactionType
import transactions.TransactionRepository
import ui.portfolio.details.PortfolioDetailsTabFragment

/** The details' reports and payouts pages, opened from the app's start as a user opens them. */
@RunWith(RobolectricTestRunner::class)
class ReportsPagesTest {
    /**
     * Started as each test instance is built, so its url is already under
     * HttpClientModule.STUB_SERVER before open starts the app; stop closes it after each test.
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }
    /**
     * The AAPL buy of 10 that open always seeds; tests copy it with a new id to add a dividend on
     * it or a SAP.DE buy of the same quantity.
     */
    private val aapl = Transaction("t2", "p1", "YAHOO.AAPL", TransactionType.BUY, 1_700_000_000_000, 10f, 190.6f, 0f)

    @After
    fun stop() = server.close()

    /**
     * Builds a YAHOO stock ticker quoted in [currency] whose first two fields are both the symbol;
     * SAP.DE is the only one given EUR.
     */
    private fun stock(symbol: String, currency: Currency = Currency.USD) =
        Ticker(symbol, symbol, ProviderType.YAHOO, currency, 0f, 0, 0f, Market.STOCK, 2, null, 0)

    /** "Growth" holding 2 MSFT and 10 AAPL (and [more], SAP.DE among the tickers known), its details shown on the page of [tab]. */
    private fun open(tab: PortfolioTabType, vararg more: Transaction): Fragment = runBlocking {
        // Everything is stored before startApp, so the first screens already find the portfolio,
        // its tickers and its transactions.
        PortfolioRepository().put(Portfolio("p1", "Growth", Currency.USD))
        RealmTransactor.write { TickerListRepo().save(it, listOf(stock("MSFT"), stock("AAPL"), stock("SAP.DE", Currency.EUR))) }
        // The MSFT buy is 2 at 400 and comes first, then the shared AAPL buy, then whatever the
        // test passes in [more].
        TransactionRepository().put(listOf(Transaction("t1", "p1", "YAHOO.MSFT", TransactionType.BUY, 1_600_000_000_000,
            2f, 400f, 0f), aapl) + more)
        val activity = startApp()
        waitFor { activity.findViewById<View>(R.id.menu_portfolios) != null }
        activity.findViewById<View>(R.id.menu_portfolios).performClick()
        waitFor { activity.findViewById<RecyclerView>(R.id.portfolioList)?.getChildAt(0) != null }
        activity.findViewById<RecyclerView>(R.id.portfolioList).getChildAt(0).performClick()
        // The pager is only touched once the details host is the current screen and has laid out
        // its pager.
        waitFor { activity.screen() is PortfolioDetailsHostFragment && activity.findViewById<ViewPager2>(R.id.viewPager) != null }
        // Choosing the page by the enum's ordinal relies on the pager's pages following
        // PortfolioTabType's order.
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = tab.ordinal
        // single() fails the test if the host holds no child fragment or more than one.
        val tabHost = activity.screen()!!.childFragmentManager.fragments.single()
        // The payouts tab is hosted by PortfolioDetailsTabFragment, and every other tab here by
        // PortfolioReportsFragment.
        val type = if (tab == PortfolioTabType.PAYOUTS) PortfolioDetailsTabFragment::class.java else PortfolioReportsFragment::class.java
        // Waits for the page to be resumed, not just added, so its view exists when the tests look
        // it up.
        await { tabHost.childFragmentManager.fragments.any { type.isInstance(it) && it.isResumed } }
        tabHost.childFragmentManager.fragments.single { type.isInstance(it) }
    }

    /** Runs the main looper, the app's clock going on, until [condition] holds. */
    private fun await(condition: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }

    /**
     * Collects the non-empty texts under [view] depth-first in child order; views that are neither
     * TextView nor ViewGroup, such as the pie charts, add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter(String::isNotEmpty)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * One string per child the list has laid out, its texts joined by spaces, so index i matches
     * getChildAt(i); rows not laid out as children are absent.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }

    /** Taps the row of a sheet over [fragment] that shows [text]. */
    private fun tapSheet(fragment: Fragment, text: String) {
        // The sheet may still be opening, so it first waits until some child fragment's view holds
        // a view with exactly this text.
        await { fragment.childFragmentManager.fragments.any { it.view?.let(::find)?.invoke(text) != null } }
        fragment.childFragmentManager.fragments.firstNotNullOf { it.view?.let(::find)?.invoke(text) }.performClick()
    }

    /**
     * Returns a finder over [root]: the first TextView, depth-first, whose text equals the
     * argument, lifted to its nearest clickable ancestor.
     */
    private fun find(root: View): (String) -> View? = { text ->
        fun search(view: View): View? = when {
            // Walks up through View parents and stops where the parent is no longer a View; if no
            // view on the way has a click listener, the text view itself is returned.
            view is TextView && view.text.toString() == text -> generateSequence(view as View) { it.parent as? View }
                .firstOrNull { it.hasOnClickListeners() } ?: view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { search(view.getChildAt(it)) }
            else -> null
        }
        search(root)
    }

    @Test
    fun theAllocationShowsEachAssetsAndTypesShareAndTheThresholdPutsTheSmallOnesTogether() {
        // With only 2 MSFT and 10 AAPL held, the asset chart reads AAPL 72.6 % and MSFT 27.4 %,
        // and the type chart is all stocks.
        val reports = open(PortfolioTabType.REPORTS)
        await { reports.childFragmentManager.fragments.any { it is AssetAllocationFragment && it.view != null } }
        val page = reports.childFragmentManager.fragments.filterIsInstance<AssetAllocationFragment>().single()
        val byAsset = page.requireView().findViewById<PieChart>(R.id.assetAllocationPieChart)
        await { byAsset.contentDescription?.toString() == "AAPL 72.6 %, MSFT 27.4 %" }
        assertEquals("Stocks 100.0 %", page.requireView().findViewById<PieChart>(R.id.typeAllocationPieChart).contentDescription)

        // Settings, then Threshold, then 30 and OK: MSFT's 27.4 % is below 30, so it is shown as
        // Other, while AAPL's 72.6 % stays on its own.
        page.requireView().findViewById<View>(R.id.assetAllocationSettings).performClick()
        tapSheet(page, "Threshold")
        await { page.childFragmentManager.fragments.any { it.view?.findViewById<EditText>(R.id.editText) != null } }
        page.childFragmentManager.fragments.firstNotNullOf { it.view?.findViewById<EditText>(R.id.editText) }.setText("30")
        tapSheet(page, "OK")
        await { byAsset.contentDescription?.toString() == "AAPL 72.6 %, Other 27.4 %" }

        // Switching to the list view hides the asset chart and shows the same two shares as rows.
        page.requireView().findViewById<View>(R.id.assetAllocationView).performClick()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerAssetAllocation)
        await { rows(list) == listOf("AAPL 72.6 %", "Other 27.4 %") }
        assertEquals(View.GONE, byAsset.visibility)
    }

    @Test
    fun theProfitAndLossCountsTheDividendsAsAskedAndARowOpensItsTransactions() {
        // Adds an AAPL dividend of amount 5 at price 1; tapping Dividends takes AAPL from +383.00
        // to +378.00, the 5 USD that dividend brought, while MSFT's +62.40 is unchanged.
        val reports = open(PortfolioTabType.REPORTS, aapl.copy(id = "t3", type = TransactionType.DIVIDEND, amount = 5f, price = 1f))
        await { reports.childFragmentManager.fragments.any { it is ProfitLossFragment && it.view != null } }
        val page = reports.childFragmentManager.fragments.filterIsInstance<ProfitLossFragment>().single()
        val list = page.requireView().findViewById<RecyclerView>(R.id.fragmentPortfolioProfitLossRecycler)
        await { rows(list) == listOf("AAPL +383.00 USD", "MSFT +62.40 USD") }
        find(page.requireView())("Dividends")!!.performClick()
        await { rows(list) == listOf("AAPL +378.00 USD", "MSFT +62.40 USD") }

        // The MSFT row opens the transaction list in the details fragment two levels above the
        // reports page.
        list.getChildAt(1).performClick()
        val details = reports.requireParentFragment().requireParentFragment()
        await { details.childFragmentManager.fragments.any { it is app.transactions.TransactionListFragment } }
    }

    @Test
    fun aHoldingInEurosCountsAtTheStandInsRateInTheAllocationAndTheProfitAndLoss() {
        // A third holding, 10 SAP.DE at 200 in a EUR ticker; both lists come sorted largest first,
        // so SAP.DE leads the allocation at 45.0 % and the profit and loss at +474.00 USD.
        val reports = open(PortfolioTabType.REPORTS, aapl.copy(id = "t3", tickerId = "YAHOO.SAP.DE", price = 200f))
        await { reports.childFragmentManager.fragments.any { it is AssetAllocationFragment && it.view != null } }
        val allocation = reports.childFragmentManager.fragments.filterIsInstance<AssetAllocationFragment>().single()
        val byAsset = allocation.requireView().findViewById<PieChart>(R.id.assetAllocationPieChart)
        await { byAsset.contentDescription?.toString() == "SAP.DE 45.0 %, AAPL 39.9 %, MSFT 15.1 %" }
        await { reports.childFragmentManager.fragments.any { it is ProfitLossFragment && it.view != null } }
        val list = reports.childFragmentManager.fragments.filterIsInstance<ProfitLossFragment>().single().requireView().findViewById<RecyclerView>(R.id.fragmentPortfolioProfitLossRecycler)
        await { rows(list) == listOf("SAP.DE +474.00 USD", "AAPL +378.00 USD", "MSFT +62.40 USD") }
    }

    @Test
    fun thePayoutsOfAYearComeFromTheStandInsDividendsAndOneIsKeptAsADividend() {
        val page = open(PortfolioTabType.PAYOUTS)
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler)
        // The first row is the year header; tapping it opens the sheet from which another year is
        // picked.
        await { rows(list).firstOrNull()?.startsWith("Year") == true }
        list.getChildAt(0).performClick()
        tapSheet(page, "Other year")
        tapSheet(page, "2026")
        // The year's total is the sum of the payouts listed above it: 2.60 + 1.66 + 2.60 = 6.86
        // USD.
        await { rows(list).lastOrNull() == "Total in 2026: 6.86 USD" }
        // Rows starting with Still to come are dropped before comparing, leaving the header and
        // the three payouts, latest first.
        assertEquals(listOf("Year 2026", "AAPL · 11/13/26 2.60 USD", "MSFT · 8/20/26 1.66 USD", "AAPL · 8/11/26 2.60 USD"),
            rows(list).dropLast(1).filter { !it.startsWith("Still to come") })

        // Tapping a payout row offers to record it; the repository must then hold exactly one
        // DIVIDEND, for YAHOO.AAPL with amount 2.6.
        list.getChildAt(rows(list).indexOf("AAPL · 8/11/26 2.60 USD")).performClick()
        tapSheet(page, "Add as a dividend received")
        await { runBlocking { TransactionRepository().getTransactions("p1") }.any { it.type == TransactionType.DIVIDEND } }
        val dividend = runBlocking { TransactionRepository().getTransactions("p1") }.single { it.type == TransactionType.DIVIDEND }
        assertEquals(listOf("YAHOO.AAPL", 2.6f), listOf(dividend.tickerId, dividend.amount))
    }
}
