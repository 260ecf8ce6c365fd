/*
 * Exercises the News tab's feed against the stub server. The list is read back as the titles in
 * each row's newsTitle view, and tests wait until that matches an expected list. The tests cover
 * switching the feed's locale through its dialog, opening an article, pinning items into
 * NewsDashboardRepository, and showing a reopened feed from cache.
 */
package feeds

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.data.news.NewsDashboardRepository
import com.velleto.galvaro.common.di.HttpClientModule
import java.io.File
import kotlinx.coroutines.runBlocking
import launcher.startApp
import launcher.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer
import top.investfolio.app.R

@RunWith(RobolectricTestRunner::class)
class FeedFragmentTest {
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }
    private val activity = startApp()

    @After
    fun stop() = server.close()

    /** The News tab's news page, once it lists [titles]. */
    private fun openNews(vararg titles: String): RecyclerView {
        activity.findViewById<View>(R.id.menu_news).performClick()
        lateinit var list: RecyclerView
        // The list is captured inside the poll, so the view returned is the one that matched the
        // titles.
        waitFor { activity.findViewById<RecyclerView>(R.id.feedList)?.also { list = it }?.titles() == titles.toList() }
        return list
    }

    /**
     * Only rows currently attached as children are read. The result reflects what is laid out, not
     * the whole adapter.
     */
    private fun RecyclerView.titles() = children.map { it.findViewById<TextView>(R.id.newsTitle).text.toString() }.toList()

    private val us = arrayOf("Stocks rally as tech shares lead the market higher", "Oil prices slip on demand worries",
        "Fed minutes point to slower rate cuts")

    @Test
    fun listsTheNewsOfTheChosenCountryAndLanguage() {
        val list = openNews(*us)
        activity.findViewById<View>(R.id.feedLocale).performClick()
        val choices = (ShadowAlertDialog.getLatestDialog() as AlertDialog).listView
        // Choice 2 of the locale dialog is the one labelled Germany, as the check below confirms.
        choices.performItemClick(choices.getChildAt(2), 2, 0)
        waitFor { list.titles() == listOf("DAX startet mit Gewinnen in die Woche", "Ölpreis fällt deutlich") }
        assertEquals("Germany", activity.findViewById<TextView>(R.id.feedLocale).text)
    }

    @Test
    fun aTapOpensTheArticle() {
        openNews(*us).getChildAt(0).performClick()
        // The article opens asynchronously, so the test waits until an intent has been started and
        // then reads its data URL.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("https://www.reuters.com/markets/us/stocks-rally-tech-2025-01-06/", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun pinnedNewsAreStoredForTheDashboardEachOnce() {
        val dashboard = NewsDashboardRepository()
        val list = openNews(*us)
        // Each pair is the row tapped and the expected stored count. Pinning row 0 and then row 1
        // gives 1 and then 2. Tapping row 0 again leaves 2, so a repeated pin neither duplicates
        // nor removes the item.
        listOf(0 to 1, 1 to 2, 0 to 2).forEach { (row, pinned) ->
            list.getChildAt(row).findViewById<View>(R.id.newsPin).performClick()
            // The test waits for the view model's progress flag to clear before reading storage,
            // since the pin is written in the background.
            waitFor { !FragmentManager.findFragment<FeedFragment>(list).viewModel.progress.value }
            assertEquals(pinned, runBlocking { dashboard.loadDashboardNews() }.size)
        }
        // The pins are stored in the order they were made: the first two US titles.
        assertEquals(us.take(2), runBlocking { dashboard.loadDashboardNews() }.map { it.title })
    }

    @Test
    fun freshNewsComeFromTheCacheWithoutAskingAgain() {
        openNews(*us)
        // With the server closed, reopening the tab can only show these titles if they were kept
        // from the first load.
        server.close()
        activity.findViewById<View>(R.id.menu_dashboard).performClick()
        openNews(*us)
    }
}
