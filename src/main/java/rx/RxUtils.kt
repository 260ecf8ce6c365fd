/*
 * Emits the value once the completable completes; an error from it passes through instead.
 */
package rx

import io.reactivex.Completable
import io.reactivex.Single

object RxUtils {
    /** [value], once [completable] has completed. */
    @JvmStatic
    fun <T : Any> andThenJust(completable: Completable, value: T): Single<T> = completable.andThen(Single.just(value))
}
