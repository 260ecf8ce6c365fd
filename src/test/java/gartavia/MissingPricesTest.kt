/*
 * Tests the missing prices screen for one ticker and two years: its rows, the sheet that takes a
 * price for a year, and what gets stored. The screen is built lazily, so a test starts the app and
 * pushes the fragment only on first use, then waits until rows appear. Rows are compared as the
 * joined non-empty texts of their views. The sheet is found as the single DialogFragment among the
 * screen's child fragments.
 */
package gartavia

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.storage.data.entity.TickerHistoryEntity
import currency.Currency
import database.RealmTransactor
import kotlinx.coroutines.runBlocking
import launcher.startApp
import launcher.waitFor
import options.ProviderType
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.queries.RealmQueriesKt
import ticker.Ticker
import top.investfolio.app.R

@RunWith(RobolectricTestRunner::class)
class MissingPricesTest {
    private val apple = Ticker("AAPL", "Apple", ProviderType.YAHOO, Currency.USD, 0f, 0, 0f, Market.STOCK, 2, null, 0)

    /** The missing prices of Apple in 2022 and 2023, as the portfolio opens them. */
    private val screen: MissingPricesFragment by lazy {
        val app = startApp()
        // The years are given in descending order, yet the list shows them ascending, as the first
        // test expects.
        MissingPricesFragment.newInstance(mapOf(apple to setOf(2023, 2022))).also {
            // The fragment is pushed onto the back stack over the activity's navigation container.
            app.supportFragmentManager.beginTransaction().replace(R.id.navigationContainer, it).addToBackStack(null).commit()
            waitFor { (it.view?.findViewById<RecyclerView>(R.id.recycler)?.childCount ?: 0) > 0 }
        }
    }

    /**
     * This walks the views depth-first and collects non-empty TextView texts, so a row's labels
     * read in layout order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter(String::isNotEmpty)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun list(): RecyclerView = screen.requireView().findViewById<RecyclerView>(R.id.recycler)

    /**
     * Produces one string per attached row. Row 0 is the ticker header and the year rows follow.
     */
    private fun rows(): List<String> = (0 until list().childCount).map { texts(list().getChildAt(it)).joinToString(" ") }

    private fun sheet(): DialogFragment {
        // Waits for a DialogFragment whose view exists, so its fields can be read.
        waitFor { screen.childFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
        return screen.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
    }

    private fun enterPrice(year: Int, price: String): DialogFragment {
        // The row is chosen by its year prefix. A year with no row gives index -1, and there is no
        // view to click.
        list().getChildAt(rows().indexOfFirst { it.startsWith("$year") }).performClick()
        val sheet = sheet()
        sheet.requireView().findViewById<EditText>(R.id.editText).setText(price)
        sheet.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        return sheet
    }

    @Test
    fun aPriceEnteredForAMissingYearIsKeptAndTheYearLeavesTheList() {
        // substringBefore(" ›") cuts a row's text at the chevron, leaving the header and year
        // labels to compare.
        assertEquals(listOf("Apple", "2022 Enter price", "2023 Enter price"), rows().map { it.substringBefore(" ›") })
        // The comma in 150,5 is read as a decimal separator, and the value is stored as 150.5
        // below. The sheet's first text names the ticker and the year.
        assertEquals("Apple: price at the end of 2022", texts(enterPrice(2022, "150,5").requireView()).first())
        // Once saved, the 2022 row leaves the list, which then holds the header and 2023.
        waitFor { rows().size == 2 }
        assertEquals("2023 Enter price", rows()[1])
        val saved = runBlocking { RealmTransactor.read { realm ->
            RealmQueriesKt.tickerHistoryQuery(realm).findAll().map { it as TickerHistoryEntity }.map { listOf(it.tickerId, it.date, it.price) }
        } }
        // The price is stored under YAHOO.AAPL at the start of the year's last day, in
        // milliseconds.
        assertEquals(listOf(listOf<Any>("YAHOO.AAPL", LocalDate(2022, 12, 31).toDateTimeAtStartOfDay().millis, 150.5f)), saved)
    }

    @Test
    fun aPriceThatIsNoNumberAboveZeroKeepsTheSheetOpen() {
        // Zero is refused, so the sheet stays added with an error and all three rows remain.
        val sheet = enterPrice(2023, "0")
        waitFor { true }
        assertEquals("Enter a price above 0", sheet.requireView().findViewById<TextInputLayout>(R.id.tilPrice).error)
        assertEquals(true, sheet.isAdded)
        assertEquals(3, rows().size)
    }
}
