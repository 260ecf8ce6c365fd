/*
 * Drives the portfolio holdings page in Robolectric against a local stub server. The portfolio,
 * its tickers and its transactions are stored before the app is launched. open() writes that data
 * and then forces the lazy started, which launches the app, taps through to the first portfolio,
 * waits for the holdings to load and accepts the two hint dialogs. The page helpers then read the
 * live fragments and views by walking the details host's children, so they fail if the screen has
 * moved on. The last two tests skip open() and call a view model and a manager directly, so no app
 * is launched for them.
 */
package app.portfoliodetails

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.billing.ui.PremiumFeaturesFragment
import app.cash.CashPositions
import app.injection2.RateManager
import app.navigation.NavigatorFactory
import app.cashflow.ui.CashFlowBottomSheet
import app.cashflow.ui.CashTransactionsFragment
import app.currencypairs.TickerListRepo
import app.exchange.CurrencyExchangeFragment
import app.portfoliodetails.ui.HoldingListFragment
import app.portfoliodetails.ui.PortfolioDetailsHostFragment
import adapters.FieldsAdapter
import holdingitems.TickerHoldingItem
import listitems.SectionHeaderItem
import cashflow.CashFlow
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import database.RealmTransactor
import help.HelpDialog
import java.io.File
import kotlinx.coroutines.runBlocking
import launcher.screen
import launcher.startApp
import launcher.waitFor
import model.Portfolio
import model.Transaction
import options.ProviderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portfolios.PortfolioRepository
import stubserver.StubServer
import ticker.Ticker
import top.investfolio.app.R
import transaction.TransactionType
import transactions.TransactionRepository
import viewmodel.CashFlowViewModel

@RunWith(RobolectricTestRunner::class)
class HoldingListTest {
    /**
     * A new server starts for each test instance, since JUnit builds one instance per test. Its
     * url goes into a system property that must be set before the app starts, which only happens
     * when started is first read.
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }
    /**
     * Arguments are id, portfolio id, ticker id, type, a timestamp, amount, price and fee. Two at
     * 400 with no fee is a cost of 800, the base of the +62.40 (+7.80%) expected below.
     */
    private val msft = Transaction("t1", "p1", "YAHOO.MSFT", TransactionType.BUY, 1_600_000_000_000, 2f, 400f, 0f)
    /**
     * The cost is 10 × 190.5 + 1 = 1,906, so the expected +378.00 is a value of 2,284.00 less
     * that, and 378 / 1,906 gives the +19.83%.
     */
    private val aapl = Transaction("t2", "p1", "YAHOO.AAPL", TransactionType.BUY, 1_700_000_000_000, 10f, 190.5f, 1f)
    /**
     * A thousand units at price 1 is the cash row's 1,000.00 USD.
     */
    private val cash = Transaction("t3", "p1", "CASH.USD", TransactionType.BUY, 1_700_000_000_000, 1000f, 1f, 0f)

    @After
    fun stop() {
        // Pops only when started has run, so tests that never called open() don't launch the app
        // here just to tear it down.
        if (started.isInitialized()) activity.supportFragmentManager.popBackStackImmediate()
        server.close()
    }

    private fun stock(symbol: String, name: String) =
        Ticker(symbol, name, ProviderType.YAHOO, Currency.USD, 0f, 0, 0f, Market.STOCK, 2, null, 0)

    /** "Growth" holding 2 MSFT, then 10 AAPL and 1,000 USD in cash (and [more]), its holdings page shown. */
    private fun open(vararg more: Transaction) = runBlocking {
        // The portfolio, both stock tickers and the USD cash position are stored before
        // started.value so the app finds them on launch. A ticker id passed in more, such as NOPE,
        // is not among the saved tickers.
        PortfolioRepository().put(Portfolio("p1", "Growth", Currency.USD))
        RealmTransactor.write { TickerListRepo().save(it, listOf(stock("MSFT", "Microsoft"), stock("AAPL", "Apple"),
            CashPositions.INSTANCE.createPosition(Currency.USD))) }
        TransactionRepository().put(listOf(msft, aapl, cash) + more)
        // Later calls in the same test return the activity already started; the initializer runs
        // once per test instance.
        started.value
    }

    /**
     * Set first in the initializer because page, items() and the waits inside the initializer
     * cannot read activity: reading it there would re-enter the lazy that is still running.
     */
    private lateinit var app: com.velleto.galvaro.screens.main.ui.NavigationActivity

    private val started = lazy {
        startApp().also { activity ->
            app = activity
            // Waits for the bottom navigation's portfolios item, then for the list's first row,
            // which is the only stored portfolio.
            waitFor { activity.findViewById<View>(R.id.menu_portfolios) != null }
            activity.findViewById<View>(R.id.menu_portfolios).performClick()
            waitFor { activity.findViewById<RecyclerView>(R.id.portfolioList)?.getChildAt(0) != null }
            activity.findViewById<RecyclerView>(R.id.portfolioList).getChildAt(0).performClick()
            // The wait reads the adapter's items rather than laid-out rows, so it holds once the
            // holding is loaded even if its row is not drawn.
            waitFor { items().any { (it as? TickerHoldingItem)?.holding?.ticker?.name == "Apple" } }
            // The first holding's hint on its actions, then the one on the change label.
            dialogOk()
            dialogOk()
        }
    }
    private val activity by started

