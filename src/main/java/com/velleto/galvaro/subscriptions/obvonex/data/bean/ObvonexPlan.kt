package com.velleto.galvaro.subscriptions.obvonex.data.bean

import billing.SubscriptionRequest
import kotlinx.serialization.Serializable

/** A plan Obvonex sells: [price] in [currency] each [period]. */
@Serializable
data class ObvonexPlan(val planId: Long, val period: ObvonexPeriod, val name: String, val price: Long, val currency: String) :
    SubscriptionRequest {
    override val id: String get() = planId.toString()

    override val currencyCode: String get() = currency
}
