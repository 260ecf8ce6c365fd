/*
 * Checks the portfolio details screen for a portfolio holding one buy. The data is stored in the
 * repositories inside the lazy started before the app launches, and the screen is reached by
 * tapping the portfolio's row on the portfolios tab. Tests read the summary texts from the tab
 * host, found by tag under the details host. They run the add-transaction, rename and note flows
 * through the real fragments and toggle the change label against its stored preference. The last
 * test skips the UI and computes holdings from transactions, with a market data provider built in
 * the test.
 */
package app.portfoliodetails

import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.currencypairs.TickerListRepo
import app.formatting.MoneyFormatter
import app.market.data.MarketDataProvider
import app.market.data.model.TickerQuote
import app.portfoliodetails.ui.PortfolioDetailsHostFragment
import app.portfoliodetails.ui.PortfolioDetailsTabHostFragment
import app.portfoliodetails.ui.PortfolioNotesTabFragment
import androidx.viewpager2.widget.ViewPager2
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.portfolio.core.data.repo.HoldingPriceMode
import com.velleto.galvaro.screens.portfoliodetails.data.PortfolioPrefs
import currency.Currency
import editportfolio.EditPortfolioFragment
import holdings.HoldingsService
import io.reactivex.Flowable
import java.io.File
import kotlinx.coroutines.runBlocking
import launcher.screen
import launcher.startApp
import launcher.waitFor
import model.Portfolio
import model.Transaction
import noteeditor.NoteEditor
import options.ProviderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import portfolios.PortfolioRepository
import stubserver.StubServer
import ticker.Ticker
import top.investfolio.app.R
import transaction.TransactionType
import transactions.TransactionRepository

@RunWith(RobolectricTestRunner::class)
class PortfolioDetailsTest {
    /**
     * Set before the app launches, so its HTTP client uses this server; closed in stop().
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }
    /**
     * 10 × 190.5 plus a fee of 1 is a cost of 1,906, the base of the +19.83% checked below.
     */
    private val buy = Transaction("t1", "p1", "YAHOO.AAPL", TransactionType.BUY, 1_700_000_000_000, 10f, 190.5f, 1f)

    /** Leaves the details, so that no view of them takes a summary that comes after the test. */
    @After
    fun stop() {
        // Runs only when the app was started; the holdings computation test never touches
        // activity, so nothing is launched for it.
        if (started.isInitialized()) activity.supportFragmentManager.popBackStackImmediate()
        server.close()
    }

    /** "Growth" with 10 AAPL bought at 190.50 (fee 1), its details opened from its row on the Portfolios tab. */
    private val started = lazy {
        // Stored before startApp(), so the portfolio list already holds the row tapped below.
        runBlocking {
            PortfolioRepository().put(Portfolio("p1", "Growth", Currency.USD))
            TransactionRepository().put(listOf(buy))
        }
        startApp().also { activity ->
            waitFor { activity.findViewById<View>(R.id.menu_portfolios) != null }
            activity.findViewById<View>(R.id.menu_portfolios).performClick()
            waitFor { activity.findViewById<RecyclerView>(R.id.portfolioList)?.getChildAt(0) != null }
            activity.findViewById<RecyclerView>(R.id.portfolioList).getChildAt(0).performClick()
            // Passes activity.screen() explicitly because the host getter reads activity, which
            // inside this initializer would re-enter the lazy. A non-empty value means the summary
            // has loaded.
            waitFor { text(R.id.valueText, activity.screen()).isNotEmpty() }
        }
    }

    private val activity by started

    /**
     * Reading it launches the app on first use, which is how tests that never name activity still
     * start it.
     */
    private val host get() = activity.screen() as PortfolioDetailsHostFragment

    /**
     * Null until the tab host is added and has a view.
     */
    private fun tabHost() = host.childFragmentManager.findFragmentByTag("PortfolioDetailsTabHostFragment")?.view

    /**
     * Any missing link gives an empty string, so waits can compare text directly while the screen
     * is still changing.
     */
    private fun text(id: Int, screen: Any? = host) = (screen as? PortfolioDetailsHostFragment)?.childFragmentManager
        ?.findFragmentByTag("PortfolioDetailsTabHostFragment")?.view?.findViewById<TextView>(id)?.text?.toString().orEmpty()

