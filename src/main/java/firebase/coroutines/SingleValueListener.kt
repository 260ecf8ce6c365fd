/*
 * Feeds a Firebase value listener into a Maybe by mapping the raw snapshot value. A non-null
 * result succeeds, and a null result detaches the listener and completes empty. An exception
 * thrown by the mapper, or cancellation by the database, becomes an error.
 */
package firebase.coroutines

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.reactivex.MaybeEmitter

internal class SingleValueListener<T : Any>(
    val emitter: MaybeEmitter<T>,
    val mapper: (Any?) -> T?,
    val reference: DatabaseReference
) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        if (!emitter.isDisposed) {
            // runCatching catches exceptions from the mapper so they reach the subscriber instead
            // of escaping from the callback.
            val result = runCatching { mapper(dataSnapshot.value) }
            if (result.isSuccess) {
                val mapped = result.getOrNull()
                // For example, ToLongMapper given "abc" returns null, so this takes the
                // empty-completion branch.
                if (mapped != null) {
                    emitter.onSuccess(mapped)
                } else {
                    // No usable value: stop listening and complete without emitting
                    reference.removeEventListener(this)
                    emitter.onComplete()
                }
            } else {
                emitter.onError(result.exceptionOrNull() ?: IllegalStateException("Cannot read cloud value"))
            }
        }
    }

    override fun onCancelled(error: DatabaseError) {
        emitter.onError(error.toException())
    }
}
