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
        screen.requireActivity().supportFragmentManager.setFragmentResultListener(REQUEST, screen) { _, result ->
            NoteEditor.deliver(result, screen)
        }
    }

    fun openNote(navigator: AnalyticsTracker, note: Note, before: Note?) =
        navigator.replaceFragment(NoteEditor.newInstance(note, before, REQUEST), "NoteEditor", true)

    /** The screen attached last. */
    fun screen() = screen

    private companion object {
        const val REQUEST = NoteEditor.RESULT + ".transaction"
    }
}
