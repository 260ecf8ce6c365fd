/*
 * Opens the note editor for the transaction screen the note navigator reports, using that screen's
 * NoteViewModel.
 */
package edittransaction

import androidx.lifecycle.ViewModelProvider
import notenavigation.TransactionNoteNavigator
import transactionviewmodels.NoteViewModel
import uikit.BaseFragment
import viewmodel.ViewModelFactory

/** Routes a transaction screen: its note opens in the note editor. */
class EditTransactionRouter(private val noteNavigator: TransactionNoteNavigator, private val noteViewModelFactory: ViewModelFactory) {
    fun openNoteEditor() {
        // Does nothing when the current screen is not a BaseFragment.
        val screen = noteNavigator.screen() as? BaseFragment ?: return
        // Uses the screen as owner, so the provider returns that screen's existing NoteViewModel
        // rather than a new one.
        val notes = ViewModelProvider(screen, noteViewModelFactory)[NoteViewModel::class.java]
        noteNavigator.openNote(screen.navigator, notes.noteToEdit(), notes.note.value)
    }
}
