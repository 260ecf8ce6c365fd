package database

import io.reactivex.Completable
import io.reactivex.Single
import io.realm.Realm

/** Realm work as Rx sources: a single reads, a completable writes in one transaction. */
object RxRealm {
    fun <T : Any> single(block: (Realm) -> T): Single<T> =
        Single.fromCallable { Realm.getDefaultInstance().use(block) }

    fun completable(block: (Realm) -> Unit): Completable =
        Completable.fromAction { Realm.getDefaultInstance().use { RealmTransactor.inTransaction(it, block) } }
}
