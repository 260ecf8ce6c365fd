/*
 * Shares one lazily created default database and runs operations on its root reference. Results
 * come back as an Rx Single, an Rx Completable or a suspending call. lazyDatabase delays creating
 * the database until someone subscribes.
 */
package firebase.coroutines

import com.google.android.gms.tasks.Task
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import concurrency.CoroutineRunner
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Kotlin's lazy is synchronized by default, so threads that call first at the same time still get
 * one instance.
 */
private val databaseLazy: Lazy<FirebaseDatabase> = lazy(DefaultDatabaseProvider)

fun database(): FirebaseDatabase {
    return databaseLazy.value
}

fun queryFlowable(query: (DatabaseReference) -> DatabaseReference): Single<DatabaseReference> =
    lazyDatabase().map { db -> query(db.reference) }

fun queryCompletable(query: (DatabaseReference) -> Task<*>): Completable =
    lazyDatabase().flatMapCompletable { db -> query(db.reference).toCompletable() }

/**
 * await suspends until the task completes and throws the task's exception if it failed.
 */
suspend fun runTask(action: (DatabaseReference) -> Task<*>) {
    CoroutineRunner.execute {
        action(database().reference).await()
    }
}

private fun lazyDatabase(): Single<FirebaseDatabase> = Single.fromCallable { database() }
