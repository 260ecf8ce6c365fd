/*
 * Serializable purchase record holding an expiry as a Long and an optional period.
 */
package com.velleto.galvaro.subscriptions.stripe.data.bean

import kotlinx.serialization.Serializable

@Serializable
class InvestfolioBillingPurchase(
    val expireAt: Long,
    val period: String?
)
