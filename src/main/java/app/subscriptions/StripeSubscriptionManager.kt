/*
 * Tracks whether a Stripe subscription is active, keeping a flag in memory and the time of the
 * last good check in PurchaseCache. refreshPurchase uses that time's age to choose one of three
 * paths: trust the cache, renew it in the background, or run a full checkPurchases against the
 * billing API. Purchases are not completed in the app; they open a product URL through the
 * coordinator. Changes are announced as Unit events on a shared flow.
 */
package app.subscriptions

import android.util.Log
import analytics.CrashReporter
import app.billing.BillingApi
import app.billing.PurchaseCache
import app.billing.TimeProvider
import app.billing.model.CacheEntry
import app.billing.stripe.StripeCoordinator
import app.common.flow.eventFlow
import app.common.models.AuthSession
import app.common.models.StoreSource
import app.common.models.StoreSourceProvider
import app.common.models.SubscriptionManager
import billing.PlayPurchaseRequest
import billing.SubscriptionRequest
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class StripeSubscriptionManager(
    private val installationSourceController: StoreSourceProvider,
    private val investfolioBillingApi: BillingApi,
    private val prefs: PurchaseCache,
    private val userController: AuthSession,
    private val crashes: CrashReporter,
    private val stripeTimeProvider: TimeProvider,
    private val coordinator: StripeCoordinator,
) : SubscriptionManager {
    /**
     * Null until something sets it, and fetchPlans treats null as not subscribed. Volatile because
     * launched coroutines write it.
     */
    @Volatile
    private var cachedSubscribed: Boolean? = null
    /**
     * Read from the default locale once per instance, so a later locale change is not seen.
     */
    private val isRussiaLazy = lazy {
        Locale.getDefault().country == "RU"
    }

    private val events: MutableSharedFlow<Unit> = eventFlow()
    private val scope = MainScope()
    override fun isEnabled(): Boolean =
        !isRussianLocale && installationSourceController.getSource() == StoreSource.OTHER

    override fun observeState(): Flow<Unit> = events

    override suspend fun loadBalance() {
        refreshPurchase(checkWithApi = false)
    }

    override suspend fun restorePurchases(): Boolean {
        return fetchPlans()
    }

    override fun clearCache() {
        scope.launch {
            // Reads the old flag before resetting it, so an event goes out only if the flag was
            // true.
            val isSubChanged = cachedSubscribed ?: false
            prefs.saveTimestamp(CacheEntry.Empty)
            cachedSubscribed = false
            if (isSubChanged) events.tryEmit(Unit)
        }
    }

    override suspend fun fetchPlans(): Boolean {
        return cachedSubscribed == true
    }

    override fun dismiss() {
        scope.launch {
            refreshPurchase(checkWithApi = true)
            events.tryEmit(Unit)
        }
    }

    override suspend fun fetchSubscriptions(): List<SubscriptionRequest> {
        val products = investfolioBillingApi.fetchProducts()
        val requests = ArrayList<SubscriptionRequest>()
        for (product in products) {
            requests += PlayPurchaseRequest(product)
        }
        return requests
    }

    override suspend fun purchase(request: SubscriptionRequest) {
        if (request !is PlayPurchaseRequest) return

        coordinator.openUrl(request.product.url)
    }

    override suspend fun checkStatus() {
        coordinator.refresh()
    }

    /**
     * With the 86400 threshold, there are four cases. A delta of 30000 is trusted as is. A delta
     * of 50000 is trusted and also renewed in the background. A delta of 90000 clears the flag and
     * waits for a full API check. An Empty entry clears the flag and checks the API only when
     * checkWithApi is true.
     */
    suspend fun refreshPurchase(checkWithApi: Boolean) {
        val cacheEntry = prefs.shouldRefresh()
        // abs makes a stored time ahead of the clock count by its distance as well.
        val delta = abs(stripeTimeProvider.now() - cacheEntry.timestamp)
        if (cacheEntry is CacheEntry.Empty) {
            cachedSubscribed = false
            if (checkWithApi) {
                checkPurchases(onlyRenew = false)
            }
            return
        }
        if (delta <= renewThresholdSeconds) {
            if (delta > renewThresholdSeconds / 2) {
                cachedSubscribed = true
                scope.launch {
                    checkPurchases(onlyRenew = true)
                }
            } else {
                cachedSubscribed = true
            }
        } else { // need refresh
            cachedSubscribed = false
            checkPurchases(onlyRenew = false)
        }
    }

    private val isRussianLocale: Boolean
        get() = isRussiaLazy.value

    /**
     * When onlyRenew is true, a missing token, a failed fetch or an expired purchase leaves the
     * current flag and cache as they are. Otherwise those cases clear both.
     */
    private suspend fun checkPurchases(onlyRenew: Boolean) {
        val consumer = userController.getToken()
        if (consumer == null) {
            if (!onlyRenew) {
                cachedSubscribed = false
                prefs.saveTimestamp(CacheEntry.Empty)
            }
            return
        }
        // Only the first purchase is read. No purchases, a null expiry or an exception all give 0,
        // which is handled as expired.
        val expireAt = try {
            val purchases = investfolioBillingApi.fetchPurchases(consumer)
            val purchase = purchases.firstOrNull()
            purchase?.expireAt ?: 0L
        } catch (e: Exception) {
            crashes.log("Stripe. Cannot get purchases")
            Log.e("Stripe", "Cannot get purchases", e)
            0L
        }
        val now = stripeTimeProvider.now()
        if (now < expireAt) {
            cachedSubscribed = true
            // Stores when the check happened, not when the purchase expires, so later age checks
            // count from this success.
            prefs.saveTimestamp(CacheEntry.fromTimestamp(now))
            return
        }
        if (onlyRenew) return
        cachedSubscribed = false
        prefs.saveTimestamp(CacheEntry.Empty)
    }

    fun requestRefresh() {
        events.tryEmit(Unit)
    }

    companion object {
        /**
         * One day in seconds (86400). Background renewal starts past half of it (43200).
         */
        private val renewThresholdSeconds = TimeUnit.DAYS.toSeconds(1).toInt()
    }
}
