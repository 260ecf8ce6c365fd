package transactionviewmodels

import app.screens.BasePresenter
import extensions.empty
import currency.Currency
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import model.Note
import notes.sync.NoteRepository

/** What a transaction's note is about: its portfolio and ticker. */
class TransactionNoteTarget(val portfolioId: String, val portfolioName: String, val symbol: String, val currency: Currency)

/**
 * A transaction's note: loaded with the transaction, edited in the note editor, and stored (or, once cleared, deleted)
 * when the transaction is saved.
 */
class NoteViewModel(private val repository: NoteRepository) : BasePresenter() {
    private val current = MutableStateFlow<Note?>(null)
    private var stored: Note? = null
    private var target: TransactionNoteTarget? = null
    private val opens = Channel<Unit>(Channel.UNLIMITED)

    val note: StateFlow<Note?> = current

    val openNoteEditorEvents: Flow<Unit> = opens.receiveAsFlow()

    val viewState: Flow<Boolean> = progress

    fun load(transactionId: String?) {
        if (transactionId != null && stored == null) launchTask {
            stored = repository.loadNotes(null, null, transactionId).firstOrNull()
            current.value = current.value ?: stored
        }
    }

    fun openNote(target: TransactionNoteTarget) {
        this.target = target
        opens.trySend(Unit)
    }

    /** The note the editor opens: the transaction's, or a new one about its portfolio. */
    fun noteToEdit(): Note = current.value ?: Note(UUID.randomUUID().toString(), String.empty(), System.currentTimeMillis(),
        listOfNotNull(target?.let { Note.NotesAdapterParams(it.portfolioId, it.portfolioName) }), emptyList(), emptyList())

    fun setNote(note: Note) {
        current.value = note
    }

    fun clearNote() {
        current.value = null
    }

    /** Stores the note about the transaction [transactionId], or deletes the stored one that was cleared. */
    fun save(transactionId: String) = launchTask {
        val note = current.value
        if (note != null) repository.insertNotes(note.copy(transactions = listOf(Note.TransactionParams(transactionId, 0, String.empty()))))
        else stored?.let { repository.deleteNote(it) }
    }
}
