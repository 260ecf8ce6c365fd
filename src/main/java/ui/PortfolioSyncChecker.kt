/*
 * Decides whether portfolios should be refreshed, using the subscription check and the last sync
 * time.
 */
package ui

import app.common.models.SubscriptionManager
import config.IntervalProvider
import portfolios.PortfolioRepository

class PortfolioSyncChecker(
    private val subscriptionsController: SubscriptionManager,
    private val portfolioRepo: PortfolioRepository
) {

    suspend fun shouldRefresh(): Boolean {
        val hasSubscription = subscriptionsController.fetchPlans()
        val lastRefresh = portfolioRepo.lastSyncTime()
        // With interval() at 60 the limit is 600: a last sync of 599 lets a non-subscriber
        // refresh, and 600 does not.
        val isNextDay = lastRefresh >= IntervalProvider.interval() * 10

        // Subscribers always pass; everyone else only while below the limit.
        return !(!hasSubscription && isNextDay)
    }
}
