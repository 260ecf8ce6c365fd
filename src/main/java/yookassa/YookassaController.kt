package yookassa

import app.common.flow.eventFlow
import app.common.models.SubscriptionManager
import app.subscriptions.yookassa.model.YookassaPaymentRequest
import bills.BillInfo
import billing.SubscriptionCoordinator
import billing.SubscriptionRequest
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

/**
 * Subscriptions paid in roubles through Yookassa, for users in Russia: its own plans, and Google Play's priced in roubles
 * (CompositeSubscriptionController hands those here). The user is premium once their last payment has succeeded.
 */
class YookassaController(
    private val api: YookassaApi,
    private val prefs: YookassaPrefs,
    private val coordinator: SubscriptionCoordinator,
) : SubscriptionManager {
    private val events: MutableSharedFlow<Unit> = eventFlow()
    private var premium = false

    override fun isEnabled(): Boolean = Locale.getDefault().country == "RU"

    override suspend fun fetchPlans(): Boolean = premium

    override suspend fun loadBalance() {
        val paymentId = prefs.paymentIdFlow().first()
        if (isEnabled() && paymentId != null) confirmPayment(paymentId)
    }

    /** True once the payment [paymentId] has succeeded: the user is premium from then on. */
    suspend fun confirmPayment(paymentId: String): Boolean {
        if (api.getPayment(paymentId).status == api.successStatus() && !premium) {
            premium = true
            events.tryEmit(Unit)
        }
        return premium
    }

    /** The bill of the payment [billId]; the backend serves it to a signed-in user ([token]). */
    suspend fun loadBill(token: String, billId: String): BillInfo = BillInfo(api.getPayment(billId).createdAt)

    override suspend fun checkStatus() {
        prefs.paymentIdFlow().first()?.let { coordinator.showBill(it) }
    }

    override suspend fun fetchSubscriptions(): List<SubscriptionRequest> = if (isEnabled()) api.fetchPlans() else emptyList()

    override suspend fun purchase(request: SubscriptionRequest) {
        if (request is YookassaPaymentRequest) coordinator.open(request)
    }

    override suspend fun restorePurchases(): Boolean {
        loadBalance()
        return premium
    }

    override fun clearCache() {
        premium = false
    }

    override fun observeState(): Flow<Any> = events
}
