/*
 * Runs as one coroutine exposed as a Completable, awaiting each Rx step in turn. First come the
 * cloud removals of pending ids, then one read of all remote notes. Next come pushes and local
 * deletions, decided by the local stamps, and last the pulls, decided by the remote notes. The
 * cloud's "updated" value and the repository's cloud-updated stamp are the state both sides share:
 * 0 marks a local note not yet sent, and after a push or pull both hold the same time. Listeners
 * are told only when a note was deleted or saved here.
 */
package syncservice

import app.common.models.TabNavigator
import com.google.firebase.database.DataSnapshot
import events.EventSyncController
import firebase.coroutines.observeChildren
import firebase.coroutines.queryCompletable
import firebase.coroutines.queryFlowable
import io.reactivex.Completable
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxCompletable
import model.Note
import notes.sync.NoteRepository

/**
 * Two-way sync of the notes with the cloud database (users/<id>/notes/<note>): notes deleted here are deleted there, new
 * and edited ones (stamp 0) are sent, and those the cloud holds newer, or only there, are brought in; a synced note the
 * cloud no longer holds was deleted on another device and goes here too.
 */
class NotesSyncManager(private val noteRepo: NoteRepository, private val eventSyncController: EventSyncController) {
    fun sync(userId: String): Completable = rxCompletable {
        // Each pending id is removed in the cloud before it is dropped here. If a removal fails,
        // the Completable fails before the local delete, so the ids stay pending.
        val deleted = noteRepo.getPendingNoteIds().await()
        deleted.forEach { id -> queryCompletable { it.child("users/$userId/notes/$id").removeValue() }.await() }
        noteRepo.deleteNotesByIds(deleted).await()
        // The remote notes are keyed by id, and a duplicate id keeps the last one. This map is the
        // cloud state that both loops below compare against.
        val remote = queryFlowable { it.child("users/$userId/notes") }.flatMap { notes -> notes.observeChildren(::toCloudNote) }
            .await().associateBy { it.note.id }
        val local = noteRepo.getCloudUpdatedById().await()
        var changed = false
        for ((id, updated) in local) {
            // Stamp 0 means the note changed here since the last sync. It is written whole with
            // the current time, and the same time is stored here, so the next run sees both sides
            // equal.
            if (updated == 0L) {
                val now = System.currentTimeMillis()
                val note = noteRepo.getNote(id).await()
                queryCompletable { it.child("users/$userId/notes/$id").setValue(toMap(note, now)) }.await()
                noteRepo.updateCloudUpdated(id, now).await()
            } else if (id !in remote) {
                noteRepo.deleteNotesByIds(listOf(id)).await()
                changed = true
            }
        }
        for ((id, cloud) in remote) {
            val updated = local[id]
            // A note is pulled when it is absent here, or when its stamp lies from 1 up to just
            // below the cloud's. Local 5 against cloud 9 pulls; 9 or 0 do not, so an unsent edit
            // here is never overwritten.
            if (updated == null || updated in 1 until cloud.updated) {
                noteRepo.saveNotes(cloud.note).await()
                noteRepo.updateCloudUpdated(id, cloud.updated).await()
                changed = true
            }
        }
        if (changed) eventSyncController.notifySynced(TabNavigator.ContentTab.NOTES)
    }

    private class CloudNote(val note: Note, val updated: Long)

    /**
     * The links are stored as position-keyed id maps; their names are not sent, and toCloudNote
     * restores them as empty strings.
     */
    private fun toMap(note: Note, updated: Long) = mapOf("updated" to updated, "text" to note.text, "created" to note.created,
        "portfolios" to ids(note.portfolios.map { it.id }), "tickers" to ids(note.tickers.map { it.id }),
        "transactions" to ids(note.transactions.map { it.id }))

    /** A list as the database keeps one: by position. */
    private fun ids(ids: List<String>) = ids.withIndex().associate { (i, id) -> "$i" to id }

    private fun toCloudNote(snapshot: DataSnapshot): CloudNote? {
        // A child without a Long "updated" value yields null.
        val updated = snapshot.child("updated").value as? Long ?: return null
        // Children are sorted by their numeric keys, so "10" comes after "2". A non-numeric key
        // makes toInt throw.
        fun ids(name: String) = snapshot.child(name).children.sortedBy { it.key!!.toInt() }.map { it.value as String }
        // Missing text reads as empty, and a missing created time reads as 0.
        val note = Note(snapshot.key!!, snapshot.child("text").value as? String ?: "", snapshot.child("created").value as? Long ?: 0,
            ids("portfolios").map { Note.NotesAdapterParams(it, "") }, ids("tickers").map { Note.NotesAdapterState(it, "") },
            ids("transactions").map { Note.TransactionParams(it, 0, "") })
        return CloudNote(note, updated)
    }
}
