package transactions

import com.velleto.galvaro.storage.data.entity.TransactionEntity
import currency.Currency
import database.RealmTransactor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import model.Transaction
import storage.queries.RealmQueriesKt
import storage.queries.tickerQuery
import transaction.TransactionType

/** The stored transactions. */
class TransactionRepository {
    /** How many transactions are stored: what the free plan's quota counts. */
    suspend fun fetchQuota(): Int = RealmTransactor.read { RealmQueriesKt.transactionQuery(it).count().toInt() }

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
        RealmQueriesKt.transactionQuery(realm).equalTo("id", id).findAll().deleteAllFromRealm()
    }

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
        }
    }

    suspend fun deleteOfPortfolio(portfolioId: String) = RealmTransactor.write { realm ->
        RealmQueriesKt.transactionQuery(realm).equalTo("portfolioId", portfolioId).findAll().deleteAllFromRealm()
    }
}
