package mapper

import com.velleto.galvaro.storage.data.entity.NoteEntity
import io.realm.RealmList
import model.Note

/** Between stored notes and the app's: a stored note keeps only the ids of what it is about. */
object NoteMapper {
    fun toNote(
        entity: NoteEntity,
        portfolios: List<Note.NotesAdapterParams>,
        tickers: List<Note.NotesAdapterState>,
        transactions: List<Note.TransactionParams>,
    ) = Note(entity.id, entity.text, entity.created, portfolios, tickers, transactions)

    fun toEntity(note: Note) = NoteEntity(note.id, note.text, note.created, 0, note.portfolios.mapTo(RealmList()) { it.id },
        note.tickers.mapTo(RealmList()) { it.id }, note.transactions.mapTo(RealmList()) { it.id })
}