    /**
     * Throws unless the screen is the details host, the host has exactly one child fragment and
     * that child holds exactly one HoldingListFragment. Callers that poll wrap it in runCatching.
     */
    private val page: HoldingListFragment
        get() = (app.screen() as PortfolioDetailsHostFragment).childFragmentManager.fragments.single()
            .childFragmentManager.fragments.filterIsInstance<HoldingListFragment>().single()

    /**
     * Depth first: a TextView, EditText included, gives its own text, a group gives its children's
     * texts in order, and any other view gives none.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Each row's texts, joined by a space. */
    private fun rows(): List<String> = runCatching {
        // Only laid-out children are read, so rows scrolled out of the list are missing. Any
        // failure, such as the page not being shown yet, yields an empty list.
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler)
        (0 until list.childCount).map { texts(list.getChildAt(it)).filter(String::isNotEmpty).joinToString(" ") }
    }.getOrDefault(emptyList())

    /**
     * Unlike rows(), these are the adapter's full items, including rows not on screen; the result
     * is empty when the page or adapter isn't ready.
     */
    private fun items() = runCatching { (page.requireView().findViewById<RecyclerView>(R.id.recycler).adapter as FieldsAdapter).items }
        .getOrNull().orEmpty()

    /** The texts of the sheets and dialogs the page shows. */
    private fun sheetTexts() = page.childFragmentManager.fragments.filterIsInstance<DialogFragment>().flatMap { f -> f.view?.let(::texts).orEmpty() }

    /**
     * Re-throws a timeout with what the sheets and rows showed, so a failed wait names its step;
     * the first error is not chained.
     */
    private fun await(what: String, condition: () -> Boolean) = try {
        waitFor(condition)
    } catch (e: AssertionError) {
        throw AssertionError("$what: ${sheetTexts()} ${rows()}")
    }

    /**
     * Waits until the latest dialog is showing, then presses its positive button. It must be an
     * android.app.AlertDialog or the cast throws.
     */
    private fun dialogOk() {
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * The toolbar belongs to the page's parent fragment, not the page; the action runs as if the
     * menu item were tapped.
     */
    private fun menu(id: Int) = page.parentFragment!!.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)

    /** Taps the innermost clickable view of the page's sheets that shows [text]. */
    private fun pick(text: String) {
        // Waits first, since the sheet may open after the menu action returns.
        await(text) { sheetTexts().contains(text) }
        // Searches a view's children before the view itself, so of nested clickable views showing
        // the text the deepest one wins: a clickable row inside a clickable card is tapped, not
        // the card.
        fun row(view: View): View? = (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { row(g.getChildAt(it)) } }
            ?: view.takeIf { it.isClickable && texts(it).contains(text) }
        // Takes the first dialog fragment with a match and throws if none of them has one.
        page.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstNotNullOf { it.view?.let(::row) }.performClick()
    }

    private inline fun <reified T : Fragment> shown(): T {
        // Waits for a fragment of type T with a view, then demands exactly one fragment of that
        // type.
        waitFor { page.childFragmentManager.fragments.any { it is T && it.view != null } }
        return page.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    @Test
    fun theHoldingsAndTheCashShowAtTheStandInsPricesAndSortingReordersThem() {
        // t4 buys ten NOPE and t5 sells them again, so the page has a closed position under a
        // "Closed instruments" header.
        open(aapl.copy(id = "t4", tickerId = "YAHOO.NOPE"), aapl.copy(id = "t5", tickerId = "YAHOO.NOPE", type = TransactionType.SELL))
        // In the default order the two-share row comes before the ten-share one: 862.40 less the
        // cost of 800 is +62.40, which is 7.80% of 800. Any "?" is stripped before the first five
        // non-empty rows are compared.
        assertEquals(listOf("Cash", "US Dollar 1,000.00 USD", "Stocks", "Microsoft 2 × MSFT 862.40 USD +62.40 USD (+7.80%)",
            "Apple 10 × AAPL 2,284.00 USD +378.00 USD (+19.83%)"),
            rows().filter { it.isNotEmpty() }.take(5).map { it.replace("?", "").trim() })
        assertTrue(items().any { (it as? SectionHeaderItem)?.title == "Closed instruments" })
        menu(R.id.menu_sort_order_by_value)
        // After sorting by value, the 2,284.00 row must come before the 862.40 one.
        await("by value") { rows().indexOfFirst { it.startsWith("Apple") } in 0 until rows().indexOfFirst { it.startsWith("Microsoft") } }
        menu(R.id.menu_filter_group_opened)
        // Filtering to open holdings drops the closed group, checked on the adapter items.
        await("open only") { items().none { (it as? SectionHeaderItem)?.title == "Closed instruments" } }
    }

    @Test
    fun theCashRowOpensTheCashHoldingsTransactions() {
        open()
        // rows() maps the list's children in order, so its index picks the same child to click.
        page.requireView().findViewById<RecyclerView>(R.id.recycler).getChildAt(rows().indexOfFirst { it.startsWith("US Dollar") })
            .performClick()
        val details = app.screen() as PortfolioDetailsHostFragment
        // The cash transactions open in the details host, not inside the holdings page.
        await("cash transactions") { details.childFragmentManager.fragments.any { it is CashTransactionsFragment && it.view != null } }
    }

    @Test
    fun theMenuOpensTheCurrencyPickerTheSettingsTheHelpAndForTheFreePlanThePremiumFeatures() {
        open()
        menu(R.id.menu_add_currency)
        await("currencies") { sheetTexts().contains("Euro") }
        // Dismisses every dialog fragment of the page, so the next sheet is the only one
        // sheetTexts() reads.
        page.childFragmentManager.fragments.forEach { (it as? DialogFragment)?.dismiss() }
        menu(R.id.menu_settings)
        await("settings") { sheetTexts().contains("Help") }
        page.childFragmentManager.fragments.forEach { (it as? DialogFragment)?.dismiss() }
        // Taps the list's first laid-out row, which the test expects to open a HelpDialog.
        page.requireView().findViewById<RecyclerView>(R.id.recycler).getChildAt(0).performClick()
        await("help") { page.childFragmentManager.fragments.any { it is HelpDialog } }
        menu(R.id.menu_update_value)
        // The premium screen counts only once its view holds a TextView reading exactly "20".
        await("premium") { page.childFragmentManager.fragments.any { it is PremiumFeaturesFragment && it.view?.let(::texts)?.contains("20") == true } }
    }

    @Test
    fun aCurrencyAddedIsPaidInOrWhereOtherCashIsHeldExchangedFromIt() {
        open()
        menu(R.id.menu_add_currency)
        // Picking the currency already held opens a cash flow sheet, which is closed before the
        // second pick.
        pick("US Dollar")
        shown<CashFlowBottomSheet>().dismiss()
        menu(R.id.menu_add_currency)
        pick("Euro")
        // For a new currency while USD cash is held, the sheet offers an exchange from it.
        pick("Exchange US Dollar cash")
        val details = app.screen() as PortfolioDetailsHostFragment
        await("exchange") { details.childFragmentManager.fragments.any { it is CurrencyExchangeFragment && it.view != null } }
        val screen = details.childFragmentManager.fragments.filterIsInstance<CurrencyExchangeFragment>().single().requireView()
        // The target currency fills in asynchronously, so it is awaited; the source is asserted
        // only after that.
        await("currencies") { screen.findViewById<EditText>(R.id.inputTextCurrencyTo).text.toString() == "EUR" }
        assertEquals("USD", screen.findViewById<EditText>(R.id.inputTextCurrencyFrom).text.toString())
    }

    @Test
    fun aTickerWithoutAPriceIsToldOfUntilHidden() {
        // NOPE is not among the tickers open() saves.
        open(aapl.copy(id = "t4", tickerId = "YAHOO.NOPE"))
        val banner = page.requireView().findViewById<TextView>(R.id.missingTickersText)
        await("banner") { banner.text.toString() == "No price for NOPE" }
        page.requireView().findViewById<View>(R.id.missingTickersHide).performClick()
        // isShown is false once the banner or any of its ancestors is hidden.
        assertEquals(false, banner.isShown)
    }

    @Test
    fun aTotalBelowTheCashBeforeTurnsCashInIntoCashOut() {
        // Starting from 1,000 with money flowing in, a new total of 800 is 200 less, so the flow
        // flips to out with amount 200. An out amount of 50 then gives 1,000 − 50 = 950.
        val flow = CashFlowViewModel().apply { init(1000f, CashFlow.IN) }
        flow.onTotalChanged("800")
        assertEquals(CashFlow.OUT to 200f, flow.currentCashFlow() to flow.currentAmount())
        flow.onAmountChanged("50")
        assertEquals(950f, flow.total.blockingFirst())
    }

    @Test
    fun theRateRowAsksFromTheThirdHoldingsPageOn() {
        // Built directly on the test application with no app launched. Two screen creations leave
        // isDisliked false and the third sets it.
        val rates = RateManager(org.robolectric.RuntimeEnvironment.getApplication(), di.RemoteConfig(),
            NavigatorFactory.createNavigator())
        repeat(2) { rates.onScreenCreated() }
        assertEquals(false, rates.isDisliked)
        rates.onScreenCreated()
        assertEquals(true, rates.isDisliked)
    }
}
