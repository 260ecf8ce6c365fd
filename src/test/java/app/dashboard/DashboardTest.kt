/*
 * Exercises the dashboard against a StubServer serving the files under stubs/data. The server's
 * URL is handed to the app through a system property before the app starts. The start helper
 * stores two USD portfolios holding MSFT, plus the MSFT ticker, and then launches the app. The
 * helpers find the single DashboardFragment among the child fragments, read each visible cell's
 * texts in tree order, and read the cell items the presenter currently holds. Tests check values
 * shown in cells and in the details screen, the order after a reload, and what holding or tapping
 * a cell does.
 */
package app.dashboard

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.models.CellSize
import app.currencypairs.TickerListRepo
import app.dashboard3.items.CellItem
import app.portfoliodetails.ui.PortfolioDetailsHostFragment
import cashflow.CashFlow
import cashflow.putCashFlow
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.screens.main.ui.NavigationActivity
import currency.Currency
import database.RealmTransactor
import java.io.File
import kotlinx.coroutines.runBlocking
import launcher.screen
import launcher.startApp
import launcher.waitFor
import model.DashboardPortfolioChangeType
import model.Portfolio
import model.Transaction
import options.ProviderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import portfolios.PortfolioRepository
import stubserver.StubServer
import ticker.Ticker
import ticker.ui.TickerTabHostFragment
import top.investfolio.app.R
import transaction.TransactionType
import transactions.TransactionRepository

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * The server starts when the test instance is built, and the property is set before any test
     * calls startApp.
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }
    private lateinit var activity: NavigationActivity

    /**
     * Closes this instance's server after each test.
     */
    @After
    fun stop() = server.close()

    /**
     * The stored price is zero, so prices the tests expect, such as 431.20 for MSFT, do not come
     * from this ticker.
     */
    private fun stock(symbol: String) = Ticker(symbol, symbol, ProviderType.YAHOO, Currency.USD, 0f, 0, 0f, Market.STOCK, 2, null, 0)

    /** "Growth" (2 MSFT bought at 400) and "Income" (1 MSFT at 300), both in USD, then the app started on its dashboard. */
    private fun start() {
        runBlocking {
            PortfolioRepository().put(Portfolio("p1", "Growth", Currency.USD))
            PortfolioRepository().put(Portfolio("p2", "Income", Currency.USD))
            RealmTransactor.write { TickerListRepo().save(it, listOf(stock("MSFT"))) }
            TransactionRepository().put(listOf(Transaction("t1", "p1", "YAHOO.MSFT", TransactionType.BUY, 1_600_000_000_000, 2f, 400f, 0f),
                Transaction("t2", "p2", "YAHOO.MSFT", TransactionType.BUY, 1_600_000_000_000, 1f, 300f, 0f)))
        }
        activity = startApp()
    }

    /**
     * The dashboard sits one level down, in a child fragment manager of a top-level fragment.
     * single() fails if none or several are found.
     */
    private fun dashboard() = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<DashboardFragment>().single()

    /**
     * Walks the view tree depth first, so texts come in layout order. Views that are neither text
     * views nor groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Each cell's texts, joined by a space. */
    private fun cells(): List<String> = runCatching {
        // Any failure while the dashboard or its list is not there yet gives an empty list, so
        // waitFor can poll this before the screen exists.
        val list = dashboard().requireView().findViewById<RecyclerView>(R.id.dashboardList)
        (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }.filter(String::isNotBlank)
    }.getOrDefault(emptyList())

    /**
     * Unlike cells(), this throws if the dashboard is not shown yet. cell() below matches a cell
     * by its first text only, which is the title.
     */
    private fun list() = dashboard().requireView().findViewById<RecyclerView>(R.id.dashboardList)

    /** The cell titled [title]. */
    private fun cell(title: String) = (0 until list().childCount).map(list()::getChildAt).first { texts(it).firstOrNull() == title }

    /** Picks [label] on the size sheet that holding a portfolio's cell opened. */
    private fun pick(label: Int) {
        // Waits until the sheet tagged PortfolioSheet shows more than one text, so its options are
        // laid out before one is picked.
        waitFor { dashboard().childFragmentManager.findFragmentByTag("PortfolioSheet")?.view?.let { texts(it) }.orEmpty().size > 1 }
        // Each direct child of the sheet's root view is cast to TextView, and single() fails
        // unless exactly one of them matches the label.
        val rows = dashboard().childFragmentManager.findFragmentByTag("PortfolioSheet")!!.requireView() as ViewGroup
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.single { it.text == activity.getString(label) }.performClick()
    }

    /**
     * Reads the presenter's current rows, keeping only cell items, so order checks do not depend
     * on what is laid out.
     */
    private fun slots() = dashboard().presenter.rows.value.filterIsInstance<CellItem>().map { it.item }

    @Test
    fun portfoliosShowWithTheirAggregate() {
        start()
        // Two portfolio cells plus the aggregate cell.
        waitFor { cells().size == 3 }
        val (growth, income, all) = cells()
        // Takes the first number followed by USD and strips thousands separators; for example,
        // "862.40 USD" becomes 862.4.
        val value = { cell: String -> Regex("([\\d,.]+) USD").find(cell)!!.groupValues[1].replace(",", "").toFloat() }
        assertEquals("Growth", growth.substringBefore(' '))
        assertEquals("Income", income.substringBefore(' '))
        // The aggregate must equal the sum to within a cent, which allows for float rounding.
        assertEquals(value(growth) + value(income), value(all), 0.01f)
    }

    @Test
    fun cashInOtherCurrenciesCountsAtTheStandInsRatesInTheCellAndTheDetailsSummary() {
        // The cash is stored before start, so it is already there when the dashboard first loads.
        runBlocking {
            listOf(Currency.EUR to 200f, Currency.GBP to 78f).forEach { (currency, amount) ->
                TransactionRepository().putCashFlow(TickerListRepo(), "p2", currency, amount, 1_600_000_000_000, CashFlow.IN)
            }
        }
        start()
        // 1 MSFT at 431.20, 200 EUR at 1.051 USD and 78 GBP at 1.268 USD.
        waitFor { cells().getOrNull(1)?.startsWith("Income 740.30 USD") == true }
        cell("Income").performClick()
        // The details summary must show the same total as the Income cell.
        waitFor {
            (activity.screen() as? PortfolioDetailsHostFragment)?.childFragmentManager?.findFragmentByTag("PortfolioDetailsTabHostFragment")
                ?.view?.findViewById<TextView>(R.id.valueText)?.text.toString() == "740.30 USD"
        }
    }

    @Test
    fun changeModeFromSettings() {
        // Set before start, so the dashboard reads the all-time mode on its first load.
        DashboardPreferences(RuntimeEnvironment.getApplication()).portfolioChange = DashboardPortfolioChangeType.ALL_TIME
        start()
        waitFor { cells().size == 3 }
        val growth = cells().first()
        // The value is the text between the title and " USD", with separators removed.
        val value = growth.substringAfter(' ').substringBefore(" USD").replace(",", "").toFloat()
        // The cost is 2 × 400 = 800, so the all-time change is value / 800 − 1 as a signed
        // percent. At 862.40 that gives +7.80%.
        assertEquals("%+.2f%%".format((value / 800 - 1) * 100), growth.substringAfterLast(' '))
    }

    @Test
    fun movedCellsStaySo() {
        start()
        waitFor { slots().size == 3 }
        val (growth, income, all) = slots()
        // Moves the aggregate cell into the growth cell's place, so the order becomes all, growth,
        // income.
        dashboard().presenter.move(all, growth)
        waitFor { slots().map { it.compositeId } == listOf(all, growth, income).map { it.compositeId } }
        // Loading again must give the same order, so the move survives a fresh load by the
        // presenter.
        dashboard().presenter.load()
        waitFor { slots().map { it.compositeId } == listOf(all, growth, income).map { it.compositeId } }
    }

    @Test
    fun tickerAddedFromItsScreen() {
        // No portfolios are stored in this test, so the ticker cell added below is the only cell.
        activity = startApp()
        activity.openTicker(stock("AAPL"), 0)
        waitFor { activity.screen() is TickerTabHostFragment }
        val toolbar = activity.screen()!!.requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.menu.performIdentifierAction(R.id.menu_dashboard, 0)
        // The menu title switches to the remove text once the ticker is on the dashboard.
        waitFor { toolbar.menu.findItem(R.id.menu_dashboard).title == activity.getString(R.string.ticker_details_menu_dashboard_remove) }
        activity.supportFragmentManager.popBackStackImmediate()
        // Popping back returns to the dashboard, where the only cell must be AAPL at 228.40 USD.
        waitFor { cells().singleOrNull()?.startsWith("AAPL 228.40 USD") == true }
    }

    @Test
    fun heldCellsAreResizedOrRemovedAndTappedOnesOpen() {
        start()
        waitFor { cells().size == 3 }
        cell("Growth").performLongClick()
        pick(R.string.dashboard_size_large)
        // The large size must show up both as CELL_4 in the presenter and as a span of 4 in the
        // grid at the Growth cell's position.
        waitFor { slots().first().cellSize == CellSize.CELL_4 && (list().layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(list().getChildAdapterPosition(cell("Growth"))) == 4 }
        cell("Income").performLongClick()
        pick(R.string.ticker_details_menu_dashboard_remove)
        // Removing Income leaves Growth and the aggregate, in that order.
        waitFor { cells().map { it.substringBefore(' ') } == listOf("Growth", "All") }
        cell("Growth").performClick()
        // Tapping Growth opens the details screen for portfolio p1, read from its arg_portfolio_id
        // argument.
        waitFor { (activity.screen() as? PortfolioDetailsHostFragment)?.arguments?.getString("arg_portfolio_id") == "p1" }
    }
}
