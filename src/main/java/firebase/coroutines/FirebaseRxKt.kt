/*
 * Connects Firebase Tasks and value listeners to coroutines and RxJava. A Task becomes a
 * suspending await or a Completable. Reference observers attach a listener on subscribe and remove
 * that same listener on disposal.
 */
package firebase.coroutines

import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Cancelling the coroutine does not remove the completion listener; it resumes whenever the task
 * finishes.
 */
suspend fun Task<*>.await() {
    return suspendCoroutine { cont ->
        addOnCompleteListener { task ->
            val exception = task.exception
            if (exception != null) {
                cont.resumeWithException(exception)
            } else {
                cont.resume(Unit)
            }
        }
    }
}

// Completes once the task succeeds; a failed task signals its exception.
fun Task<*>.toCompletable(): Completable = Completable.create { emitter ->
    addOnCompleteListener {
        // The disposed check stops a late completion from signalling a subscriber that has already
        // gone.
        if (!emitter.isDisposed) {
            val exception = it.exception
            if (exception != null) emitter.onError(exception) else emitter.onComplete()
        }
    }
}

/**
 * Each subscription gets its own listener, and disposal passes that same instance to removeEventListener.
 */
private fun <T : Any> DatabaseReference.createSingle(map: (Any?) -> T?): Maybe<T> = Maybe.create<T> { emitter ->
    val listener = SingleValueListener(emitter, map, this)

    addValueEventListener(listener)
    emitter.setCancellable { removeEventListener(listener) }
}

/**
 * Maybe.create disposes the emitter after the first onSuccess, which runs the cancellable and
 * removes the listener. So each of these delivers at most one value.
 */
fun DatabaseReference.observeMap(): Maybe<Map<*, *>> = createSingle(ToMapMapper)
fun DatabaseReference.observeString(): Maybe<String> = createSingle(ToStringMapper)
fun DatabaseReference.observeLong(): Maybe<Long> = createSingle(ToLongMapper)

fun <T : Any> DatabaseReference.observeChildren(mapper: (DataSnapshot) -> T?): Single<List<T>> =
    Single.create<List<T>> { emitter ->
        val listener = ChildrenListener(this, emitter, mapper)

        // Likewise, the Single's first onSuccess disposes it and removes the listener, so later
        // data changes are not emitted.
        addValueEventListener(listener)
        emitter.setCancellable { removeEventListener(listener) }
    }
