package presenter

import actions.ActionField
import android.content.res.Resources
import app.ads.CardStyle
import app.ads.NativeAdController
import app.items.AdResult
import app.screens.BasePresenter
import app.screens.ListResult
import di.RemoteConfig
import extensions.empty
import fields.FieldAction
import fields.TextField
import java.text.DateFormat
import java.util.UUID
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.Note
import navigation.NoteListNavigator
import noteitems.NoteAction
import noteitems.NoteItem
import notes.sync.NoteRepository
import top.investfolio.app.R

/**
 * A notes page: the notes about its portfolio or ticker (every note when it has neither), newest first, with an ad row
 * where the remote config places one. A tap opens a note: all its text, what it is about, Edit and Delete.
 */
class NotesPresenter(
    private val repository: NoteRepository,
    private val navigator: NoteListNavigator,
    private val adController: NativeAdController,
    private val remoteConfig: RemoteConfig,
    private val resources: Resources,
) : BasePresenter() {
    private var portfolio: Note.NotesAdapterParams? = null
    private var ticker: Note.NotesAdapterState? = null
    private var notes = emptyList<Note>()
    private var openedId: String? = null
    /** Reloads run one after another, so that one that read the notes before a change never shows them after it. */
    private val reloading = Mutex()

    /** Shows the notes about [portfolio] and [ticker] (when null: about any); a note added here is about them. */
    fun init(portfolio: Note.NotesAdapterParams?, ticker: Note.NotesAdapterState?) {
        this.portfolio = portfolio
        this.ticker = ticker
        launchTask { reload() }
    }

    fun onAddClicked() = navigator.openNote(Note(UUID.randomUUID().toString(), String.empty(), System.currentTimeMillis(),
        listOfNotNull(portfolio), listOfNotNull(ticker), emptyList()), null)

    fun onFieldAction(action: FieldAction) {
        val opened = notes.firstOrNull { it.id == openedId }
        when {
            action is NoteAction -> onNoteSelected(action.note)
            opened == null -> {}
            action.id == ACTION_EDIT -> navigator.openNote(opened, opened)
            action.id == ACTION_DELETE -> launchAction {
                repository.deleteNote(opened)
                reload()
            }
        }
    }

    /** Opens [note], or closes it when it is open. */
    fun onNoteSelected(note: Note) {
        openedId = note.id.takeIf { it != openedId }
        launchTask { show() }
    }

    /** Stores [note] unless it is as it was ([noteBeforeSave]). */
    fun onNoteSaved(note: Note, noteBeforeSave: Note?) {
        if (note != noteBeforeSave) launchAction {
            repository.insertNotes(note)
            reload()
        }
    }

    private suspend fun reload() = reloading.withLock {
        notes = repository.loadNotes(portfolio?.id, ticker?.id, null)
        show()
    }

    private suspend fun show() {
        val rows = adController.loadNativeAds(screenKey, notes.map { NoteItem(it, it.id == openedId) }, CardStyle.ITEM,
            remoteConfig.listAdPosition) { it as AdResult }
        emit(ListResult.Loaded(rows.filterNotNull().flatMap { if (it is NoteItem && it.opened) openedRows(it) else listOf(it) }))
    }

    /** An open note's rows: the note, what it is about, Edit and Delete. */
    private fun openedRows(item: NoteItem): List<AdResult> {
        val note = item.note
        val about = note.tickers.map { it.symbol } + note.portfolios.map { it.title } +
            note.transactions.map { "${it.transactionTypeId} ${DateFormat.getDateInstance().format(it.openDate)}" }
        return listOfNotNull(item, TextField(about.joinToString(" · ")).takeIf { about.isNotEmpty() },
            ActionField(FieldAction(ACTION_EDIT, resources.getString(R.string.note_edit))),
            ActionField(FieldAction(ACTION_DELETE, resources.getString(R.string.note_delete))))
    }

    private companion object {
        const val ACTION_EDIT = 1
        const val ACTION_DELETE = 2
    }
}
