package noteeditor

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.datepicker.nonNullBundleDelegate
import app.datepicker.nullableBundleDelegate
import app.screens.BaseScreenFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import model.Note
import routing.AnalyticsTracker
import top.investfolio.app.R
import top.investfolio.app.databinding.FragmentNoteEditorBinding

/**
 * The note editor: edits [note]'s text (a new note's when [before] is null). Save hands the screen that opened it, as its
 * fragment result (under the request key it is given, read by [deliver]), the note saved, or, when the text is left empty, the note as it was.
 */
class NoteEditor : BaseScreenFragment(R.layout.fragment_note_editor) {
    /** What the screen that opens the editor hears back. */
    interface Listener {
        /** The note as saved, and as it was before ([noteBeforeSave]; null for a new note). */
        fun onNoteSaved(note: Note, noteBeforeSave: Note?)

        /** The note was saved empty; [note] is as it was (null for a new note). */
        fun onNoteCleared(note: Note?) {}

        /** [note] was picked to be opened. */
        fun onNoteSelected(note: Note) {}
    }

    private var note by nonNullBundleDelegate<Note>()

    private var before by nullableBundleDelegate<Note>()

    private var requestKey by nonNullBundleDelegate<String>()

    private val binding by viewBinding(FragmentNoteEditorBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setTitle(if (before == null) R.string.note_new else R.string.note_editor_title)
        binding.toolbar.setNavigationIcon(R.drawable.ic_back_arrow_24dp)
        binding.toolbar.setNavigationOnClickListener { navigator.goBack() }
        if (savedInstanceState == null) binding.noteText.setText(note.text)
        binding.noteText.requestFocus()
        binding.noteSave.setOnClickListener {
            val text = binding.noteText.text.toString().trim()
            parentFragmentManager.setFragmentResult(requestKey, bundleOf(SAVED to note.copy(text = text).takeIf { text.isNotEmpty() },
                BEFORE to before))
            navigator.goBack()
        }
    }

    companion object {
        /** The start of the request keys of the editor's results. */
        const val RESULT = "noteEditor"
        private const val SAVED = "saved"
        private const val BEFORE = "before"

        fun newInstance(note: Note, before: Note?, requestKey: String) = NoteEditor().apply {
            this.note = note
            this.before = before
            this.requestKey = requestKey
        }

        /** Opens the editor on [note] ([before]: as stored, null for a new one); its result is asked for under [requestKey]. */
        fun open(navigator: AnalyticsTracker, note: Note, before: Note?, requestKey: String) =
            navigator.replaceFragment(newInstance(note, before, requestKey), "NoteEditor", true)

        /** Hands [screen] the results asked for under [requestKey], each once the screen shows again. */
        fun <T> listen(screen: T, requestKey: String) where T : Fragment, T : Listener =
            screen.requireActivity().supportFragmentManager.setFragmentResultListener(requestKey, screen) { _, result ->
                deliver(result, screen)
            }

        /** Hands [listener] the editor's [result]. */
        private fun deliver(result: Bundle, listener: Listener) {
            val before = result.getSerializable(BEFORE) as Note?
            when (val saved = result.getSerializable(SAVED) as Note?) {
                null -> listener.onNoteCleared(before)
                else -> listener.onNoteSaved(saved, before)
            }
        }
    }
}
