package notenavigation

import androidx.fragment.app.Fragment
import model.Note
import noteeditor.NoteEditor
import routing.AnalyticsTracker

/** Opens the note editor over a transaction's screen, and hands the screen the editor's result once it shows again. */
class TransactionNoteNavigator {
    private var screen: Fragment? = null

    fun <T> attach(screen: T) where T : Fragment, T : NoteEditor.Listener {
        this.screen = screen
        NoteEditor.listen(screen, REQUEST)
    }

    fun openNote(navigator: AnalyticsTracker, note: Note, before: Note?) = NoteEditor.open(navigator, note, before, REQUEST)

    /** The screen attached last. */
    fun screen() = screen

    private companion object {
        const val REQUEST = NoteEditor.RESULT + ".transaction"
    }
}
