/*
 * Exercises ticker search against the stub server. Each test opens the search from the main
 * screen's button, types a query, and waits until the listed symbols match exactly. It then taps a
 * result row or a type chip. Results are read from the rows the list has laid out, by their symbol
 * view and in screen order.
 */
package tickersearch

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.screens.main.ui.MainFragment
import java.io.File
import launcher.screen
import launcher.startApp
import launcher.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer
import ticker.ui.TickerTabHostFragment
import top.investfolio.app.R

@RunWith(RobolectricTestRunner::class)
class SearchTickerTest {
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }
    private val activity = startApp()

    @After
    fun stop() = server.close()

    /** The search, opened from the main screen's search. */
    private fun openSearch(): View {
        activity.screen()!!.requireView().findViewById<View>(R.id.navigateSearch).performClick()
        lateinit var search: View
        // The search is found by its query field appearing in the activity. Its root view is
        // returned so that later lookups reach the results list and the chips too.
        waitFor { activity.findViewById<View>(R.id.searchQuery)?.also { search = it.rootView } != null }
        return search
    }

    private fun View.results(): List<String> = findViewById<RecyclerView>(R.id.searchResults).children
        .map { it.findViewById<TextView>(R.id.searchItemSymbol).text.toString() }.toList()

    private fun View.type(query: String, expected: List<String>) {
        findViewById<EditText>(R.id.searchQuery).setText(query)
        // Extra, missing or reordered symbols keep the wait going until waitFor's 30 seconds run
        // out.
        waitFor { results() == expected }
    }

    @Test
    fun aTypedQueryListsItsTickersAndATapOpensOne() {
        val search = openSearch()
        search.type("apple", listOf("AAPL"))
        search.findViewById<RecyclerView>(R.id.searchResults).getChildAt(0).performClick()
        waitFor { activity.screen() is TickerTabHostFragment }
        val toolbar = (activity.screen() as TickerTabHostFragment).getToolbar()
        assertEquals("Apple Inc." to "AAPL", toolbar.title to toolbar.subtitle)
    }

    @Test
    fun theSecondProvidersResultsFollowAndATapOpensItsTicker() {
        val search = openSearch()
        // The second provider's result follows the first provider's. Tapping index 1 must open
        // that ticker, titled "Nasdaq 100".
        search.type("nasdaq", listOf("^IXIC", "NDX"))
        search.findViewById<RecyclerView>(R.id.searchResults).getChildAt(1).performClick()
        waitFor { activity.screen() is TickerTabHostFragment }
        val toolbar = (activity.screen() as TickerTabHostFragment).getToolbar()
        assertEquals("Nasdaq 100" to "NDX", toolbar.title to toolbar.subtitle)
    }

    @Test
    fun anEmptyQueryListsNothingAndAsksNothing() {
        val search = openSearch()
        search.type("apple", listOf("AAPL"))
        // The log is cleared after the first query, so only what the empty query causes is
        // checked. No "CrashReporter" entry means clearing the text reported no error.
        ShadowLog.clear()
        search.type("", emptyList())
        assertTrue(ShadowLog.getLogsForTag("CrashReporter").isEmpty())
    }

    @Test
    fun theChosenTypesLimitTheResultsAndAreKept() {
        val search = openSearch()
        search.type("vanguard", listOf("VTI", "VFIAX"))
        val types = search.findViewById<ChipGroup>(R.id.searchTypes)
        (types.children.first { (it as TextView).text == "Funds" }).performClick()
        waitFor { search.results() == listOf("VFIAX") }
        // Back returns to the main screen and the search opens anew, so a checked "Funds" chip
        // there shows that the choice outlives the search screen.
        activity.onBackPressed()
        waitFor { activity.screen() is MainFragment }
        val again = openSearch()
        assertEquals(listOf("Funds"), again.findViewById<ChipGroup>(R.id.searchTypes).checkedChipIds.map {
            again.findViewById<TextView>(it).text.toString()
        })
    }
}
