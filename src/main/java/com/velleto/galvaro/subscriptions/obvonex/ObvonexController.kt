package com.velleto.galvaro.subscriptions.obvonex

import app.common.flow.eventFlow
import app.common.models.SubscriptionManager
import billing.SubscriptionRequest
import com.velleto.galvaro.subscriptions.obvonex.data.bean.ObvonexPlan
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import obvonex.ObvonexService
import obvonex.flow.AdVersion

/** Subscriptions paid through Obvonex, for users in Russia: its plans; the user is premium once a payment has gone through. */
class ObvonexController(private val service: ObvonexService, private val coordinator: AdVersion) : SubscriptionManager {
    private val events: MutableSharedFlow<Unit> = eventFlow()
    private var premium = false

    override fun isEnabled(): Boolean = Locale.getDefault().country == "RU"

    fun onPurchaseSuccess() {
        premium = true
        events.tryEmit(Unit)
    }

    override suspend fun fetchPlans(): Boolean = premium

    override suspend fun fetchSubscriptions(): List<SubscriptionRequest> = if (isEnabled()) service.fetchPlans() else emptyList()

    override suspend fun purchase(request: SubscriptionRequest) {
        if (request is ObvonexPlan) coordinator.open(request)
    }

    /** Payments are only known as the flow sees them go through. */
    override suspend fun loadBalance() {}

    /** Obvonex has no page of the user's subscription. */
    override suspend fun checkStatus() {}

    override suspend fun restorePurchases(): Boolean = premium

    override fun clearCache() {
        premium = false
    }

    override fun observeState(): Flow<Any> = events
}
