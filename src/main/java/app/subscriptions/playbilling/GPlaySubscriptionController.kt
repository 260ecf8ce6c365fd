/*
 * Keeps the premium state of a Google Play install by driving the billing client. Each query and
 * purchase first calls connect(), which suspends until the billing service is ready. loadBalance
 * asks Play for owned subscriptions and caches the answer in premium, which fetchPlans and
 * restorePurchases read, while fetchSubscriptions turns every offer of the listed product into a
 * purchasable request. purchase parks its coroutine in purchaseResult and opens Play's flow; the
 * client's purchase listener resumes it, and on a completed purchase it also sets premium and
 * emits on the observed flow. State lives only in memory, and clearCache drops it.
 */
package app.subscriptions.playbilling

import android.content.Context
import app.common.flow.eventFlow
import app.common.models.StoreSource
import app.common.models.StoreSourceProvider
import app.common.models.SubscriptionManager
import app.subscriptions.gplay.GoogleSubscription
import billing.SubscriptionRequest
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.velleto.galvaro.subscriptions.gplay.exception.BillingException
import com.velleto.galvaro.subscriptions.gplay.exception.BillingServiceDisconnectedException
import com.velleto.galvaro.subscriptions.gplay.exception.BillingServiceUnavailableException
import help.SubscriptionHelp
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import routing.AnalyticsTracker

/**
 * Subscriptions bought in Google Play, for an app installed from it: each offer of the premium product is a plan; the user
 * is premium while Play holds a purchase of it.
 */
class GPlaySubscriptionController(
    private val context: Context,
    private val installSource: StoreSourceProvider,
    private val navigator: AnalyticsTracker,
) : SubscriptionManager {
    /**
     * The coroutine of the purchase now on screen, if any; the purchase listener takes it and
     * clears it, so each result resumes one call at most, and updates that arrive while nothing
     * waits are dropped.
     */
    private var purchaseResult: CancellableContinuation<Unit>? = null
    private val client = BillingClient.newBuilder(context).setListener { result, purchases ->
        purchaseResult?.let { waiting ->
            purchaseResult = null
            // A purchase counts only when Play answers OK with at least one purchase; an OK with
            // none falls to the error branch.
            when {
                // premium is set before the emit and resume, so observers and the resumed caller
                // both read true.
                result.responseCode == BillingResponseCode.OK && !purchases.isNullOrEmpty() -> {
                    premium = true
                    events.tryEmit(Unit)
                    waiting.resume(Unit)
                }
                // A cancel ends the purchase call normally, with premium left as it was.
                result.responseCode == BillingResponseCode.USER_CANCELED -> waiting.resume(Unit)
                else -> waiting.resumeWithException(BillingException(result.responseCode, result.debugMessage))
            }
        }
    }.enablePendingPurchases().build()

    /**
     * Emits once per completed purchase; observeState hands it out.
     */
    private val events: MutableSharedFlow<Unit> = eventFlow()
    /**
     * Cached flag, false until loadBalance or a purchase sets it.
     */
    private var premium = false

    /**
     * Only an app installed from Google Play uses this manager.
     */
    override fun isEnabled(): Boolean = installSource.getSource() == StoreSource.GOOGLE

    /**
     * Reads the cached flag and queries nothing; call loadBalance first for a fresh answer.
     */
    override suspend fun fetchPlans(): Boolean = premium

    /**
     * On an install from another store this leaves premium untouched.
     */
    override suspend fun loadBalance() {
        if (!isEnabled()) return
        connect()
        // True only for an OK answer with a subscription in the PURCHASED state; pending purchases
        // and failed queries give false.
        premium = suspendCancellableCoroutine { done ->
            client.queryPurchasesAsync(BillingClient.ProductType.SUBS) { result, purchases ->
                done.resume(result.responseCode == BillingResponseCode.OK &&
                    purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED })
            }
        }
    }

    /**
     * Re-queries Play, then reports the refreshed flag.
     */
    override suspend fun restorePurchases(): Boolean {
        loadBalance()
        return premium
    }

    /** The subscription is managed in Google Play. */
    override suspend fun checkStatus() = SubscriptionHelp.open(context)

    /**
     * The next loadBalance or purchase sets the flag again.
     */
    override fun clearCache() {
        premium = false
    }

    /**
     * Unit per completed purchase, with no payload.
     */
    override fun observeState(): Flow<Any> = events

    /**
     * A failed query throws a BillingException carrying Play's code and message.
     */
    override suspend fun fetchSubscriptions(): List<SubscriptionRequest> {
        connect()
        val details = suspendCancellableCoroutine { done ->
            client.queryProductDetailsAsync(QueryProductDetailsParams.forSubscriptions(PRODUCT_IDS)) { result, details ->
                if (result.responseCode == BillingResponseCode.OK) done.resume(details) else done.resumeWithException(result.error())
            }
        }
        // One request per offer: a product with a monthly and a yearly offer gives two requests,
        // each carrying its offer's pricing phases.
        return details.flatMap { product ->
            product.subscriptionOfferDetails.map { GoogleSubscription(product, it, it.pricingPhases.pricingPhaseList) }
        }
    }

    /**
     * Returns without error when the request comes from another store or no activity is available
     * to host Play's screen.
     */
    override suspend fun purchase(request: SubscriptionRequest) {
        if (request !is GoogleSubscription) return
        val activity = navigator.activity ?: return
        connect()
        // Suspends until the purchase listener resumes it, or until launching fails.
        suspendCancellableCoroutine { waiting ->
            purchaseResult = waiting
            val started = client.launchBillingFlow(activity, BillingFlowParams(request.productDetails, request.offer.offerToken))
            // The identity check leaves the continuation alone if the listener has already taken
            // and resumed it, so it is never resumed twice.
            if (started.responseCode != BillingResponseCode.OK && purchaseResult === waiting) {
                purchaseResult = null
                waiting.resumeWithException(started.error())
            }
        }
    }

    /**
     * Returns at once when the client is already connected.
     */
    private suspend fun connect() {
        if (client.isReady) return
        suspendCancellableCoroutine { done ->
            client.startConnection(object : com.android.billingclient.api.BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    if (result.responseCode == BillingResponseCode.OK) done.resume(Unit)
                    else done.resumeWithException(BillingServiceUnavailableException(result.responseCode, result.debugMessage))
                }

                // A disconnect after setup has finished finds the continuation resumed already and
                // is ignored.
                override fun onBillingServiceDisconnected() {
                    if (done.isActive) done.resumeWithException(BillingServiceDisconnectedException(-1, "Google Play is not connected"))
                }
            })
        }
    }

    /**
     * Turns a failed result into the exception the suspending calls throw.
     */
    private fun BillingResult.error() = BillingException(responseCode, debugMessage)

    private companion object {
        // The product ids whose offers fetchSubscriptions lists.
        val PRODUCT_IDS = listOf("premium")
    }
}
