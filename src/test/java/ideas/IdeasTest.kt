/*
 * Tests the ideas feed in the News tab against the stub server. The sort, market stream and
 * language choices each reload the list, a tapped idea opens its chart page, and a single symbol's
 * page hides the stream picker. The list's contents are read from its ListDelegationAdapter items,
 * keeping only IdeaField entries. waitForIdeas polls until the list exists, has no pending adapter
 * updates and holds exactly the expected symbols.
 */
package ideas

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.items.AdResult
import bb.IdeaField
import bb.IdeasAction
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.velleto.galvaro.common.di.HttpClientModule
import java.io.File
import launcher.startApp
import launcher.trackedEvents
import launcher.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer
import top.investfolio.app.R

@RunWith(RobolectricTestRunner::class)
class IdeasTest {
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }
    private val activity = startApp()

    @After
    fun stop() = server.close()

    /** The ideas the list holds, in order. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.ideas() = (adapter as ListDelegationAdapter<List<AdResult>>).items.orEmpty().filterIsInstance<IdeaField>().map { it.item }

    private fun RecyclerView.symbols() = ideas().map { it.symbol }

    /** The News tab's ideas page, once it lists and shows [symbols]. */
    private fun openIdeas(vararg symbols: String): RecyclerView {
        activity.findViewById<View>(R.id.menu_news).performClick()
        waitFor { activity.findViewById<TabLayout>(R.id.newsTabs) != null }
        // Tab index 1 of the news tabs is the ideas page.
        activity.findViewById<TabLayout>(R.id.newsTabs).getTabAt(1)!!.select()
        return waitForIdeas(*symbols)
    }

    private fun waitForIdeas(vararg symbols: String): RecyclerView {
        lateinit var list: RecyclerView
        // A list with pending adapter updates is passed over, so the items compared are the ones
        // already applied.
        waitFor { activity.findViewById<RecyclerView>(R.id.ideasList)?.also { list = it }?.takeUnless { it.hasPendingAdapterUpdates() }
            ?.symbols() == symbols.toList() }
        return list
    }

    /** Taps [header]'s picker and picks choice [index] of its dialog. */
    private fun RecyclerView.pick(header: Int, index: Int) {
        findViewById<View>(header).performClick()
        val choices = (ShadowAlertDialog.getLatestDialog() as AlertDialog).listView
        choices.performItemClick(choices.getChildAt(index), index, 0)
    }

    @Test
    fun theFeedFollowsItsOrderMarketAndLanguage() {
        val list = openIdeas("AAPL", "MSFT", "TSLA")
        // Chip 1 of the sort group changes the order to TSLA, AAPL, MSFT. The tracked event below
        // names this choice RECENT.
        list.findViewById<ChipGroup>(R.id.ideasSort).getChildAt(1).performClick()
        waitForIdeas("TSLA", "AAPL", "MSFT")
        // Stream choice 1 is Crypto, which leaves a single BTCUSD idea.
        list.pick(R.id.ideasStream, 1)
        waitForIdeas("BTCUSD")
        assertEquals("Crypto", list.findViewById<TextView>(R.id.ideasStream).text)
        list.pick(R.id.ideasLanguage, 1)
        // The language change is checked by title, since the symbol stays BTCUSD.
        waitFor { list.ideas().map { it.title } == listOf("Bitcoin bleibt stark") && !list.hasPendingAdapterUpdates() }
        assertEquals("German", list.findViewById<TextView>(R.id.ideasLanguage).text)
        // Each choice is tracked as an event, with the chosen type as its parameter.
        assertTrue(trackedEvents().containsAll(listOf("Ideas_Sort_changed, params={type=RECENT}",
            "Ideas_Stream_changed, params={type=CRYPTO}", "Ideas_Language_changed, params={type=GERMAN}")))
        // The pickers are found inside the list, so they sit in a row above the ideas, and the
        // first idea is child 1.
        list.getChildAt(1).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("https://de.tradingview.com/chart/BTCUSD/a7/", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun aSymbolsPageListsItsIdeasOfEveryMarket() {
        // The page is opened directly for one symbol, outside the News tab.
        activity.supportFragmentManager.beginTransaction().replace(R.id.navigationContainer, IdeasFragment.newInstance("BTCUSD")).commit()
        val list = waitForIdeas("BTCUSD")
        // The stream picker is hidden on a symbol's page.
        assertEquals(View.GONE, list.findViewById<View>(R.id.ideasStream).visibility)
    }

    @Test
    fun aRefreshReloadsTheListWithoutAPicker() {
        val list = openIdeas("AAPL", "MSFT", "TSLA")
        // The shown items are kept by reference, because a refresh must install a new list object.
        val shown = (list.adapter as ListDelegationAdapter<*>).items
        FragmentManager.findFragment<IdeasFragment>(list).viewModel.onAction(IdeasAction.Refresh)
        // !== compares identity, so a reload with equal contents still counts.
        waitFor { (list.adapter as ListDelegationAdapter<*>).items !== shown }
        // No picker dialog may appear during the refresh.
        assertNull(ShadowAlertDialog.getLatestDialog())
    }
}
