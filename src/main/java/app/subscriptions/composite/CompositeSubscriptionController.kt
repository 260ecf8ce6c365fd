/*
 * Puts four subscription backends behind one SubscriptionManager. Purchases are routed by request
 * type, and Google items priced in RUB go to Yookassa when it is enabled. Plan fetching, restoring
 * and status checks stop at the first backend that succeeds. Cache clearing, balance loading,
 * resume and dismiss reach every backend, and their plan and state flows are merged into one
 * stream.
 */
package app.subscriptions.composite

import billing.SubscriptionRequest as Subscription
import app.common.models.SubscriptionManager
import app.subscriptions.StripeSubscriptionManager
import app.subscriptions.gplay.GoogleSubscription
import app.subscriptions.gplay.SubscriptionPeriod
import app.billing.ui.SubscriptionsSheet
import yookassa.YookassaController
import billing.SubscriptionRequest
import com.velleto.galvaro.subscriptions.obvonex.ObvonexController
import com.velleto.galvaro.subscriptions.obvonex.data.bean.ObvonexPlan
import com.velleto.galvaro.subscriptions.yookassa.data.bean.YookassaPeriod
import app.subscriptions.yookassa.model.YookassaPaymentRequest
import app.subscriptions.playbilling.GPlaySubscriptionController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import routing.AnalyticsTracker as RootNavigator
import billing.PlayPurchaseRequest

class CompositeSubscriptionController(
    private val gPlaySubscriptionController: GPlaySubscriptionController,
    private val obvonexController: ObvonexController,
    private val yookassaController: YookassaController,
    private val stripeSubscriptionController: StripeSubscriptionManager,
    private val rootNavigator: RootNavigator,
) : SubscriptionManager {

    // Converts a Google Play subscription into a Yookassa payment request
    private fun GoogleSubscription.toYookassaPayment(): YookassaPaymentRequest {
        // Micros become whole currency units, e.g. 299000000 micros gives 299.
        val newPrice = priceAmountMicros / 1000000
        // Only monthly and yearly periods map; any other period throws NotImplementedError out of
        // purchase.
        val newPeriod = when (billingPeriod) {
            SubscriptionPeriod.P1M -> YookassaPeriod.MONTH
            SubscriptionPeriod.P1Y -> YookassaPeriod.YEAR
            else -> throw NotImplementedError("Not implemented period $billingPeriod")
        }
        return YookassaPaymentRequest(newPeriod, newPrice, name, description, hasDiscount)
    }

    // 1. stripe
    // 2. google play
    // 3. yookassa
    // 4. obvonex
    private val controllers by lazy {
        // Order matters: any and firstNotNullOfOrNull stop at the first hit, so Stripe is asked
        // first and Obvonex last.
        listOf(
            stripeSubscriptionController,
            gPlaySubscriptionController,
            yookassaController,
            obvonexController
        )
    }

    /**
     * Short-circuits: once one backend returns true, later backends are not fetched.
     */
    override suspend fun fetchPlans(): Boolean = controllers.any { it.fetchPlans() }

    override suspend fun purchase(request: SubscriptionRequest) {
        // A request matching none of these types does nothing.
        when (request) {
            is PlayPurchaseRequest -> stripeSubscriptionController.purchase(request)
            is GoogleSubscription -> {
                // A RUB-priced Google item paid through Yookassa is converted first; without
                // Yookassa or in other currencies it stays with Play.
                if (yookassaController.isEnabled() && request.currencyCode == "RUB") {
                    yookassaController.purchase(request.toYookassaPayment())
                } else {
                    gPlaySubscriptionController.purchase(request)
                }
            }
            is YookassaPaymentRequest -> yookassaController.purchase(request)
            is ObvonexPlan -> obvonexController.purchase(request)
        }
    }

    /**
     * Disabled backends are skipped, and the first non-empty list wins, so lists are not combined;
     * if none has any, the result is empty.
     */
    override suspend fun fetchSubscriptions(): List<Subscription> = controllers
        .filter { it.isEnabled() }
        .firstNotNullOfOrNull { it.fetchSubscriptions().takeIf { list -> list.isNotEmpty() } }
        .orEmpty()

    override suspend fun restorePurchases(): Boolean = controllers.any { it.restorePurchases() }

    override suspend fun checkStatus() {
        // fetchPlans runs on each backend in turn until one returns true, and only that backend's
        // checkStatus runs; if none does, nothing is checked.
        controllers.firstNotNullOfOrNull {
            it.takeIf { controller -> controller.fetchPlans() }
        }?.checkStatus()
    }

    override fun clearCache() {
        // onEach is used only for its side effect of calling every backend.
        controllers.onEach {
            it.clearCache()
        }
    }

    override suspend fun loadBalance() {
        controllers.onEach {
            it.loadBalance()
        }
    }

    override fun onResume() {
        controllers.onEach {
            it.onResume()
        }
    }

    override fun dismiss() {
        controllers.onEach {
            it.dismiss()
        }
    }

    /**
     * Emissions from all four flows interleave as they arrive.
     */
    override fun observePlans(): Flow<Any> = merge(*controllers.map { it.observePlans() }.toTypedArray())

    override fun observeState(): Flow<Any> = merge(*controllers.map { it.observeState() }.toTypedArray())

    override fun isEnabled(): Boolean = controllers.any { it.isEnabled() }

    override fun showSubscriptions(mode: Int, animated: Boolean) {
        // With no activity or fragment manager, the sheet is not shown.
        rootNavigator.activity?.supportFragmentManager?.let { SubscriptionsSheet.show(it, mode, animated) }
    }
}
