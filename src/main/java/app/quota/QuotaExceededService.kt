package app.quota

import app.common.models.SubscriptionManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import quota.QuotaChecker
import transactions.TransactionRepository

/** Watches the free plan's transaction quota from the app's start: once it is used up, the plans are offered. */
class QuotaExceededService(
    private val subscriptions: SubscriptionManager,
    private val transactions: TransactionRepository,
) {
    private val scope = MainScope()

    fun start() {
        scope.launch {
            merge(subscriptions.observeState(), transactions.observeSingleTransaction()).collect {
                if (QuotaChecker(subscriptions, transactions).isQuotaExceeded()) subscriptions.showSubscriptions()
            }
        }
    }
}
