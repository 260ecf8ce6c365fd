/*
 * Runs the app under Robolectric against a stub server and tests notes both through the UI and
 * through the note repository directly. Helpers open the Notes tab or a ticker's notes page,
 * collect every TextView text in a list's rows, tap the row holding a given text, and fill and
 * save the editor that shows. Every UI step waits, because screens and lists appear
 * asynchronously. The UI tests add, edit and delete a note and check that a ticker's page lists
 * only its own notes. The last test checks that deleting a note with a cloud update time keeps its
 * id pending while an unsynced note is removed.
 */
package app.notes

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.auth.UserSession
import app.sync.SyncController
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.runBlocking
import launcher.screen
import launcher.startApp
import launcher.waitFor
import model.Note
import noteeditor.NoteEditor
import notes.sync.NoteRepository
import options.ProviderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import ticker.Ticker
import ticker.ui.TickerTabHostFragment
import top.investfolio.app.R

@RunWith(RobolectricTestRunner::class)
class NotesTest {
    private val server = StubServer(File("stubs/data")).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }
    /**
     * Created after the server is published, because initializers run in order.
     */
    private val activity = startApp()

    @After
    fun stop() = server.close()

    /** The Notes tab's page, opened from the main screen, once it shows. */
    private fun openNotesTab(): View {
        // The menu item may not exist until the main screen is laid out, so the click waits for
        // it.
        waitFor { activity.findViewById<View>(R.id.menu_notes) != null }
        activity.findViewById<View>(R.id.menu_notes).performClick()
        waitFor { notesTab() != null }
        return notesTab()!!
    }

    /**
     * Looks one level below the activity's fragments for the Notes tab fragment. It returns the
     * view only while that view is shown, so it is null while another tab or screen is in front.
     */
    private fun notesTab() = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .firstOrNull { it is NoteNavigationTabFragment }?.view?.takeIf { it.isShown }

    /** The notes page of the ticker screen that shows. */
    private fun tickerNotes() = (activity.screen() as? TickerTabHostFragment)?.childFragmentManager?.findFragmentByTag("f2")?.view

    /** The notes page of [symbol]'s screen, opened from its ticker, once it shows. */
    private fun tickerNotes(symbol: String): Fragment {
        // The ticker is built with zero numbers; the test relies on its symbol.
        activity.tickerNavigator.openTicker(Ticker(symbol, symbol, ProviderType.YAHOO, Currency.USD, 0f, 0, 0f, Market.STOCK, 2, null, 0))
        lateinit var page: Fragment
        waitFor {
            // Returns false until the ticker screen is on top. It then moves the pager to the
            // third page and waits until that page's fragment has a view.
            val host = activity.screen() as? TickerTabHostFragment ?: return@waitFor false
            host.view?.findViewById<ViewPager2>(R.id.pager)?.currentItem = 2
            host.childFragmentManager.findFragmentByTag("f2")?.takeIf { it.view != null }?.also { page = it } != null
        }
        return page
    }

    private fun View.rows() = findViewById<RecyclerView>(R.id.recycler).children.toList()

    /**
     * Recurses through view groups and collects the text of every TextView; any other leaf view
     * adds nothing.
     */
    private fun View.allTexts(): List<String> = (this as? TextView)?.let { listOf(it.text.toString()) }
        ?: (this as? android.view.ViewGroup)?.children?.flatMap { it.allTexts() }?.toList().orEmpty()

    private fun View.texts() = rows().flatMap { it.allTexts() }

    /**
     * Throws if no row holds the text, so each call is preceded by a wait for that text.
     */
    private fun View.tap(text: String) = rows().first { text in it.allTexts() }.performClick()

    /** Writes [text] in the editor that shows, and saves it. */
    private fun save(text: String) {
        // Waits for the editor screen, which opens only after the add, fab or Edit tap.
        waitFor { (activity.screen() as? NoteEditor)?.view != null }
        val editor = activity.screen()!!.requireView()
        editor.findViewById<EditText>(R.id.noteText).setText(text)
        editor.findViewById<View>(R.id.noteSave).performClick()
    }

    @Test
    fun aNoteIsAddedFromTheEmptyViewThenEditedAndDeleted() {
        openNotesTab().findViewById<View>(R.id.emptyViewAction).performClick()
        save("Buy more apples")
        waitFor { "Buy more apples" in notesTab()?.texts().orEmpty() }
        notesTab()!!.tap("Buy more apples")
        // Tapping the note brings up an Edit row among the list's rows.
        waitFor { "Edit" in notesTab()?.texts().orEmpty() }
        notesTab()!!.tap("Edit")
        save("Sell the pears")
        // Waits until the new text shows and the old text is gone, which proves the edit replaced
        // the note instead of adding one.
        waitFor { notesTab()?.texts().orEmpty().let { "Sell the pears" in it && "Buy more apples" !in it } }
        notesTab()!!.tap("Delete")
        // Deleting the only note leaves the list empty, so the empty view shows.
        waitFor { notesTab()!!.findViewById<View>(R.id.emptyView).isVisible }
    }

    @Test
    fun aTickersNotesPageAddsAndListsOnlyTheNotesAboutItsTicker() {
        tickerNotes("AAPL").requireView().findViewById<View>(R.id.fab).performClick()
        save("Apple before earnings")
        waitFor { "Apple before earnings" in tickerNotes()?.texts().orEmpty() }
        tickerNotes("MSFT")
        // MSFT's page shows its empty view, so the AAPL note is not listed there.
        waitFor { tickerNotes()?.findViewById<View>(R.id.emptyView)?.isVisible == true }
        // Two back presses leave the two ticker screens, so the Notes tab can be opened from the
        // main screen.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        openNotesTab()
        // The note added on AAPL's page also shows in the general Notes tab.
        waitFor { "Apple before earnings" in notesTab()?.texts().orEmpty() }
    }

    @Test
    fun aSyncedNoteIsKeptAsDeletedWhileAnotherIsRemoved() = runBlocking {
        // The trampoline scheduler runs the repository's Rx work on the calling thread, so each
        // blocking call sees the previous write.
        val repository = NoteRepository(Schedulers.trampoline(), SyncController(RuntimeEnvironment.getApplication(), UserSession()))
        // An empty store reports Long.MIN_VALUE as its sync stamp.
        assertEquals(Long.MIN_VALUE, repository.getSyncStamp().blockingGet())
        repository.insertNotes(Note("synced", "Synced", 1, emptyList(), emptyList(), emptyList()),
            Note("local", "Local", 2, emptyList(), emptyList(), emptyList()))
        // Only the note with id synced gets a cloud update time, here 100.
        repository.updateCloudUpdated("synced", 100).blockingAwait()
        // Both notes are deleted. Neither is listed afterwards, but only the one with a cloud
        // update time stays pending for sync.
        repository.loadNotes(null, null, null).forEach { repository.deleteNote(it) }
        assertEquals(emptyList<Note>(), repository.loadNotes(null, null, null))
        assertEquals(listOf("synced"), repository.getPendingNoteIds().blockingGet())
    }
}
