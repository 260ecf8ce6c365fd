/*
 * For each local portfolio, compares when its transactions last changed here with the time the
 * cloud holds, and moves the whole CSV toward the older side. Equal times, including both absent,
 * change nothing. After a move both sides share one stamp: a push sends the local time, and a pull
 * hands the remote time to replace. Portfolios that only the cloud knows are not visited.
 */
package syncservice

import app.common.models.TabNavigator
import cloud.CloudTransactionsRepository
import com.velleto.galvaro.sync.data.entity.CloudTransactions
import converter.PortfolioCsvConverter
import events.EventSyncController
import io.reactivex.Completable
import java.io.StringWriter
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.coroutines.rx2.rxCompletable
import portfolios.PortfolioRepository
import transactions.TransactionRepository

/**
 * Two-way sync of each portfolio's transactions, as one CSV a portfolio, by the time they last changed: the newer side
 * wins. Runs after the portfolios' sync, so both sides hold the same portfolios.
 */
class TransactionsSyncManager(
    private val cloudTransactionsRepo: CloudTransactionsRepository,
    private val portfolioRepo: PortfolioRepository,
    private val transactionRepo: TransactionRepository,
    private val csvConverter: PortfolioCsvConverter,
    private val eventSyncController: EventSyncController,
) {
    fun sync(userId: String): Completable = rxCompletable {
        // Cloud stamps are keyed by portfolio id, and a duplicate id keeps the last one.
        val remote = cloudTransactionsRepo.getTransactionsUpdates(userId).await().associate { it.id to it.updated }
        val local = transactionRepo.getUpdated()
        var pulled = false
        for (portfolio in portfolioRepo.getPortfolios()) {
            // A missing stamp counts as 0, so a portfolio stamped on one side only moves toward
            // the other. Local 0 against remote 7 pulls.
            val localUpdated = local[portfolio.id] ?: 0
            val remoteUpdated = remote[portfolio.id] ?: 0
            if (localUpdated > remoteUpdated) {
                // The CSV holds this one portfolio only.
                val csv = StringWriter().also { csvConverter.write(listOf(portfolio), it) }.toString()
                cloudTransactionsRepo.putTransactions(userId, CloudTransactions(portfolio.id, localUpdated, csv)).await()
            } else if (remoteUpdated > localUpdated) {
                // When the cloud has no CSV, this portfolio is skipped and no pull is marked.
                val csv = cloudTransactionsRepo.getTransactionsCsv(userId, portfolio.id).awaitSingleOrNull() ?: continue
                // Every list in the map that read returns is flattened into this portfolio's
                // transactions.
                transactionRepo.replace(portfolio.id, csvConverter.read(csv).values.flatten(), remoteUpdated)
                pulled = true
            }
        }
        // Only pulls change data here, so only they send the notice.
        if (pulled) eventSyncController.notifySynced(TabNavigator.ContentTab.PORTFOLIOS)
    }
}
