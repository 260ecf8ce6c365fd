/*
 * Stores each user's portfolios and transactions in the Firebase database. Both repositories call
 * the same four helpers and differ only in the folder name, 'portfolios' or 'transactions': each
 * entry sits under its id as a map of id, updated time and csv text. updates lists every entry's
 * id with its updated time, csv reads one entry's text, put writes an entry whole, and delete
 * removes entries in turn.
 */
package cloud

import com.google.firebase.database.DatabaseReference
import com.velleto.galvaro.sync.data.bean.PortfolioUpdatedBean
import com.velleto.galvaro.sync.data.bean.TransactionsUpdatedBean
import com.velleto.galvaro.sync.data.entity.CloudPortfolio
import com.velleto.galvaro.sync.data.entity.CloudTransactions
import firebase.coroutines.observeChildren
import firebase.coroutines.observeString
import firebase.coroutines.queryCompletable
import firebase.coroutines.queryFlowable
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/** A user's portfolios in the cloud database, each as CSV with its updated time, under users/<id>/portfolios/<portfolio>. */
class CloudPortfolioRepository {
    fun getPortfolioUpdates(userId: String): Single<List<PortfolioUpdatedBean>> =
        updates(userId, "portfolios", ::PortfolioUpdatedBean)

    fun getPortfolioCsv(userId: String, portfolioId: String): Maybe<String> = csv(userId, "portfolios", portfolioId)

    fun putPortfolio(userId: String, portfolio: CloudPortfolio): Completable =
        put(userId, "portfolios", portfolio.id, portfolio.updated, portfolio.csv)

    fun deletePortfolios(userId: String, portfolioIds: List<String>): Completable = delete(userId, "portfolios", portfolioIds)
}

/** A user's transactions in the cloud database, a portfolio's as one CSV with its updated time, under users/<id>/transactions. */
class CloudTransactionsRepository {
    fun getTransactionsUpdates(userId: String): Single<List<TransactionsUpdatedBean>> =
        updates(userId, "transactions", ::TransactionsUpdatedBean)

    fun getTransactionsCsv(userId: String, portfolioId: String): Maybe<String> = csv(userId, "transactions", portfolioId)

    fun putTransactions(userId: String, transactions: CloudTransactions): Completable =
        put(userId, "transactions", transactions.id, transactions.updated, transactions.csv)

    fun deleteTransactions(userId: String, portfolioIds: List<String>): Completable = delete(userId, "transactions", portfolioIds)
}

/**
 * Every helper builds its reference from here, so all reads and writes share the users/<id>/<name>
 * layout.
 */
private fun folder(root: DatabaseReference, userId: String, name: String) = root.child("users").child(userId).child(name)

/**
 * A child's key is its entry id; a child whose updated value is missing or not a Long gives null
 * rather than a bean.
 */
private fun <T : Any> updates(userId: String, name: String, bean: (String, Long) -> T): Single<List<T>> =
    queryFlowable { folder(it, userId, name) }.flatMap { folder ->
        folder.observeChildren { child -> (child.child("updated").value as? Long)?.let { bean(child.key!!, it) } }
    }

private fun csv(userId: String, name: String, id: String): Maybe<String> =
    queryFlowable { folder(it, userId, name).child(id).child("csv") }.flatMapMaybe { it.observeString() }

/**
 * setValue replaces the entry as a whole rather than merging into it.
 */
private fun put(userId: String, name: String, id: String, updated: Long, csv: String?): Completable =
    queryCompletable { folder(it, userId, name).child(id).setValue(mapOf("id" to id, "updated" to updated, "csv" to csv)) }

/**
 * concat starts each removal only after the one before completes; a failing removal stops the
 * rest, and an empty id list completes at once.
 */
private fun delete(userId: String, name: String, ids: List<String>): Completable =
    Completable.concat(ids.map { id -> queryCompletable { folder(it, userId, name).child(id).removeValue() } })
