package transactions

import com.velleto.galvaro.storage.data.entity.PortfolioTransactionsEntity
import com.velleto.galvaro.storage.data.entity.TickerHistoryEntity
import com.velleto.galvaro.storage.data.entity.TransactionEntity
import currency.Currency
import database.RealmTransactor
import io.realm.Realm
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import model.Transaction
import storage.queries.RealmQueriesKt
import storage.queries.tickerQuery
import transaction.TransactionType

/** The stored transactions. */
class TransactionRepository {
    private val changes = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Emits after each change of the stored transactions, or of a price the user gave for their tickers. */
    fun transactionChanges(): Flow<Unit> = changes

    /** Emits once when collected, then after each change of the stored transactions or their given prices. */
    fun observeTransactions(): Flow<Unit> = changes.onStart { emit(Unit) }

    /** How many transactions are stored: what the free plan's quota counts. */
    suspend fun fetchQuota(): Int = RealmTransactor.read { RealmQueriesKt.transactionQuery(it).count().toInt() }

    suspend fun countTransactions(): Int = fetchQuota()

    /** Emits when the stored transactions may have changed: the store sends no change notices, so once, when collected. */
    fun observeSingleTransaction(): Flow<Unit> = flowOf(Unit)

    /** The transactions of a portfolio, oldest first. */
    suspend fun getTransactions(portfolioId: String): List<Transaction> = RealmTransactor.read { realm ->
        RealmQueriesKt.transactionQuery(realm).equalTo("portfolioId", portfolioId).sort("openDate").findAll().map(::toTransaction)
    }

    suspend fun getTransaction(id: String): Transaction? = RealmTransactor.read { realm ->
        RealmQueriesKt.transactionQuery(realm).equalTo("id", id).findFirst()?.let(::toTransaction)
    }

    suspend fun delete(id: String) = RealmTransactor.write { realm ->
        val found = RealmQueriesKt.transactionQuery(realm).equalTo("id", id).findAll()
        found.map { (it as TransactionEntity).portfolioId }.forEach { stamp(realm, it, System.currentTimeMillis()) }
        found.deleteAllFromRealm()
    }.also { changes.tryEmit(Unit) }

    private fun toTransaction(entity: Any) = with(entity as TransactionEntity) {
        Transaction(id, portfolioId, tickerId, TransactionType.valueOf(transactionTypeId), openDate, amount, price, fee)
    }

    /** The currencies the portfolio's transactions are in: those of their stored tickers. */
    suspend fun getMissedCurrencies(portfolioId: String): List<Currency> = RealmTransactor.read { realm ->
        val tickerIds = RealmQueriesKt.transactionQuery(realm).equalTo("portfolioId", portfolioId).findAll()
            .map { (it as TransactionEntity).tickerId }.distinct()
        tickerQuery(realm).`in`("id", tickerIds.toTypedArray()).findAll().map { Currency.valueOf(it.currency) }.distinct()
    }

    suspend fun put(transactions: List<Transaction>) = RealmTransactor.write { realm ->
        transactions.forEach {
            realm.copyToRealmOrUpdate(with(it) { TransactionEntity(id, portfolioId, tickerId, type.name, date, amount, price, fee) })
            stamp(realm, it.portfolioId, System.currentTimeMillis())
        }
    }.also { changes.tryEmit(Unit) }

    suspend fun deleteOfPortfolio(portfolioId: String) = RealmTransactor.write { realm ->
        RealmQueriesKt.transactionQuery(realm).equalTo("portfolioId", portfolioId).findAll().deleteAllFromRealm()
        stamp(realm, portfolioId, System.currentTimeMillis())
    }

    /** When each portfolio's transactions last changed (milliseconds), by portfolio id. */
    suspend fun getUpdated(): Map<String, Long> = RealmTransactor.read { realm ->
        RealmQueriesKt.portfolioTransactionsQuery(realm).findAll().associate { (it as PortfolioTransactionsEntity).run { id to updated } }
    }

    /** Puts [transactions] in place of the portfolio's own, as changed at [updated]: the cloud sync's copy. */
    suspend fun replace(portfolioId: String, transactions: List<Transaction>, updated: Long) {
        deleteOfPortfolio(portfolioId)
        put(transactions)
        RealmTransactor.write { stamp(it, portfolioId, updated) }
    }

    /** Keeps [price], which the user gave for the ticker of [tickerId] on [date], in its price history. */
    suspend fun putPrice(tickerId: String, date: Long, price: Float) = RealmTransactor.write { realm ->
        realm.copyToRealmOrUpdate(TickerHistoryEntity("$tickerId.$date", tickerId, date, price))
    }.also { changes.tryEmit(Unit) }

    private fun stamp(realm: Realm, portfolioId: String, updated: Long) {
        realm.copyToRealmOrUpdate(PortfolioTransactionsEntity(portfolioId, updated))
    }
}
