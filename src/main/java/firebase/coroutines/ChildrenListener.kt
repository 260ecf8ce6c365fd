/*
 * Turns a Firebase value listener into an RxJava Single that emits a snapshot's children as a
 * list. Each child goes through the mapper and null results are dropped. If the database cancels
 * the listener, it detaches itself from the reference and fails the Single.
 */
package firebase.coroutines

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.reactivex.SingleEmitter

internal class ChildrenListener<T : Any>(
    val reference: DatabaseReference,
    val emitter: SingleEmitter<List<T>>,
    val mapper: (DataSnapshot) -> T?
) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        if (!emitter.isDisposed) {
            val mapped = mutableListOf<T>()
            for (child in dataSnapshot.children) {
                val value = mapper(child)
                // A child mapped to null is skipped, so the list can be shorter than the child
                // count, or empty.
                if (value != null) {
                    mapped.add(value)
                }
            }
            emitter.onSuccess(mapped)
        }
    }

    override fun onCancelled(error: DatabaseError) {
        reference.removeEventListener(this)
        emitter.onError(error.toException())
    }
}