    @Test
    fun aPortfolioOpensWithItsNameAndTheSummaryOfItsTransactionsAtTodaysPricesWhichABuyAddedFromItChanges() {
        // Reading activity starts the app and waits for the summary.
        activity
        assertEquals("Growth", text(R.id.title))
        // AAPL closed at 228.40, after 229.18 the day before.
        assertEquals("2,284.00 USD", text(R.id.valueText))
        // 10 × (228.40 − 229.18) = −7.80, taken against the day before's 2,291.80, which is
        // −0.34%.
        assertEquals("-7.80 USD (-0.34%)", text(R.id.dailyChangeText))
        // 2,284.00 − 1,906 = 378.00, which is 19.83% of 1,906.
        assertEquals("+378.00 USD (+19.83%)", text(R.id.totalChangeText))
        // The add-transaction flow opens over the details, for this portfolio, and closes back to them.
        host.transactionActions.showTransactionScreen()
        // Each step waits for the next view, since fragment transactions run after the click
        // returns.
        waitFor { activity.findViewById<EditText>(R.id.searchQuery) != null }
        activity.findViewById<EditText>(R.id.searchQuery).setText("apple")
        // Waits for exactly one search result before tapping it.
        waitFor { activity.findViewById<RecyclerView>(R.id.searchResults)?.childCount == 1 }
        activity.findViewById<RecyclerView>(R.id.searchResults).getChildAt(0).performClick()
        waitFor { activity.findViewById<TextView>(R.id.fragmentEditableHoldingPortfolioStaticTicker)?.text == "AAPL" }
        activity.findViewById<EditText>(R.id.valuesAmount).setText("5")
        activity.findViewById<EditText>(R.id.valuesPrice).setText("200")
        // The add action is on the toolbar of the AddTransactionFragment nested in the flow
        // fragment; both are found by tag.
        host.childFragmentManager.findFragmentByTag("EditTransactionFlowFragment")!!.childFragmentManager
            .findFragmentByTag("AddTransactionFragment")!!.requireView().findViewById<Toolbar>(R.id.toolbar)
            .menu.performIdentifierAction(R.id.menu_add, 0)
        // The details are back once the flow fragment is gone and the tab host is the host's only
        // child.
        waitFor { host.childFragmentManager.fragments.singleOrNull() is PortfolioDetailsTabHostFragment }
        // Expects the repository to list the first buy before the new one.
        assertEquals(listOf(10f, 5f), runBlocking { TransactionRepository().getTransactions("p1") }.map { it.amount })
        // The summary and the holdings page count the buy: 15 AAPL.
        waitFor { text(R.id.valueText) == "3,426.00 USD" }
        // Only laid-out rows are searched for the holding's symbol text.
        waitFor { tabHost()!!.findViewById<RecyclerView>(R.id.recycler)?.let { list ->
            (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.tickerSymbol)?.text == "15 × AAPL" } } == true }
    }

    @Test
    fun theChangeLabelSwitchesTheSummaryBetweenAllTimeAndDailyAndKeepsTheMode() {
        // The first call to tabHost() launches the app through host.
        val label = tabHost()!!.findViewById<TextView>(R.id.layoutPortfolioDetailDailyLabel)
        assertEquals("All time", label.text.toString())
        label.performClick()
        // One click switches to daily: the daily change shows and the total change hides.
        assertEquals("Today", label.text.toString())
        assertEquals(true to false, tabHost()!!.findViewById<View>(R.id.dailyChangeText).isVisible to
            tabHost()!!.findViewById<View>(R.id.totalChangeText).isVisible)
        val context: Context = RuntimeEnvironment.getApplication()
        // A new PortfolioPrefs reads the stored mode, so the choice outlives the view.
        assertEquals(HoldingPriceMode.DAILY, PortfolioPrefs(context).holdingPriceMode)
        // The shadow records the last vibration's length; the click is expected to vibrate for 30
        // ms.
        assertEquals(30L, shadowOf(context.getSystemService(Vibrator::class.java)!!).milliseconds)
        label.performClick()
        assertEquals(HoldingPriceMode.ALL_TIME, PortfolioPrefs(context).holdingPriceMode)
        // A second click returns to all time and shows the total change again.
        assertEquals(true, tabHost()!!.findViewById<View>(R.id.totalChangeText).isVisible)
    }

    @Test
    fun theEditActionRenamesThePortfolioAndReturnsToItsDetails() {
        tabHost()!!.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_edit_portfolio, 0)
        // The edit screen opens inside the details host, tagged with its class name.
        waitFor { host.childFragmentManager.findFragmentByTag("EditPortfolioFragment")?.view != null }
        val edit = host.childFragmentManager.findFragmentByTag("EditPortfolioFragment") as EditPortfolioFragment
        // The name field fills in asynchronously, so it is awaited before being overwritten.
        waitFor { edit.requireView().findViewById<EditText>(R.id.portfolioName).text.toString() == "Growth" }
        edit.requireView().findViewById<EditText>(R.id.portfolioName).setText("Long term")
        edit.requireView().findViewById<View>(R.id.portfolioSave).performClick()
        // The title changes only after the save, and the repository holds the new name too.
        waitFor { text(R.id.title) == "Long term" }
        assertEquals("Long term", runBlocking { PortfolioRepository().getPortfolio("p1")!!.name })
    }

    @Test
    fun theNotesPageAddsANoteAboutThePortfolio() {
        // Page 1 of the pager is the notes tab; its fragment must be resumed before the fab is
        // tapped.
        tabHost()!!.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        waitFor { host.childFragmentManager.fragments.single().childFragmentManager.fragments.any { it is PortfolioNotesTabFragment && it.isResumed } }
        (host.childFragmentManager.findFragmentByTag("PortfolioDetailsTabHostFragment") as PortfolioDetailsTabHostFragment).fab.performClick()
        // The note editor replaces the activity's screen, so it is found through
        // activity.screen().
        waitFor { (activity.screen() as? NoteEditor)?.view != null }
        activity.screen()!!.requireView().findViewById<EditText>(R.id.noteText).setText("Rebalance in spring")
        activity.screen()!!.requireView().findViewById<View>(R.id.noteSave).performClick()
        // Back on the notes page, the new note must be the list's first row.
        waitFor {
            tabHost()?.findViewById<RecyclerView>(R.id.recycler)?.getChildAt(0)
                ?.findViewById<TextView>(R.id.noteText)?.text.toString() == "Rebalance in spring"
        }
    }

    @Test
    fun holdingsCountBuysSalesAndPayoutsAndTheChangeIsShownAgainstTheValueBeforeIt() = runBlocking {
        // Four sold at 200 with the copied fee of 1 brings in 800 − 1 = 799.
        val sale = buy.copy(id = "t2", type = TransactionType.SELL, amount = 4f, price = 200f)
        // A payout of 1.5 with no price or fee; it leaves the amount held unchanged.
        val payout = buy.copy(id = "t3", type = TransactionType.DIVIDEND, amount = 1.5f, price = 0f, fee = 0f)
        // Buys 2 at 50; t5 sells the same 2 at 60, closing the position with a profit of 120 − 100
        // = 20.
        val msft = buy.copy(id = "t4", tickerId = "YAHOO.MSFT", amount = 2f, price = 50f, fee = 0f)
        TransactionRepository().put(listOf(buy, sale, payout, msft, msft.copy(id = "t5", type = TransactionType.SELL, price = 60f)))
        // Emits one quote list with a quote for the t1 ticker only: 228.4 and 229.18 are its
        // prices and −0.78 is their difference. The t4 ticker gets no quote.
        val yahoo = object : MarketDataProvider {
            override val providerType = ProviderType.YAHOO
            override fun observeAllQuotes(tickers: List<Ticker>) =
                Flowable.just(listOf(TickerQuote("YAHOO.AAPL", 228.4f, 0, -0.78f, 2, 229.18f, 0)))
        }
        // The destructuring relies on getHoldings listing the t1 ticker first.
        val (apple, microsoft) = HoldingsService(TransactionRepository(), TickerListRepo(), mapOf(ProviderType.YAHOO to yahoo))
            .getHoldings("p1")
        // Amount is 10 − 4 = 6; cost is 1,906 − 799 − 1.5 = 1,105.5; total profit is 6 × 228.4 −
        // 1,105.5 = 264.9; daily profit is 6 × −0.78 = −4.68. Each value is rounded to cents
        // first, so float noise can't fail the match.
        assertEquals(listOf(6f, 1105.5f, 264.9f, -4.68f), listOf(apple.amount, apple.cost, apple.totalProfit, apple.dailyProfit)
            .map { Math.round(it * 100) / 100f })
        assertEquals(listOf(true, 20f), listOf(microsoft.isClosed, microsoft.totalProfit))
        // A zero change on a zero base must format as 0.00%.
        assertEquals("0.00 EUR (0.00%)", MoneyFormatter.formatChange(0f, 0f, Currency.EUR, 2))
    }
}
