/*
 * Loads the first purchase for the current session token and passes it to syncPurchase inside
 * BasePresenter's execute. A purchase that is found is kept in a process-wide cache, so later
 * loads skip the network call.
 */
package app.subscription.stripe

import app.billing.BillingApi
import app.common.models.AuthSession
import app.screens.BasePresenter
import com.velleto.galvaro.subscriptions.stripe.data.bean.InvestfolioBillingPurchase
import kotlinx.coroutines.delay

class SubscriptionInfoViewModel(
    private val userController: AuthSession,
    private val investfolioBillingApi: BillingApi,
) : BasePresenter() {

    companion object {
        // Shared by all instances, so the purchase is fetched only once per process
        private var cachedPurchase: InvestfolioBillingPurchase? = null
    }

    fun loadPurchase() = execute {
        // Without a token the load fails here, before any fetch.
        val token = userController.getToken() ?: throw RuntimeException("Not authorized")
        // Every load waits one second, even when the purchase is cached.
        delay(1_000)
        val purchase = cachedPurchase ?: run {
            // An empty list gives null, so the load returns early with no caching or sync, and the
            // next call fetches again.
            investfolioBillingApi.fetchPurchases(token).firstOrNull()
        } ?: run {
            return@execute
        }
        cachedPurchase = purchase
        syncPurchase(purchase)
    }
}
