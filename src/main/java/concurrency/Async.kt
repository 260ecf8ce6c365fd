@file:JvmName("Async")

package concurrency

import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle

/** [block] as a Completable, for callers that wait on Rx. */
fun asyncCompletion(block: suspend () -> Unit): Completable = rxCompletable { block() }

/** [block]'s result as a Single, for callers that wait on Rx. */
fun <T : Any> asyncResult(block: suspend () -> T): Single<T> = rxSingle { block() }
