package transactions

import database.RealmTransactor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import storage.queries.RealmQueriesKt

/** The stored transactions. */
class TransactionRepository {
    /** How many transactions are stored: what the free plan's quota counts. */
    suspend fun fetchQuota(): Int = RealmTransactor.read { RealmQueriesKt.transactionQuery(it).count().toInt() }

    /** Emits when the stored transactions may have changed: the store sends no change notices, so once, when collected. */
    fun observeSingleTransaction(): Flow<Unit> = flowOf(Unit)
}
