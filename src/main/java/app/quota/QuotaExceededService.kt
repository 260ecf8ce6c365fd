package app.quota

import app.common.models.SubscriptionManager
import config.IntervalProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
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
                val quota = IntervalProvider.interval() * 30 - 30 - 10
                if (!subscriptions.fetchPlans() && transactions.fetchQuota() >= quota) subscriptions.showSubscriptions()
            }
        }
    }
}
