/*
 * Runs the annual report end to end on a two-year portfolio, stored before the app starts, with
 * network calls answered by a stub server. It checks the report's figures, its missing-price
 * warning and the screen that fills a missing price. Two further tests check the return and CAGR
 * use cases on known cash flows, and the sort options for holdings. find, tap and texts search the
 * view tree by the text it shows.
 */
package app.annualreport

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cash.CashPositions
import app.currencypairs.TickerListRepo
import adapters.ActionAdapter
import app.portfolio.HoldingItem
import app.reports.MetricType
import app.rows.DetailRow
import app.portfoliodetails.ui.PortfolioDetailsHostFragment
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import database.RealmTransactor
import extensions.DateConverter
import gartavia.MissingPricesFragment
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.await
import launcher.screen
import launcher.startApp
import launcher.waitFor
import model.Portfolio
import model.Transaction
import options.ProviderType
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import portfolios.PortfolioRepository
import reportmodels.SortOption
import stubserver.StubServer
import ticker.Ticker
import transaction.TransactionType
import top.investfolio.app.R
import transactions.TransactionRepository
import usecases.CagrUseCase
import usecases.ReturnUseCase
import usecases.SaveTickerCustomPriceUseCase

@RunWith(RobolectricTestRunner::class)
class AnnualReportTest {
    /**
     * The server starts with each test instance and its URL is set as a system property before the
     * app starts; stop closes it after each test.
     */
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }

    @After
    fun stop() = server.close()

    private fun stock(symbol: String) = Ticker(symbol, symbol, ProviderType.YAHOO, Currency.USD, 0f, 0, 0f, Market.STOCK, 2, null, 0)

    private fun date(year: Int, month: Int, day: Int) = LocalDate(year, month, day).toDateTimeAtStartOfDay().millis

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString(), view.contentDescription?.toString().orEmpty()).filter(String::isNotEmpty)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first TextView, searching depth first, whose text matches exactly, or null.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** Waits for [condition] with the app's clock running, as the page posts its rows a moment after they load. */
    private fun await(condition: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }

    /**
     * Clicks the nearest clickable view from the matching text upwards. first throws if the text
     * is missing or nothing on the way can be clicked.
     */
    private fun tap(root: View, text: String) =
        generateSequence(find(root, text)) { it.parent as? View }.first { it.isClickable }.performClick()

    @Test
    fun aPortfolioOverTwoYearsShowsEachYearsFiguresAndItsMissingPrices() {
        runBlocking {
            PortfolioRepository().put(Portfolio("p1", "Yearly", Currency.USD))
            RealmTransactor.write { TickerListRepo().save(it, listOf(stock("MSFT"), stock("AAPL"), CashPositions.INSTANCE.createPosition(Currency.USD))) }
            TransactionRepository().put(listOf(
                Transaction("t1", "p1", "CASH.USD", TransactionType.BUY, date(2025, 3, 1), 5000f, 1f, 0f),
                Transaction("t2", "p1", "YAHOO.MSFT", TransactionType.BUY, date(2025, 3, 10), 5f, 380f, 2f),
                Transaction("t3", "p1", "YAHOO.AAPL", TransactionType.BUY, date(2025, 6, 2), 10f, 200f, 1f),
                Transaction("t4", "p1", "YAHOO.AAPL", TransactionType.SELL, date(2026, 2, 2), 4f, 230f, 1f)))
            // AAPL's price at the end of 2025, as entered for a missing price; MSFT has none.
            SaveTickerCustomPriceUseCase(TransactionRepository()).execute(stock("AAPL"), 251.2f, DateConverter.instance.fromYear(2025).millis).await()
        }
        val app = startApp()
        app.findViewById<View>(R.id.menu_portfolios).performClick()
        waitFor { app.findViewById<RecyclerView>(R.id.portfolioList)?.getChildAt(0) != null }
        app.findViewById<RecyclerView>(R.id.portfolioList).getChildAt(0).performClick()
        waitFor { app.screen() is PortfolioDetailsHostFragment && find(app.window.decorView, "Annual report") != null }
        tap(app.window.decorView, "Annual report")
        await { find(app.window.decorView, "2025") != null }
        tap(app.window.decorView, "2025")
        // The report page sits two fragment managers below the current screen. page is a function,
        // so each call finds the page as it is at that moment.
        val page = { app.screen()!!.childFragmentManager.fragments.single().childFragmentManager.fragments
            .filterIsInstance<PortfolioDetailsAnnualReportFragment>().single() }
        fun value(type: MetricType) = (page().requireView().findViewById<RecyclerView>(R.id.recycler).adapter as ActionAdapter).items
            .filterIsInstance<DetailRow>().firstOrNull { it.type == type.id }?.value?.text?.toString()
        // 2025 ends with the cash and 10 AAPL at 251.20; MSFT has no price for 2025.
        await { value(MetricType.ENDING_BALANCE) == "7,512.00 USD" }
        // The ending balance of 7512 is the 5000 of cash plus 10 AAPL at 251.20, that is 2512. The
        // buys do not lower the cash.
        assertEquals("0.00 USD", value(MetricType.BEGINNING_BALANCE))
        // Each buy counts as money in at cost plus fee. 5000 plus 5 × 380 + 2 = 1902 plus 10 × 200
        // + 1 = 2001 gives 8903. The fees are 2 + 1.
        assertEquals("8,903.00 USD", value(MetricType.REPLENISH))
        assertEquals("3.00 USD", value(MetricType.FEES))
        // 2026 begins with what 2025 ended with; MSFT's price for the end of 2025, entered on the missing prices, then counts too.
        tap(page().requireView(), "2026")
        val warning = "Some securities have no price for this period. Tap to enter them."
        await { value(MetricType.BEGINNING_BALANCE) == "7,512.00 USD" && find(page().requireView(), warning) != null }
        tap(page().requireView(), warning)
        // The missing prices screen may replace the host or open as one of its children, so both
        // places are checked.
        await { app.screen() !is PortfolioDetailsHostFragment || app.screen()!!.childFragmentManager.fragments.any { it is MissingPricesFragment } }
        val missing = (listOf(app.screen()!!) + app.screen()!!.childFragmentManager.fragments).filterIsInstance<MissingPricesFragment>().single()
        await { "2025" in texts(missing.requireView()) }
        // Only MSFT is listed, under the first year, because a price for AAPL was entered before
        // the app started.
        assertEquals(listOf("MSFT", "2025"), texts(missing.requireView()).filter { it == "MSFT" || it == "2025" }.distinct())
        tap(missing.requireView(), "2025")
        await { missing.childFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.editText) != null } }
        val sheet = missing.childFragmentManager.fragments.single { it.view != null }.requireView()
        // A price of 400 for the 5 MSFT shares adds 2000, so the second year's beginning balance
        // should rise from 7512 to 9512.
        sheet.findViewById<TextView>(R.id.editText).text = "400"
        sheet.findViewById<View>(R.id.btnConfirm).performClick()
        await { "2025" !in texts(missing.requireView()) }
        app.onBackPressed()
        await { value(MetricType.BEGINNING_BALANCE) == "9,512.00 USD" }
    }

    @Test
    fun irrAndCagrOfKnownCashFlows() {
        // One year in milliseconds, counting 365.25 days. In the second case, 100 × 1.1207 plus 50
        // × √1.1207 comes to about 165, which is why 0.1207 is expected.
        val year = 365.25 * 24 * 60 * 60 * 1000
        // 100 paid in, 110 back a year later: 10% a year.
        assertEquals(0.10f, ReturnUseCase().execute(listOf(0L to -100f, year.toLong() to 110f))!!, 0.0001f)
        // 100 in at the start, 50 more half-way, 165 at the end of the year.
        assertEquals(0.1207f, ReturnUseCase().execute(listOf(0L to -100f, (year / 2).toLong() to -50f, year.toLong() to 165f))!!, 0.001f)
        // Nothing came back: no rate.
        assertNull(ReturnUseCase().execute(listOf(0L to -100f, year.toLong() to -10f)))
        // From 100 to 121 over 2 years is 1.1 squared, 10% a year. A start of zero, as in the last
        // case, gives no rate.
        assertEquals(0.10f, CagrUseCase().execute(100f, 0f, 121f, 0f, 2.0)!!, 0.0001f)
        assertEquals(0.10f, CagrUseCase().execute(50f, 50f, 100f, 10f, 1.0)!!, 0.0001f)
        assertNull(CagrUseCase().execute(0f, 0f, 10f, 0f, 1.0))
    }

    @Test
    fun securitiesSortByProfitEitherWayOrBySymbol() {
        // The profits are 5, -3 and 9, so descending order gives KO, MSFT, AAPL and ascending
        // order the reverse; NAME sorts by symbol.
        val items = listOf(HoldingItem(stock("MSFT"), 5f), HoldingItem(stock("AAPL"), -3f), HoldingItem(stock("KO"), 9f))
        fun sorted(option: SortOption) = items.sortedWith(option.comparator).map { it.symbol }
        assertEquals(listOf("KO", "MSFT", "AAPL"), sorted(SortOption.PROFIT_DESC))
        assertEquals(listOf("AAPL", "MSFT", "KO"), sorted(SortOption.PROFIT_ASC))
        assertEquals(listOf("AAPL", "KO", "MSFT"), sorted(SortOption.NAME))
    }
}
