/*
 * Declares what a subscription backend provides: loading plans, balance, status and subscriptions,
 * buying and restoring as suspend calls, and state as flows. Several members have empty defaults,
 * so an implementation may leave them out.
 */
package app.common.models

import billing.SubscriptionRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

interface SubscriptionManager {
    enum class PaymentProvider {
        GOOGLE,
        OBVONEX,
        YOOKASSA,
        STRIPE
    }

    fun isEnabled(): Boolean

    fun clearCache()

    fun dismiss() {}

    suspend fun fetchPlans(): Boolean

    /** Whether the user subscribes: the plans' answer. */
    suspend fun isPremium(): Boolean = fetchPlans()

    suspend fun loadBalance()

    suspend fun checkStatus()

    suspend fun fetchSubscriptions(): List<SubscriptionRequest>

    /**
     * Unless overridden, this emits nothing and completes at once.
     */
    fun observePlans(): Flow<Any> = emptyFlow()

    fun observeState(): Flow<Any>

    fun onResume() {}

    suspend fun purchase(request: SubscriptionRequest)

    suspend fun restorePurchases(): Boolean

    fun showSubscriptions(mode: Int = 0, animated: Boolean = true) {}
}
