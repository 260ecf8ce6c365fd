package utils

import io.reactivex.Completable
import io.reactivex.Single

/** [value], once this has completed. */
fun <T : Any> Completable.toSingle(value: T): Single<T> = toSingleDefault(value)
