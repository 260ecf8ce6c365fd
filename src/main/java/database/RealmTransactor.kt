/*
 * read opens the default Realm on the IO dispatcher for each call, and write wraps read in
 * inTransaction. The other four methods are aliases of these two.
 */
package database

import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs work on the default Realm off the main thread; writes run in one transaction, undone on failure. */
object RealmTransactor {
    /**
     * The Realm closes as soon as block returns, so managed objects returned from it are no longer
     * usable.
     */
    suspend fun <T> read(block: (Realm) -> T): T = withContext(Dispatchers.IO) { Realm.getDefaultInstance().use(block) }

    suspend fun <T> write(block: (Realm) -> T): T = read { inTransaction(it, block) }

    suspend fun <T> readTransaction(block: (Realm) -> T): T = read(block)

    suspend fun <T> writeTransaction(block: (Realm) -> T): T = write(block)

    suspend fun <T> query(block: (Realm) -> T): T = read(block)

    suspend fun <T> transact(block: (Realm) -> T): T = write(block)

    internal fun <T> inTransaction(realm: Realm, block: (Realm) -> T): T {
        realm.beginTransaction()
        try {
            return block(realm).also { realm.commitTransaction() }
        } catch (e: Throwable) {
            // Undoes every change block made, then rethrows the same error.
            realm.cancelTransaction()
            throw e
        }
    }
}
