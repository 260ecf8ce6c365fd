package quota

import app.common.models.SubscriptionManager
import config.IntervalProvider
import transactions.TransactionRepository

/** Whether the free plan's transaction quota is used up: no plan is paid and the stored transactions reach it. */
class QuotaChecker(private val subscriptions: SubscriptionManager, private val transactions: TransactionRepository) {
    suspend fun isQuotaExceeded(): Boolean =
        !subscriptions.fetchPlans() && transactions.fetchQuota() >= IntervalProvider.interval() * 30 - 30 - 10

    suspend fun isExceeded(): Boolean = isQuotaExceeded()
}
