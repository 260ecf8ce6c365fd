package noteitems

import android.text.format.DateFormat
import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import fields.FieldAction
import model.Note
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemNoteBinding

/** A note's row: the start of its text, or all of it once [opened], and its date. */
data class NoteItem(val note: Note, val opened: Boolean) : AdResult()

/** What a tap on a note's row hands back. */
class NoteAction(val note: Note) : FieldAction(0, note.text)

object NoteItemDelegate {
    /** Rows of [NoteItem]s; a tap hands [onFieldAction] the note as a [NoteAction]. */
    @JvmStatic
    fun create(onFieldAction: (FieldAction) -> Unit) = adapterDelegate<NoteItem, AdResult>(R.layout.item_note) {
        val binding = ItemNoteBinding.bind(itemView)
        itemView.setOnClickListener { onFieldAction(NoteAction(item.note)) }
        bind {
            binding.noteText.text = item.note.text
            binding.noteText.maxLines = if (item.opened) Int.MAX_VALUE else 3
            binding.noteDate.text = DateFormat.getMediumDateFormat(context).format(item.note.created)
        }
    }
}
