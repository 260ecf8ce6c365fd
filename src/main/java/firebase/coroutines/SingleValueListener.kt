package firebase.coroutines

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import dbevents.ReadError
import dbevents.ValueListener
import rx.MaybeEmitter

/**
 * One value read: a non-null mapped value succeeds, a null one completes empty, and a throwing
 * mapper errors.
 */
internal class SingleValueListener<T : Any>(
    val emitter: MaybeEmitter<T>,
    val mapper: (Any?) -> T?,
    val reference: DatabaseReference
) : ValueListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        if (!emitter.isDisposed) {
            // Mapper exceptions go to onError instead of escaping the callback.
            val result = runCatching { mapper(dataSnapshot.e()) }
            if (result.isSuccess) {
                val mapped = result.getOrNull()
                if (mapped != null) {
                    emitter.onSuccess(mapped)
                } else {
                    // No usable value: stop listening and complete without emitting
                    reference.e(this)
                    emitter.onComplete()
                }
            } else {
                emitter.onError(result.exceptionOrNull() ?: IllegalStateException("Cannot read cloud value"))
            }
        }
    }

    override fun onCancelled(error: ReadError) {
        emitter.onError(error.toException())
    }
}
