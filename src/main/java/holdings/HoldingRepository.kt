package holdings

import com.velleto.galvaro.storage.data.entity.TransactionEntity
import database.RealmTransactor
import storage.queries.RealmQueriesKt
import transaction.TransactionType

/** The holdings of the portfolios, which their transactions make up: one a ticker of a portfolio. */
class HoldingRepository {
    suspend fun countAllHoldings(): Int = amounts().size

    /** Holdings whose bought and sold amounts do not cancel out. */
    suspend fun countOpenedHoldings(): Int = amounts().values.count { it != 0.0 }

    private suspend fun amounts(): Map<Pair<String, String>, Double> = RealmTransactor.read { realm ->
        RealmQueriesKt.transactionQuery(realm).findAll().map { it as TransactionEntity }.groupBy { it.portfolioId to it.tickerId }
            .mapValues { (_, transactions) ->
                transactions.sumOf {
                    when (it.transactionTypeId) {
                        TransactionType.BUY.name -> it.amount.toDouble()
                        TransactionType.SELL.name -> -it.amount.toDouble()
                        else -> 0.0
                    }
                }
            }
    }
}
