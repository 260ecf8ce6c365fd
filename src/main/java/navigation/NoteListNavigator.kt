package navigation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.notes.ui.BaseNotesFragment
import model.Note
import noteeditor.NoteEditor

/** Opens the note editor over the notes page that shows (the one resumed last), and hands that page the editor's result once it shows again. */
class NoteListNavigator {
    private var page: BaseNotesFragment? = null

    /** The editor's result is asked for under the page's kind, so the Notes tab and a ticker's notes page each get their own. */
    private val requestKey get() = NoteEditor.RESULT + page?.javaClass?.name

    fun attach(page: BaseNotesFragment) {
        this.page = page
        page.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) this.page = page
        })
        NoteEditor.listen(page, requestKey)
    }

    /** Opens [note] in the editor; [before] is the note as stored, null for a new one. */
    fun openNote(note: Note, before: Note?) {
        page?.let { NoteEditor.open(it.navigator, note, before, requestKey) }
    }
}
